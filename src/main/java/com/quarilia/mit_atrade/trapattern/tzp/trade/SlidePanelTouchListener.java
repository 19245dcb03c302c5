/*
 * Touch handler that slides the order panel up out of view or back down with a 300 ms linear
 * TranslateAnimation. It works out a mostly vertical move from successive touch positions kept in
 * the owner. While animating is true every event is ignored; PanelAnimationListener clears that
 * flag when the animation ends. The handler always returns false, so it never consumes the event.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class SlidePanelTouchListener implements View.OnTouchListener {
    final TradeOrderFragment owner;

    SlidePanelTouchListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        // A short vertical swipe slides the order panel out of view or back in.
        if (!owner.animating) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                // Action 1 is ACTION_UP: it ends any swipe and calls resetRetryCount on the owner.
                case 1:
                    owner.swiping = false;
                    TradeOrderFragment.resetRetryCount(owner);
                    return false;
                case 2:
                    float deltaY = Math.abs(y - owner.lastTouchY);
                    float deltaX = Math.abs(x - owner.lastTouchX);
                    // isUp is true when y grew, i.e. the finger moved down the screen; a hide
                    // needs it false (finger moving up), a show needs it true.
                    boolean isUp = y > owner.lastTouchY;
                    // Just after a hide has started, a show needs a much larger move. For example,
                    // with panel height 300 and lastTouchY 100, y must exceed 420. After more than
                    // 10 such moves the swipe state is dropped.
                    if (this.owner.swiping) {
                        isUp = y - this.owner.orderPanel.getHeight() - 20.0F > this.owner.lastTouchY;
                        owner.retryCount++;
                        if (owner.retryCount > 10) {
                            TradeOrderFragment.resetRetryCount(owner);
                            owner.swiping = false;
                        }
                    }
                    owner.lastTouchY = y;
                    owner.lastTouchX = x;
                    // A gesture counts only if the move is under 8 px horizontally and over 8 px
                    // vertically since the previous event. For example, a move of (3, 15)
                    // qualifies, while (10, 30) does not.
                    owner.hideRequested = ((deltaX < 8.0F) && (deltaY > 8.0F) && (!owner.panelHidden) && (!isUp));

                    owner.showRequested = ((deltaX < 8.0F) && (deltaY > 8.0F) && (owner.panelHidden) && (isUp));
                    FrameLayout.LayoutParams layoutParams;
                    // Hide slides mainLayout from 0 to minus the panel height. The panel is set
                    // GONE only in onAnimationEnd.
                    if (owner.hideRequested) {
                        layoutParams = (FrameLayout.LayoutParams) this.owner.mainLayout.getLayoutParams();
                        layoutParams.height = 2000;
                        this.owner.mainLayout.setLayoutParams(layoutParams);
                        float[] offsets = {0.0F, -this.owner.orderPanel.getHeight()};
                        owner.swiping = true;
                        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, offsets[0], offsets[1]);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setDuration(300L);
                        animation.setAnimationListener(owner.animationListener);
                        this.owner.mainLayout.startAnimation(animation);
                    } else if ((owner.showRequested) && (owner.firstVisibleItem == 0)) {
                        layoutParams = (FrameLayout.LayoutParams) this.owner.mainLayout.getLayoutParams();
                        layoutParams.height = 2000;
                        this.owner.mainLayout.setLayoutParams(layoutParams);
                        this.owner.panelHidden = false;
                        float[] offsets = {-this.owner.orderPanel.getHeight(), 0.0F};
                        owner.orderPanel.setVisibility(View.VISIBLE);
                        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, offsets[0], offsets[1]);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setDuration(300L);
                        animation.setAnimationListener(owner.animationListener);
                        this.owner.mainLayout.startAnimation(animation);
                    } else {
                        // When neither a hide nor a show applies, the switch is left without
                        // setting animating.
                        break;
                    }
                    // Setting this blocks further touch handling until PanelAnimationListener
                    // resets it.
                    owner.animating = true;
                    return false;

                // Action 0 is ACTION_DOWN: it records the start point that the first move is
                // measured against.
                case 0:
                    owner.lastTouchY = y;
                    owner.lastTouchX = x;
            }
        }
        return false;
    }
}
