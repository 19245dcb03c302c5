/*
 * OK button of a confirm dialog raised by AtyBase: it only closes the dialog, and onClick does not
 * use the stored activity.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.DialogInterface;

/**
 * 确认提示框"确定"：关闭提示框
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final AtyBase activity;

	ConfirmDialogListener(AtyBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
