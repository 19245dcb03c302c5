/*
 * Dialog button listener that only dismisses the dialog it is attached to; it ignores which button
 * was pressed and changes no AtySet state.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框按钮监听
 */
final class AtySetCloseListener implements android.content.DialogInterface.OnClickListener {
	AtySetCloseListener(AtySet activity) {
		this.set = activity;
	}
	private final AtySet set;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
