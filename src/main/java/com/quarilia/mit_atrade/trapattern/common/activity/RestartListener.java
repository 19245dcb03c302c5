/*
 * Confirm-button handler for the update dialog. It closes the dialog, stores a new AppDownloader
 * on the activity, starts downloading downloadUrl, and then finishes the settings activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.AppDownloader;

/**
 * 确认按钮监听器，开始下载并关闭当前页面
 */
final class RestartListener implements android.content.DialogInterface.OnClickListener {
	RestartListener(AtySet activity) {
		this.set = activity;
	}
	private final AtySet set;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 应用下载器
		this.set.appDownloader = new AppDownloader(this.set);
		this.set.appDownloader.download(this.set.downloadUrl);
		this.set.finish();
	}
}
