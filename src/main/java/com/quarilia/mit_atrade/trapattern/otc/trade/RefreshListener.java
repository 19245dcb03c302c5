package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.third.pulltorefresh.OnPullRefreshListener;

final class RefreshListener implements OnPullRefreshListener
{
	RefreshListener(OtcTransDealFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * A refresh returns to page 1 and replaces the list. A pull that loadDeals drops while a load
	 * runs changes nothing.
	 */
	public final void onRefresh()
	{
		if (fragment.loadTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			fragment.loadingMore = false;
			fragment.page = 1;
		}
		fragment.loadDeals();
	}

	public final void onLoadMore()
	{
		// The page is bumped before loading; if the page comes back empty, DealListLoadTask moves
		// it back.
		if (fragment.loadTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			fragment.loadingMore = true;
			fragment.page++;
		}
		fragment.loadDeals();
	}
	
	final OtcTransDealFragment fragment;
}
