package com.quarilia.mit_atrade.trapattern.conditional.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

/**
 * Pull listener for the paged history lists: a() reloads from page 1, b() fetches the next page.
 */
final class ResultsRefreshListener implements OnRefreshListener2{
    
    final QueryResultsFragment fragment;
    
    ResultsRefreshListener(QueryResultsFragment fragment) {
        super();
        
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.page = 1;
        fragment.loadData3();
    }

    @Override
    public final void b() {
        // The page is bumped before the request; QueryResultsTask steps it back if the page comes
        // back empty.
        fragment.page += 1;
        fragment.loadData3();
    }

}
