/*
 * Lists the orders that can be revoked, lets the user select rows and submits the revoke after a
 * confirmation dialog. RevokeListTask fills items and resets selected, RevokeAdapter is handed the
 * handler, RevokeHandler keeps selected and the submit button in step, and RevokeClickListener
 * opens the dialog whose confirm starts submitTask. onCreate must run first, because it creates
 * both tasks and the progress dialog that the view code and listeners use.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.RevokeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 委托撤单
 * 
 */
public class RevokeFragment extends BaseFragment {
	static final String TAG = Logger.getTag(RevokeFragment.class);

	BaseListAdapter adapter;
	Button submitButton;
	ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
	/**
	 * Rows the user has checked; a HashSet of maps compares by content, so two rows with equal
	 * entries count once. RevokeHandler adds and removes entries, and RevokeListTask clears the
	 * set on each reload.
	 */
	Set<Map<String, String>> selected = new HashSet<Map<String, String>>();
	PullToRefreshListView listView;

	private RevokeListTask revokeTask;
	PatternInfo accountInfo;

	/**
	 * Started from ConfirmRevokeListener, which replaces it with a new instance once it has
	 * finished.
	 */
	FetchTokenTask2 submitTask;
	CommonDialogBuilder alertDialog;
	CommonDialogBuilder confirmDialog;
	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.xg_trade_revoke,
				container, false);

		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.xg_revoke_listview);

		submitButton = (Button) contentView
				.findViewById(R.id.xg_revoke_btn_submit);
		// Stays disabled until RevokeHandler counts at least one selected row.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(clickListener);

		// The handler is passed in so row selections can reach RevokeHandler; RevokeListTask swaps
		// in a new adapter on each successful load.
		adapter = new RevokeAdapter(getActivity(), items, handler);
		listView.getRefreshableView().setAdapter(adapter);

		// Only pulling from the start is allowed, so RevokeRefreshListener needs only its
		// pull-down callback.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new RevokeRefreshListener(this));

		// Marks the view as built before loadData, which needs both loaded and userVisible; if the
		// page is not visible yet, nothing loads here.
		loaded = true;
		loadData();

		return contentView;
	}

	/**
	 * 获取委托单
	 */
	final void loadData4() {
		// Acts on revokeTask by its state: PENDING executes it, RUNNING only toasts so loads never
		// overlap, and FINISHED is replaced because an AsyncTask executes once; without a network
		// the activity goes to LoginRedirector.redirect.
		if (ResponseUtil.isNetworkAvailable(context)) {
			if (revokeTask.getStatus() == AsyncTask.Status.PENDING) {
				revokeTask.execute();

			} else if (revokeTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");

			} else if (revokeTask.getStatus() == AsyncTask.Status.FINISHED) {
				revokeTask = new RevokeListTask(this, (byte) 0);
				revokeTask.execute();
			}
		} else {
			LoginRedirector.redirect(getActivity());
		}
	}

	/**
	 * 显示提示框
	 */
	void showAlertDialog(String message) {
		// The builder is created once and reused; each call sets the message and button again.
		if (null == alertDialog) {
			alertDialog = new CommonDialogBuilder(getActivity());
		}

		alertDialog.setMessage(message).setPositiveButton("确定", new AlertDismissListener(this));
		alertDialog.create(false).show();
	}

	/**
	 * 显示进度框
	 */
	void showProgressDialog() {
		// The guards keep show and dismiss from repeating; progressDialog exists only after
		// onCreate.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 关闭进度框
	 */
	void dismissProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	View.OnClickListener clickListener = new RevokeClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// context is set before the tasks are created, since loadData4 and the tasks' error
		// handling read it.
		context = getActivity();

		accountInfo = ATradeApp.appConfig.getPatternInfo();

		revokeTask = new RevokeListTask(this, (byte) 0);

		submitTask = new FetchTokenTask2(this, (byte) 0);
		progressDialog = ProgressDialog.create(context);
		progressDialog.setTitle("操作已经提交");
		ProgressDialog.setMessage("请稍候……");
		// Not cancelable, so it stays up until dismissProgressDialog is called.
		progressDialog.setCancelable(false);
	}

	@Override
	protected final void loadData() {
		if (userVisible && loaded) {
			loadData4();
		}
	}

	Handler handler = new RevokeHandler(this);
}
