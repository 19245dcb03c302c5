/*
 * Shows the logout confirmation popup and runs the logout request through a single reusable
 * LogoutTask. showLogoutDialog must run first. It stores the activity and popup in static fields
 * that startLogout and LogoutTask read; on success the task uses them to dismiss the popup and
 * close activities.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

/**
 * 安全退出对话框
 */
public class LogoutDialog {

	/**
	 * Kept across calls so a request still running can be detected.
	 */
	static LogoutTask logoutTask;
	static PopupWindow popupWindow;
	static AtyFragmentBaseMenu activity;
	static final String logTag = Logger.getTag(LogoutDialog.class);

	public static void showLogoutDialog(AtyFragmentBaseMenu activity) {

		LogoutDialog.activity = activity;
		View view = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_logout, null, true);
		ImageButton BtnCancel = (ImageButton) view
				.findViewById(R.id.logout_bt_cancle);
		ImageButton BtnSure = (ImageButton) view.findViewById(R.id.logout_bt_sure);
		BtnCancel.requestFocus();
		BtnCancel.setOnClickListener(new LogoutCancelListener());
		BtnSure.setOnClickListener(new LogoutConfirmListener());
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	/**
	 * 发起注销请求，已有请求进行中时只做提示
	 */
	static void startLogout() {
		if (logoutTask == null) {
			logoutTask = new LogoutTask();
		}
		// The network is checked before the task state, so an offline tap shows the network error
		// even while a request is running.
		if (ResponseUtil.isNetworkAvailable(activity)) {
			if (logoutTask.getStatus() == AsyncTask.Status.PENDING) {
				logoutTask.execute();
			} else if (logoutTask.getStatus() == AsyncTask.Status.RUNNING) {
				LoginRedirector.showMessage(activity, "请稍后，正在请求...");
			} else if (logoutTask.getStatus() == AsyncTask.Status.FINISHED) {
				// A FINISHED AsyncTask cannot be executed again, so a retry needs a new instance.
				logoutTask = new LogoutTask();
				logoutTask.execute();
			}
		} else {
			LoginRedirector.showNetworkError(activity);
		}
	}
}
