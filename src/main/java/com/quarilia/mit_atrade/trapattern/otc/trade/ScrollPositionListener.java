/*
 * Keeps owner.pendingCount equal to the index of the first visible list row. The value is updated
 * and logged on every scroll callback, and scroll-state changes are ignored.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.widget.AbsListView;

import com.quarilia.mit_atrade.commons.base.log.Logger;

final class ScrollPositionListener implements AbsListView.OnScrollListener {
    final OtcOpenClosePositionFragment owner;

    ScrollPositionListener(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger.debug("TAG", "firstVisibleItem" + firstVisibleItem);
        // Index 0 means the list shows its top row.
        owner.pendingCount = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
