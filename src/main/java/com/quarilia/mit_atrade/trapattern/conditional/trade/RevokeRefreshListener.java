/*
 * Pull listener for the revoke list: pulling down reloads the orders through loadData4, so a pull
 * during a running load only shows the wait toast.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

/**
 * Only pull-from-start is enabled for this list, so onPullUpToRefresh() stays empty.
 */
final class RevokeRefreshListener implements OnRefreshListener2 {
    
    final RevokeFragment fragment;
    
    RevokeRefreshListener(RevokeFragment fragment) {
        super();
        
        this.fragment = fragment;
    }
    
    @Override
    public final void onPullDownToRefresh() {
        fragment.loadData4();
    }
    
    @Override
    public final void onPullUpToRefresh() {}
}
