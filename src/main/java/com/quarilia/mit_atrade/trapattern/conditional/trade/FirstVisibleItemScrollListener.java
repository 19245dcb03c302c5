/*
 * Scroll listener that stores the list's first visible item index in the fragment on each scroll
 * callback. SlidePanelTouchListener reads that index and pulls the top panel back down only when
 * the list is scrolled to its first item.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.widget.AbsListView;

import com.quarilia.mit_atrade.commons.base.log.Logger;

final class FirstVisibleItemScrollListener implements AbsListView.OnScrollListener {
    // 外部类实例
    private final TradeFragment myFragment;

    FirstVisibleItemScrollListener(TradeFragment fragment) {
        myFragment = fragment;
    }


    @Override
    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2,
                               int paramInt3) {
        Logger.info("TAG", "firstVisibleItem" + paramInt1);
        // 记录第一个可见条目位置，供滑动面板判断
        myFragment.firstVisibleItem = paramInt1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView,
                                           int paramInt) {
    }
}
