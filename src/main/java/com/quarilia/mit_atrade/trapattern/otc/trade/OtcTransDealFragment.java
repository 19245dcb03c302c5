/*
 * Shows the trader's matched deals in a pull-to-refresh list with two sortable columns. onCreate
 * prepares the trader account, the request helper and the first DealListLoadTask. onCreateView
 * builds the list, adapter, listeners and sort icons, marks the view as loaded and calls loadData,
 * which fetches only when the fragment is visible and loaded. RefreshListener and DealListLoadTask
 * share the page, loadingMore and deals fields, while the two click listeners toggle transNumSort
 * and flatDiffSort.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.third.pulltorefresh.PullMode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.otc.adapter.OtcDealAdapter;

import java.util.ArrayList;

/**
 * 我的撮合成交
 * */
public class OtcTransDealFragment extends BaseFragment
{
	/**
	 * 标识
	 * @key TAG
	*/
	static final String TAG = Logger.getTag(OtcTransDealFragment.class);
	
	/**
	 * 成交列表视图
	 * @key dealListView
	*/
	PullToRefreshListView dealListView;
	
	/**
	 * 排序按钮与标题按钮
	 * @key sortButtonThree 第三列排序按钮
	 * @key titleButtonFour	"平仓息/差"标题按钮
	 * @key sortButtonFour	第四列排序按钮
	*/
	ImageButton sortButtonThree, sortButtonFour;
	private Button titleButtonThree, titleButtonFour;
	
	/**
	 * 成交列表数据集合
	*/
	ArrayList deals;
	
	/**
	 * 成交列表数据加载任务
	*/
	DealListLoadTask loadTask;
	
	OtcDealAdapter dealAdapter;
	
	/**
	 * 交易账号
	*/
	PatternInfo traderAccount;
	
	/**
	 * Sort state of the third column: TransNumClickListener toggles it between 0 and 1, and it
	 * goes back to 0 on each loadData and view creation.
	 */
	int transNumSort;
	
	/**
	 * Sort state of the fourth column: FlatDiffClickListener toggles it between 0 and 1, and it
	 * goes back to 0 the same way as transNumSort.
	 */
	int flatDiffSort;
	
	/**
	 * Holds the two sort icons, the third column at index 0 and the fourth at index 1, so
	 * RequestTask.resetSortViews can reset them together.
	 */
	View[] sortViews;
	
	/**
	 * 静态交易请求助手
	 * @key orderHelper
	 */
	OtcTradeRequester orderHelper;
	
	/**
	 * 列表页码
	 */
	int page = 1;
	/**
	 * True when the current load appends a further page instead of replacing the list;
	 * DealListLoadTask reads it to decide whether to clear deals.
	 */
	boolean loadingMore = false;

	/**
	 * 加载成交列表数据
	 */
	final void loadDeals()
	{
		// Without a network connection the user is sent away through LoginRedirector and nothing
		// is loaded.
		if (ResponseUtil.isNetworkAvailable(context))
		{
			// An AsyncTask can be executed only once, so a finished task is replaced by a new one.
			// While a task is running, the request is dropped and only a toast is shown.
			if (loadTask.getStatus() == AsyncTask.Status.PENDING)
			{
				loadTask.execute();
			} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				showToast("请稍后，正在请求...");
			} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				loadTask = new DealListLoadTask(this, (byte) 0);
				loadTask.execute();
			}
		} else
		{
			LoginRedirector.redirect(getActivity());
		}
	}
	
	@Override
	protected final void loadData()
	{
		// Both flags must hold. loaded is set at the end of onCreateView, so a call before the
		// views exist does nothing.
		if (userVisible && loaded)
		{
			loadDeals();
			// Sort states go back to 0 and the icons are reset to match them for the reloaded
			// list.
			transNumSort = 0;
			flatDiffSort = 0;
			if (sortViews != null)
			{
				RequestTask.resetSortViews(sortViews);
			}
		}
	}

	public void onCreate(Bundle arg1)
	{
		super.onCreate(arg1);
		context = getActivity();
		orderHelper = new OtcTradeRequester();
		traderAccount = ATradeApp.appConfig.getPatternInfo();
		// Created here so that loadDeals always finds a task whose status it can check.
		loadTask = new DealListLoadTask(this, (byte) 0);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle arg3)
	{
		View v = inflater.inflate(R.layout.otc_trade_deal, viewGroup, false);
		
		// 成交列表视图
		dealListView = (PullToRefreshListView) v.findViewById(R.id.otc_trade_deal_listview);
		// 标题按钮
		titleButtonThree = (Button) v.findViewById(R.id.otc_own_deal_title_bt_three);
		titleButtonFour = (Button) v.findViewById(R.id.otc_own_deal_title_bt_four);
		// 排序按钮
		sortButtonThree = (ImageButton) v.findViewById(R.id.otc_own_deal_sort_ibt_three); 
		sortButtonFour = (ImageButton) v.findViewById(R.id.otc_own_deal_sort_ibt_four);
		
		deals = new ArrayList();
		dealAdapter = new OtcDealAdapter((Activity) context, deals);
		
		((ListView) dealListView.getListView()).setAdapter(new SlideExpandableAdapter(dealAdapter, (byte) 0));
		// BOTH lets the list trigger both RefreshListener callbacks, refresh and load-more.
		dealListView.setMode(PullMode.BOTH);
		// 刷新或者加载更多监听器
		dealListView.setOnRefreshListener(new RefreshListener(this));
		// Reset the sort icon.
		transNumSort = 0;
		flatDiffSort = 0;
		// The array survives view recreation; only its entries are replaced with the new buttons.
		if (sortViews == null)
		{
			sortViews = new View[2];
		}
		sortViews[0] = sortButtonThree;
		sortViews[1] = sortButtonFour;
				
		titleButtonThree.setOnClickListener(new TransNumClickListener(this));
		titleButtonFour.setOnClickListener(new FlatDiffClickListener(this));
		//Reset the sort icons.
		RequestTask.resetSortViews(sortViews);
		
		// loaded must be set before loadData is called, or loadData returns without loading.
		loaded = true;
		loadData();
		return v;
	}
}
