/*
 * Turns GestureDetector callbacks into actions on one PriceListView. Taps on the header band go to
 * onDragged and taps below it go to dispatchRowClick. Presses select a row, and scrolls and flings
 * become scrollBy calls followed by redraw. The handlers share the view's package-level touch
 * state (touching and the direction locks) with the view that made this listener.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 *  行情自定义: 手势控制处理
 */
public final class PriceListGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final PriceListView view;
    
    protected PriceListGestureListener(PriceListView view) {
        this.view = view;
    }
    
    @Override
    public final boolean onDown(MotionEvent e) {
        // Clears the direction locks at each new touch, so the first scrollBy of this gesture
        // picks its axis anew.
        view.directionLocked = view.verticalLocked = view.horizontalLocked = false;
        return false;
    }

    /**
     * 点击列表的头部监听
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // The extra 10 pixels count taps just below the header as header taps.
        if (e.getY() <= view.getHeaderHeight() + 10) {
            Logger.info(PriceListView.LOG_TAG, "4、点击了表头====>");
            view.onDragged(e.getX());
        } else {
            view.dispatchRowClick(e.getY());
        }
        return false;
    }
    
    /**
     * 按下时选中行
     */
    @Override
    public final void onShowPress(MotionEvent e) {
        view.selectRowAt(e.getY());
    }
    
    /**
     * 当激活长按时执行的回调
     */
    @Override
    public final void onLongPress(MotionEvent e) {
        view.selectRowAt(e.getY());
    }
    
    /**
     * 滑动时执行的回调
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.touching = true;
        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
            // Horizontal distance is scaled to the view width before getHorizontalSteps turns it
            // into a step; e.g. distanceX 10 on an 800-pixel-wide view gives 10 / 800 * 800 * 1.3
            // = 13.
            float o = distanceX / 800f * view.getWidth() * 1.3f;
            view.scrollBy(view.getHorizontalSteps(o), 0);
            view.redraw();
        } else {
            float o = distanceY / 800f * view.getHeight();
            view.scrollBy(0, (int) o);
            view.redraw();
        }
        return false;
    }
    
    /**
     * 快速滑动后的响应
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
        float velocityX, float velocityY) {
        view.touching = true;
        if (Math.abs(velocityX) >= Math.abs(velocityY)) {
            // Velocity points the way the finger moves, so it is negated to match the sign of
            // scroll distances; e.g. velocityY -1000 on an 800-pixel-high view gives 1000 / 800 *
            // 800 * 2 = 2000 pixels of forward scroll.
            float o = -velocityX / 800f * view.getWidth() * 3.0f;
            view.scrollBy(view.getHorizontalSteps(o), 0);
        } else {
            float o = -velocityY / 800f * view.getHeight() * 2.0f;
            view.scrollBy(0, (int) o);
        }
        view.redraw();
        return false;
    }
    
}
