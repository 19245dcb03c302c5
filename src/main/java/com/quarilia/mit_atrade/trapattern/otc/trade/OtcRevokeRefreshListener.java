/*
 * Maps the list's pull gestures to paging on the revoke fragment. Pull-down reloads page 1 and
 * replaces the rows, while pull-up requests the next page so its rows are appended.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

final class OtcRevokeRefreshListener implements com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2 {
    final OtcRevokeFragment fragment;

    OtcRevokeRefreshListener(OtcRevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        fragment.loadingMore = false;
        fragment.pageNo = 1;
        fragment.loadList();
    }

    @Override
    public final void onPullUpToRefresh() {
        fragment.loadingMore = true;
        fragment.pageNo += 1;
        fragment.loadList();
    }
}
