/*
 * Finishes the panel slide animations on mainLayout. If owner.hidePanel is set at the end, the
 * panel is marked hidden, removed from layout and the list switched to PullMode.BOTH. In every
 * case mainLayout returns to MATCH_PARENT, replacing the fixed height used during the slide, and
 * animating is cleared so touches are handled again.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.quarilia.mit_atrade.third.pulltorefresh.PullMode;

final class SlideAnimationListener implements Animation.AnimationListener {
    final OtcOpenClosePositionFragment owner;

    SlideAnimationListener(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (owner.hidePanel) {
            owner.mainLayout.clearAnimation();
            owner.panelHidden = true;
            owner.panelLayout.setVisibility(View.GONE);
            // 设置listView支持上拉加载
            owner.positionListView.setMode(PullMode.BOTH);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        owner.mainLayout.setLayoutParams(params);
        // SlideTouchListener ignores all touches while this flag is true.
        owner.animating = false;

        // 恢复顶部显示
        owner.positionListView.getRefreshableView().setSelection(AdapterView.INVALID_POSITION);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
