/*
 * Turns vertical swipes on the trade screen into a slide of the content panel that hides or
 * reveals the top panel. The last touch position is kept in the fragment's lastX and lastY. A move
 * of more than 8 px vertically and less than 8 px horizontally starts a 300 ms TranslateAnimation
 * by the top panel's height; when it ends, PanelAnimationListener resets the layout and the
 * animating flag. While animating is true, every touch is ignored. The listener returns false, so
 * each event is still passed on to the view's own handling.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class SlidePanelTouchListener implements View.OnTouchListener {

    // 外部类实例
    private final TradeFragment myFragment;


    SlidePanelTouchListener(TradeFragment fragment) {
        myFragment = fragment;
    }


    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (!myFragment.animating) { // 动画不在执行时
            int action = paramMotionEvent.getAction();
            float x = paramMotionEvent.getX();
            float y = paramMotionEvent.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN: // 按下时记录触摸位置
                    myFragment.lastY = y;
                    myFragment.lastX = x;
                    break;
                case MotionEvent.ACTION_UP: // 抬起时结束拖动
                    myFragment.dragging = false;
                    myFragment.endDrag();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float absY = Math.abs(y - myFragment.lastY);
                    float absX = Math.abs(x - myFragment.lastX);

                    // Screen y grows downward, so swipeDirectionUp is true when the finger moved
                    // down since the last event.
                    boolean swipeDirectionUp = y > myFragment.lastY;
                    // While dragging, the comparison is offset by the top panel's height plus 20
                    // px. For example, with a 150 px panel and a lastY of 400, it needs a y above
                    // 570. After more than 10 moves in the dragging state, the drag is ended.
                    if (myFragment.dragging) {
                        swipeDirectionUp = y - myFragment.topPanel.getHeight() - 20.0f
                                > myFragment.lastY;
                        myFragment.moveCount++;
                        if (myFragment.moveCount > 10) {
                            myFragment.endDrag();
                            myFragment.dragging = false;
                        }
                    }

                    myFragment.lastY = y;
                    myFragment.lastX = x;

                    // 纵向滑动且面板未收起
                    myFragment.swipeUp = absX < 8 && absY > 8 && !myFragment.panelShown
                            && !swipeDirectionUp;

                    // 纵向滑动且面板已收起
                    myFragment.swipeDown = absX < 8 && absY > 8 && myFragment.panelShown
                            && swipeDirectionUp;

                    if (myFragment.swipeUp) {
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) myFragment.contentPanel
                                .getLayoutParams();
                        // The height is set to 2000 px while the panel slides.
                        // PanelAnimationListener sets it back to match parent when the animation
                        // ends.
                        layoutParams2.height = 2000;
                        myFragment.contentPanel.setLayoutParams(layoutParams2);

                        // 进入拖动状态
                        myFragment.dragging = true;
                        float[] anim = new float[]{0.0f,
                                -myFragment.topPanel.getHeight()};
                        TranslateAnimation panelAnimation = new TranslateAnimation(
                                0.0f, 0.0f, anim[0], anim[1]);
                        panelAnimation.setInterpolator(new LinearInterpolator());
                        panelAnimation.setDuration(300L);
                        panelAnimation.setAnimationListener(myFragment.panelAnimationListener);
                        myFragment.contentPanel.startAnimation(panelAnimation);
                    } else if (myFragment.swipeDown && myFragment.firstVisibleItem == 0) {
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) myFragment.contentPanel
                                .getLayoutParams();
                        layoutParams2.height = 2000;
                        myFragment.contentPanel.setLayoutParams(layoutParams2);
                        myFragment.panelShown = false;
                        float[] anim = new float[]{
                                -myFragment.topPanel.getHeight(), 0.0F};
                        myFragment.topPanel.setVisibility(View.VISIBLE);
                        TranslateAnimation anim2 = new TranslateAnimation(
                                0.0f, 0.0f, anim[0], anim[1]);
                        anim2.setInterpolator(new LinearInterpolator());
                        anim2.setDuration(300L);
                        anim2.setAnimationListener(myFragment.panelAnimationListener);
                        myFragment.contentPanel.startAnimation(anim2);
                    } else {
                        // No swipe was detected, so the case exits without setting animating and
                        // the next move is still evaluated.
                        break;
                    }
                    myFragment.animating = true;
                }   // case MotionEvent.ACTION_MOVE:
                break;
                default:
                    break;
            }   // switch
        }

        return false;
    }

}
