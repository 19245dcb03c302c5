/*
 * OK button of a dialog raised by BaseFragment: it only closes the dialog, and onClick does not
 * use the stored fragment.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.DialogInterface;

/**
 * 碎片提示框"确定"：关闭提示框
 */
final class FragmentDialogListener implements DialogInterface.OnClickListener {
	final BaseFragment fragment;

	FragmentDialogListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
