/*
 * Handles the agree button of the risk agreement dialog: it closes the dialog, stores "true" under
 * FIRSTAGREEFLAG when constructed with firstAgree set, and then opens the start page.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;

/**
 * 风险协议"同意"：记住首次同意(B类协议不再弹出)，打开首页
 */
final class AgreeListener implements DialogInterface.OnClickListener {
	private final AtyWelcome activity;
	private final Boolean firstAgree;

	AgreeListener(AtyWelcome activity, Boolean firstAgree) {
		this.activity = activity;
		this.firstAgree = firstAgree;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (firstAgree) {
			PreferenceUtil.putString(activity, "FIRSTAGREEFLAG", "true");
		}
		activity.openStartPage();
	}
}
