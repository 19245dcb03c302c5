/*
 * Handles the disagree button of the risk agreement dialog: it closes the dialog and finishes the
 * welcome activity, so the app cannot be used without agreeing.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

/**
 * 风险协议"不同意"：不能使用，退出
 */
final class DisagreeListener implements DialogInterface.OnClickListener {
	private final AtyWelcome activity;
	private final Boolean firstAgree;

	DisagreeListener(AtyWelcome activity, Boolean firstAgree) {
		this.activity = activity;
		this.firstAgree = firstAgree;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
