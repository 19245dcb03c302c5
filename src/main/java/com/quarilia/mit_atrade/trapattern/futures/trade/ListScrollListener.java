/*
 * Records the index of the first visible row in TradeFragment on every scroll, so touch handling
 * can tell whether the list is at its top; scroll-state changes are ignored.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    ListScrollListener (final TradeFragment transactionPage) {
        this.page = transactionPage;
    }

    final TradeFragment page;

    public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        this.page.firstVisibleItem = firstVisibleItem;
    }

    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
    }
}
