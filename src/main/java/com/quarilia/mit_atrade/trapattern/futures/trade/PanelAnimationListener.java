/*
 * Finishes the top panel's slide animation for TradeFragment. After a hide, the panel is marked
 * hidden and removed from layout. After any animation, the slide view is reset to fill its parent
 * and touches are allowed again.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class PanelAnimationListener
        implements Animation.AnimationListener
{
    final TradeFragment owner;

    PanelAnimationListener(TradeFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The panel is hidden only when the animation was a hide.
        if (this.owner.hidePending) {
            owner.slideView.clearAnimation();
            this.owner.panelHidden = true;
            owner.topPanel.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        owner.slideView.setLayoutParams(params);
        // Touch input is unblocked here whether the animation showed or hid the panel.
        owner.touchBlocked = false;
        owner.holdListView.setSelection(-1);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
