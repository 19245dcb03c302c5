/*
 * Scroll listener that copies the list's first visible position into the fragment and logs it on
 * every scroll callback.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.widget.AbsListView;

import com.quarilia.mit_atrade.commons.base.log.Logger;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final TradeOrderFragment owner;

    ListScrollListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger.info("TAG", "firstVisibleItem" + firstVisibleItem);
        // SlidePanelTouchListener reads this value and only slides the order panel back in when it
        // is 0, meaning the list is at its top.
        owner.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
