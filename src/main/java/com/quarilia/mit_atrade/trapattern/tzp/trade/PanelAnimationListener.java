/*
 * Listener for the order panel's slide animation; its work happens in onAnimationEnd. Once the
 * slide is over, it finishes hiding the panel if a hide was requested, restores the main layout
 * size, and clears the animating flag so SlidePanelTouchListener accepts touches again.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class PanelAnimationListener implements Animation.AnimationListener {
    final TradeOrderFragment owner;

    PanelAnimationListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // hideRequested still holds the value from the move that started the animation, because
        // SlidePanelTouchListener ignores every event while animating is true.
        if (owner.hideRequested) {
            owner.mainLayout.clearAnimation();
            owner.panelHidden = true;
            owner.orderPanel.setVisibility(View.GONE);
        }
        // This undoes the fixed height of 2000 that SlidePanelTouchListener sets before each
        // animation, on both the hide and the show path.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        owner.mainLayout.setLayoutParams(layoutParams);
        owner.animating = false;
        owner.orderList.setSelection(-1);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
