/*
 * Brings the hidden panel back when the user starts pulling the list down from the top. It runs
 * only when owner.panelHidden is set, the state is PULL_TO_REFRESH and the mode is
 * PULL_FROM_START; otherwise it just logs. The reveal is a 300 ms linear slide of mainLayout from
 * minus the panel height to zero, with its end handled by owner.animationListener.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.third.pulltorefresh.PullMode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullStateListener;
import com.quarilia.mit_atrade.third.pulltorefresh.RefreshState;

final class RefreshStateListener implements PullStateListener {
    final OtcOpenClosePositionFragment owner;

    RefreshStateListener(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPullStateChanged(RefreshState state, PullMode mode) {
        Logger.debug("TAG", "state=" + state + " Mode=" + mode);
        // panelLayout以上滑隐藏的话，恢复滑动
        if (owner.panelHidden
                && state == RefreshState.PULL_TO_REFRESH
                && mode == PullMode.PULL_FROM_START) {
            // mainLayout gets a fixed height of 2000 for the slide, and this stays until something
            // resets its layout params.
            FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) owner.mainLayout
                    .getLayoutParams();
            tempParams.height = 2000;
            owner.mainLayout.setLayoutParams(tempParams);
            // panelHidden is cleared before the animation starts, so a second pull event during
            // the slide fails the check above and does not start another one.
            owner.panelHidden = false;
            float[] showPanel = new float[2];
            showPanel[0] = -owner.panelLayout.getHeight();
            showPanel[1] = 0;
            // Pulling is limited to the start again, which undoes the BOTH mode set when the panel
            // was hidden.
            owner.panelLayout.setVisibility(View.VISIBLE);
            owner.positionListView.setMode(PullMode.PULL_FROM_START);
            TranslateAnimation animation = new TranslateAnimation(0, 0,
                    showPanel[0], showPanel[1]);
            // 设置插值器
            animation.setInterpolator(new LinearInterpolator());
            // 以毫秒为单位设置动画的持续时间
            animation.setDuration(300);
            animation.setAnimationListener(owner.animationListener);
            owner.mainLayout.startAnimation(animation);
        }
    }
}
