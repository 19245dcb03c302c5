/*
 * Hides and shows TradeFragment's top panel by sliding slideView with a 300 ms linear
 * TranslateAnimation when the user drags mostly vertically. All touch state lives in the fragment:
 * last pointer position, animating, moveCount, panelHidden, touchBlocked and the hide/show flags.
 * Each slide reports to the fragment's shared animListener. The panel is only brought back when
 * firstVisibleItem, kept by ListScrollListener, is 0.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class SlideTouchListener implements View.OnTouchListener {
    SlideTouchListener (final TradeFragment transactionPage) {
        this.page = transactionPage;
    }

    final TradeFragment page;

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // This listener only ever sets touchBlocked to true; until something else clears it, every
        // event falls through unhandled.
        if (this.page.touchBlocked) {
            return false;
        }
        switch (motionEvent.getAction()) {
                // MotionEvent action 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE; a
                // press only stores the reference point for the first move.
                case 0:
                    this.page.lastY = motionEvent.getY();
                    this.page.lastX = motionEvent.getX();
                    break;
                case 1:
                    this.page.animating = false;
                    TradeFragment.endSlide(this.page);
                    break;
                case 2:
                    // Deltas are measured from the previous event, not from the press, because
                    // lastY and lastX are overwritten on every move. Example: previous y 100, now
                    // 112, x moved 3, so deltaY 12 and deltaX 3 pass the 8-pixel thresholds and
                    // movingDown is true.
                    float deltaY = Math.abs(motionEvent.getY() - this.page.lastY);
                    float deltaX = Math.abs(motionEvent.getX() - this.page.lastX);
                    boolean movingDown = motionEvent.getY() > this.page.lastY;
                    if (this.page.animating) {
                        // While a slide runs, downward only counts when the pointer is more than
                        // the panel height plus 20 below the last point. Example: panel 150, lastY
                        // 100, y 300 gives 300 - 150 - 20 = 130 > 100, so true.
                        boolean pastPanel = motionEvent.getY() - ((float) this.page.topPanel.getHeight()) - 20.0f > this.page.lastY;
                        this.page.moveCount++;
                        // After more than 10 moves during a slide, the slide is ended early;
                        // moveCount is not reset in this listener.
                        if (this.page.moveCount > 10) {
                            TradeFragment.endSlide(this.page);
                            this.page.animating = false;
                            movingDown = pastPanel;
                        } else {
                            movingDown = pastPanel;
                        }
                    }
                    this.page.lastY = motionEvent.getY();
                    this.page.lastX = motionEvent.getX();
                    // A mostly vertical move: upwards hides the top panel, downwards shows it again
                    boolean shouldHide;
                    if (deltaX < 8.0f && deltaY > 8.0f && !this.page.panelHidden && !movingDown) {
                        shouldHide = true;
                    } else {
                        shouldHide = false;
                    }
                    this.page.hidePending = shouldHide;
                    boolean shouldShow;
                    if (deltaX < 8.0f && deltaY > 8.0f && this.page.panelHidden && movingDown) {
                        shouldShow = true;
                    } else {
                        shouldShow = false;
                    }
                    this.page.showPending = shouldShow;
                    if (this.page.hidePending) {
                        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.page.slideView.getLayoutParams();
                        // Before either slide, the view gets a fixed height of 2000 pixels.
                        layoutParams.height = 2000;
                        this.page.slideView.setLayoutParams(layoutParams);
                        final float[] offsets = new float[2];
                        offsets[0] = 0.0f;
                        // Slides up by exactly the panel height, for example from 0 to -150 for a
                        // 150-pixel panel; the hide path leaves panelHidden unchanged here.
                        offsets[1] = -this.page.topPanel.getHeight();
                        this.page.animating = true;
                        final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, offsets[0], offsets[1]);
                        translateAnimation.setInterpolator(new LinearInterpolator());
                        translateAnimation.setDuration(300);
                        translateAnimation.setAnimationListener(this.page.animListener);
                        this.page.slideView.startAnimation(translateAnimation);
                    } else if (this.page.showPending && this.page.firstVisibleItem == 0) {
                        final FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.page.slideView.getLayoutParams();
                        layoutParams2.height = 2000;
                        this.page.slideView.setLayoutParams(layoutParams2);
                        // panelHidden is cleared and the panel made visible before the downward
                        // slide starts from minus its height.
                        this.page.panelHidden = false;
                        final float[] showOffsets = new float[2];
                        showOffsets[0] = -this.page.topPanel.getHeight();
                        showOffsets[1] = 0.0f;
                        this.page.topPanel.setVisibility(View.VISIBLE);
                        final TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, showOffsets[0], showOffsets[1]);
                        translateAnimation2.setInterpolator(new LinearInterpolator());
                        translateAnimation2.setDuration(300);
                        translateAnimation2.setAnimationListener(this.page.animListener);
                        this.page.slideView.startAnimation(translateAnimation2);
                    } else {
                        // With no slide started, touchBlocked is left as it was.
                        break;
                    }
                    this.page.touchBlocked = true;
                    break;
            }
        // Returning false never consumes the event, so the list still receives and scrolls with
        // every touch.
        return false;
    }
}
