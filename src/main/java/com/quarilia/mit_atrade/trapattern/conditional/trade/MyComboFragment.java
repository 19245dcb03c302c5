/*
 * Shows the user's package screen, with three text views for a valid date and two quota figures
 * and a list of package entries whose pulling is switched off. onCreate reads the pattern info and
 * creates the two query tasks. onCreateView builds the views and binds comboList to a
 * ComboListAdapter. onActivityCreated starts both tasks, and their onPostExecute writes directly
 * into these package-private views and into comboList. That only works because the fragment
 * lifecycle runs onCreate and onCreateView before onActivityCreated.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.ComboListAdapter;

import java.util.ArrayList;

/**
 * 我的套餐
 *
 */
public class MyComboFragment extends BaseFragment {

	static final String TAG = Logger.getTag(MyComboFragment.class);
	private PullToRefreshListView listView;
	BaseListAdapter comboAdapter;
	/**
	 * Backing list shared with comboAdapter. QueryComboDetailTask clears and refills it in place,
	 * so the adapter must keep this same instance and the list must never be reassigned.
	 */
	ArrayList<Object> comboList;

	/**
	 * An AsyncTask can execute only once, so these fields are replaced with new instances after a
	 * task has finished.
	 */
	private QueryAccountTask3 accountTask;
	private QueryComboDetailTask comboTask;

	/**
	 * Supplies the alias and name that both query tasks send as TRADEPWD and TRADERID.
	 */
	PatternInfo service;

	/**
	 * These three views are filled by QueryAccountTask3 from the first DATAS entry only.
	 */
	TextView validDateView;
	TextView quotaView;
	TextView useableQuotaView;

	public MyComboFragment() {
		comboList = new ArrayList<Object>();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// accountTask is created in onCreate. A PENDING task is started, and a RUNNING one is only
		// logged so that no second request is made. A FINISHED one is rebuilt, because executing
		// it again would throw.
		if (ResponseUtil.isNetworkAvailable(context)) {
			if (accountTask.getStatus() == AsyncTask.Status.PENDING) {
				accountTask.execute(new Void[0]);
			} else if (accountTask.getStatus() == AsyncTask.Status.RUNNING) {
				Logger.debug(TAG, "startGetOwnDetail() is running");
			} else if (accountTask.getStatus() == AsyncTask.Status.FINISHED) {
				accountTask = new QueryAccountTask3(this, (byte) 0);
				accountTask.execute(new Void[0]);
			}
		} else {
			// Without a network the user goes through LoginRedirector. The combo block below
			// repeats the same check, so redirect can run twice in one call.
			LoginRedirector.redirect(getActivity());
		}

		// Same start, skip or rebuild rule as above, applied to comboTask.
		if (ResponseUtil.isNetworkAvailable(context)) {
			if (comboTask.getStatus() == AsyncTask.Status.PENDING) {
				comboTask.execute(new Void[0]);
			} else if (comboTask.getStatus() == AsyncTask.Status.RUNNING) {
				Logger.debug(TAG, "startGetOwnDetail() is running");
			} else if (comboTask.getStatus() == AsyncTask.Status.FINISHED) {
				comboTask = new QueryComboDetailTask(this, (byte) 0);
				comboTask.execute(new Void[0]);
			}
		} else {
			LoginRedirector.redirect(getActivity());
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stored so that the tasks can hand owner.context to dataHelper.handleError.
		context = getActivity();

		service = ATradeApp.appConfig.getPatternInfo();
		accountTask = new QueryAccountTask3(this, (byte) 0);
		comboTask = new QueryComboDetailTask(this, (byte) 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xg_trade_combo_my, container,
				false);

		validDateView = (TextView) view
				.findViewById(R.id.xg_combo_collect_tv_valid_date);
		quotaView = (TextView) view.findViewById(R.id.xg_combo_collect_tv_quota);
		useableQuotaView = (TextView) view
				.findViewById(R.id.xg_combo_collect_tv_useable_quota);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.xg_combo_my_listview);
		// The adapter wraps comboList itself rather than a copy of it, so in-place changes show up
		// after notifyDataSetChanged.
		comboAdapter = new ComboListAdapter(getActivity(), comboList);
		listView.getRefreshableView().setAdapter(comboAdapter);
		// Pulling is disabled, so the list is filled only by the task started in
		// onActivityCreated.
		listView.setMode(Mode.DISABLED);
		return view;
	}
}
