/*
 * Watches raw touches to slide the panel out of view when the user drags vertically upward. A down
 * event records the start point, an up event ends any slide, and each move is compared against the
 * previous event to decide. A hide starts a 300 ms slide of mainLayout by the panel height and
 * sets animating, which blocks all touch handling until the animation listener clears it. Returns
 * false in every case, so the touched view still gets the event.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class SlideTouchListener implements View.OnTouchListener {
    final OtcOpenClosePositionFragment owner;

    SlideTouchListener(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!owner.animating) {
            int action = motionEvent.getAction();
            float touchX = motionEvent.getX();
            float touchY = motionEvent.getY();
            switch (action) {
                // Action 0 is MotionEvent.ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE.
                case 0:
                    owner.lastTouchY = touchY;
                    owner.lastTouchX = touchX;
                    break;

                case 1:
                    owner.sliding = false;
                    OtcOpenClosePositionFragment.clearResetCounter(owner);
                    break;

                case 2:
                    // Deltas are measured from the previous event, not from the down point, since
                    // lastTouch is overwritten on every move.
                    float deltaY = Math.abs(touchY - owner.lastTouchY);
                    float deltaX = Math.abs(touchX - owner.lastTouchX);
                    boolean movingDown = touchY > owner.lastTouchY;
                    if (owner.sliding) {
                        // While sliding, a move counts as downward only beyond the panel height
                        // plus 20; for example, a 150-pixel panel needs Y to grow by more than
                        // 170. After more than 10 such moves, sliding ends.
                        movingDown = touchY - owner.panelLayout.getHeight() - 20.0F > owner.lastTouchY;
                        owner.resetCounter++;
                        if (owner.resetCounter > 10) {
                            OtcOpenClosePositionFragment.clearResetCounter(owner);
                            owner.sliding = false;
                        }
                    }
                    owner.lastTouchY = touchY;
                    owner.lastTouchX = touchX;
                    // For example, Y moving from 300 to 280 with an X drift of 3 gives deltaY 20
                    // and deltaX 3, moving up. That sets hidePanel if the panel is currently
                    // shown.
                    owner.hidePanel = deltaX < 8.0F && deltaY > 8.0F && !owner.panelHidden && !movingDown;
                    owner.showPanel = deltaX < 8.0F && deltaY > 8.0F && owner.panelHidden && movingDown;
                    if (owner.hidePanel) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) owner.mainLayout
                                .getLayoutParams();
                        layoutParams.height = 2000;
                        owner.mainLayout.setLayoutParams(layoutParams);
                        float[] hideOffsets = new float[2];
                        hideOffsets[0] = 0.0F;
                        hideOffsets[1] = -owner.panelLayout.getHeight();
                        owner.sliding = true;
                        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, hideOffsets[0],
                                hideOffsets[1]);
                        translateAnimation.setInterpolator(new LinearInterpolator());
                        translateAnimation.setDuration(300L);
                        translateAnimation.setAnimationListener(owner.animationListener);
                        owner.mainLayout.startAnimation(translateAnimation);
                        owner.animating = true;
                    }
                    break;

                default:
                    break;
            }
        }
        return false;
    }
}
