/*
 * Finishes a slide of the trade fragment's content panel that SlidePanelTouchListener started.
 * After an upward slide it marks the panel as shown and hides the top panel. After any slide it
 * resets the content panel to match-parent size, clears the animating flag so new touches are
 * handled again, and calls setSelection(-1) on the list.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class PanelAnimationListener implements Animation.AnimationListener {
    // 外部类实例
    private final TradeFragment myFragment;


    PanelAnimationListener(TradeFragment fragment) {
        myFragment = fragment;
    }


    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        if (myFragment.swipeUp) {
            myFragment.contentPanel.clearAnimation();
            myFragment.panelShown = true;
            myFragment.topPanel.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        myFragment.contentPanel.setLayoutParams(layoutParams);
        myFragment.animating = false;
        myFragment.listView.setSelection(-1);
    }


    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }


    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
