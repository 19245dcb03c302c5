/*
 * Fragment for the combo operation tab: it shows a list fed by ComboAdapter with pull gestures
 * off, and runs two AsyncTasks, a QueryOrderListTask started once the activity exists and a
 * RequestTokenTask started through cancelOrder. onCreate builds the tasks, the ComboDoHandler and
 * the progress dialog, and the fragment lifecycle runs it before onCreateView and
 * onActivityCreated, which use them. ComboDoHandler stores the chosen row in result and opens
 * confirmDialog. The static helpers take the fragment as an argument, so code outside the class
 * can drive its task and dialogs.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.PullMode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.ComboAdapter;

import java.util.ArrayList;
import java.util.Map;

public class ComboDoFragment extends BaseFragment
{
	static final String TAG = Logger.getTag(ComboDoFragment.class);

	PullToRefreshListView listView;

	BaseListAdapter adapter;

	ArrayList items = new ArrayList();

	private QueryOrderListTask ownDetailTask;

	RequestTokenTask comboTask;

	private Handler handler4;

	PatternInfo account;

	CommonDialogBuilder confirmDialog;

	CommonDialogBuilder errorDialog;
	
	ProgressDialog progressDialog;

	/**
	 * Row map from the last message with what 0, stored by ComboDoHandler before it opens the
	 * confirmation dialog.
	 */
	Map result;

	/**
	 * An AsyncTask can run only once, so a FINISHED RequestTokenTask is replaced with a new one
	 * before executing; a PENDING one is started and a RUNNING one only gets a toast, so this
	 * method never starts a second request while one runs. Without a network the user goes through
	 * LoginRedirector instead.
	 */
	static void cancelOrder(ComboDoFragment fragment)
	{
		if (ResponseUtil.isNetworkAvailable(fragment.context))
		{
			if (fragment.comboTask.getStatus() == AsyncTask.Status.PENDING)
				fragment.comboTask.execute(new Void[0]);
			else if (fragment.comboTask.getStatus() == AsyncTask.Status.RUNNING)
				fragment.showToast("请稍后，正在请求...");
			else if (fragment.comboTask.getStatus() == AsyncTask.Status.FINISHED) {
				fragment.comboTask = new RequestTokenTask(fragment, (byte) 0);
				fragment.comboTask.execute(new Void[0]);
			}
		}
		else LoginRedirector.redirect(fragment.getActivity());
	}

	static void showMessage(ComboDoFragment fragment, String message)
	{
		// The builder is made on first use and reused; each call only replaces its message and
		// button.
		if (fragment.errorDialog == null) fragment.errorDialog = new CommonDialogBuilder(fragment.getActivity());

		fragment.errorDialog.setMessage(message).setPositiveButton("确定", new DismissClickListener(fragment));
		fragment.errorDialog.create(Boolean.valueOf(false)).show();
	}

	/**
	 * The isShowing checks keep show and dismiss from being called on a dialog already in that
	 * state.
	 */
	static void showProgressDialog(ComboDoFragment fragment)
	{
		if (!fragment.progressDialog.isShowing()) fragment.progressDialog.show();
	}

	static void dismissProgressDialog(ComboDoFragment fragment)
	{
		if (fragment.progressDialog.isShowing()) fragment.progressDialog.dismiss();
	}
	
	protected final void loadData()
	{

	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Same status handling as cancelOrder: a pending task runs, a running one is only logged,
		// a finished one is replaced by a fresh task.
		if (ResponseUtil.isNetworkAvailable(context))
		{
			if (ownDetailTask.getStatus().equals(AsyncTask.Status.PENDING))
				ownDetailTask.execute(new Void[0]);
			else if (ownDetailTask.getStatus().equals(AsyncTask.Status.RUNNING))
				Logger.debug(TAG, "startGetOwnDetail() is running");
			else if (ownDetailTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
				ownDetailTask = new QueryOrderListTask(this, (byte) 0);
				ownDetailTask.execute(new Void[0]);
			}
		}
		else LoginRedirector.redirect(getActivity());
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		context = getActivity();

		account = ATradeApp.appConfig.getPatternInfo();

		// Both tasks are created here so their status can be read before either has run.
		ownDetailTask = new QueryOrderListTask(this, (byte) 0);
		comboTask = new RequestTokenTask(this, (byte) 0);
		
		// Given to ComboAdapter in onCreateView; messages with what 0 on it open the confirmation
		// dialog.
		handler4 = new ComboDoHandler(this);
		
		progressDialog = ProgressDialog.create(context);
		
		progressDialog.setTitle("操作已经提交");
		ProgressDialog.setMessageText("请稍候……");
		// The user cannot cancel this dialog, so it stays until dismissProgressDialog is called.
		progressDialog.setCancelable(false);
	}

	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = layoutInflater.inflate(R.layout.xg_trade_combo_do, container,	false);

		this.listView = ((PullToRefreshListView) view.findViewById(R.id.xg_combo_do_lv));

		this.adapter = new ComboAdapter(getActivity(), items, handler4);
		ListView localListView = this.listView.getRefreshableView();
		localListView.setAdapter(adapter);
		this.listView.setMode(PullMode.DISABLED);

		return view;
	}

}
