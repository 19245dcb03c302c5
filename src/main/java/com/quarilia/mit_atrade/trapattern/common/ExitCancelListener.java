/*
 * Closes the static exit popup held by ExitDialog and does nothing else.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

/**
 * 退出对话框"取消"
 */
final class ExitCancelListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		ExitDialog.popupWindow.dismiss();
	}
}
