package com.quarilia.mit_atrade.trapattern.tzp.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

/**
 * Pull-to-refresh callbacks for the history list: onPullDownToRefresh() reloads from the start,
 * onPullUpToRefresh() fetches the next page.
 */
final class RefreshListener implements OnRefreshListener2 {
    final HisOrderFragment2 owner;

    RefreshListener(HisOrderFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        owner.loadingMore = false;
        HisOrderFragment2.prepareRefresh(owner);
        owner.loadData6();
    }

    @Override
    public final void onPullUpToRefresh() {
        owner.loadingMore = true;
        HisOrderFragment2 fragment = owner;
        // The page is advanced before loading; PageLoadTask steps it back if that page comes back
        // empty.
        fragment.page = (1 + fragment.page);
        owner.loadData6();
    }
}
