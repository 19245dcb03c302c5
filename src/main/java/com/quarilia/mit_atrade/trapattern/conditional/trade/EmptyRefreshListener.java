/*
 * Pull-to-refresh listener whose two callbacks do nothing; QueryResultsFragment installs it in
 * onCreateView so the list has a listener before onActivityCreated picks the real one for the
 * paged types.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

/**
 * 不刷新
 *
 */
final class EmptyRefreshListener implements OnRefreshListener2{

    @SuppressWarnings("unused")
    final QueryResultsFragment fragment;
    
    EmptyRefreshListener(QueryResultsFragment fragment) {
        super();
        
        this.fragment = fragment;
    }


    @Override
    public final void onPullDownToRefresh() {}

    @Override
    public final void onPullUpToRefresh() {}

}
