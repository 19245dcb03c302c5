package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnPullRefreshListener;

final class RefreshListener implements OnPullRefreshListener
{
	RefreshListener(OtcTransDealFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * A refresh returns to page 1 and replaces the list.
	 */
	public final void onRefresh()
	{
		fragment.loadingMore = false;
		fragment.page = 1;
		fragment.loadDeals();
	}

	public final void onLoadMore()
	{
		fragment.loadingMore = true;
		// The page is bumped before loading; if the page comes back empty, DealListLoadTask moves
		// it back.
		fragment.page++;
		fragment.loadDeals();
	}
	
	final OtcTransDealFragment fragment;
}
