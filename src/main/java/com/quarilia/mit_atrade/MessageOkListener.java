/*
 * OK button of the startup failure dialog: it closes the dialog and then finishes the welcome
 * activity.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

/**
 * 启动失败提示框的"确定"：关闭提示并结束启动页
 */
final class MessageOkListener implements DialogInterface.OnClickListener {
	private final AtyWelcome activity;

	MessageOkListener(AtyWelcome activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
