/*
 * Loads one page of the deal list for OtcTransDealFragment off the UI thread and merges it into
 * the fragment's list. doInBackground sends the trader account and the current page. onPostExecute
 * replaces the deals on a refresh or appends to them on load-more, then notifies the adapter. The
 * caller sets the fragment's page and loadingMore before calling execute.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class DealListLoadTask extends AsyncTask
{
	/**
	 * 加载
	 * @param fragment 成交列表页面
	*/
	private DealListLoadTask(OtcTransDealFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected final Object doInBackground(Object[] paramsUnused)
	{
		Map param = new HashMap();
		param.put("TRADERID", fragment.traderAccount.code);
		param.put("TRADERNO", fragment.traderAccount.getName());
		param.put("TRADEPWD", fragment.traderAccount.getAlias());
		// Page size is fixed at 20 rows.
		param.put("ROWS", "20");
		param.put("PAGE", String.valueOf(fragment.page));
		
		// 请求我的成交列表
		return new OtcTradeApi().queryDealList(param);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		final Map response = (Map) result;
		super.onPostExecute(result);
		
		// 打印请求返回的json
		Logger.debug(OtcTransDealFragment.TAG, JsonFormatter.format(response.toString(), "  "));
		// Stops the pull-to-refresh indicator before the reply is checked, so it also stops when
		// the request fails.
		fragment.dealListView.onRefreshComplete();
		
		// 判断【报文状态】是否返回成功
		if (ResponseUtil.isSuccess(response))
		{
			if ((response != null) && (response.size() > 0))
			{
				ArrayList dataList = (ArrayList) response.get("DATAS");
				// An empty page while loading more means there is no further data, so page is
				// stepped back. For example, if page 3 comes back empty it returns to 2, and the
				// next load-more asks for 3 again.
				if ((fragment.loadingMore) && (dataList.size() <= 0))
				{
					// No more data.
					fragment.page--;
					fragment.showToast("加载完毕");
				} else
				{
					if (!fragment.loadingMore)
					// 不是加载更多,清空原有数据
					{
						fragment.deals.clear();
					}
					// 加入新的数据
					if (dataList.size() > 0)
					{
						fragment.deals.addAll(dataList);
					}
					// 刷新Adapter
					fragment.dealAdapter.notifyDataSetChanged();
				}
			}
		} else
		{
			// Response message error.
			fragment.dataHelper.handleError(null, fragment.context, response ,true);

		}
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
	
	final OtcTransDealFragment fragment;
	
	DealListLoadTask(OtcTransDealFragment fragment, byte unused)
	{
		this(fragment);
	}
}
