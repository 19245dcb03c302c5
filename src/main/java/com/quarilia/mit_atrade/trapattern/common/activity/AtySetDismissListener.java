/*
 * Dialog button listener that closes its dialog and does nothing else; the button index is ignored
 * and the stored AtySet is never touched.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

/**
 * 空事件，单纯关闭对话框事件监听器
 */
final class AtySetDismissListener implements android.content.DialogInterface.OnClickListener {
	AtySetDismissListener(AtySet activity) {
		this.set = activity;
	}
	private final AtySet set;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
