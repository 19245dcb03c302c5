/*
 * Dialog button listener whose only action is to dismiss the dialog it belongs to, whatever the
 * button index, without reading or changing the activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

/**
 * 空事件，单纯关闭对话框监听器
 */
final class AtySetNoopListener implements android.content.DialogInterface.OnClickListener {
	AtySetNoopListener(AtySet activity) {
		this.set = activity;
	}
	private final AtySet set;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
