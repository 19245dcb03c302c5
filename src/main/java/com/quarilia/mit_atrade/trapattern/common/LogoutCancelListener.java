/*
 * Closes the static logout popup held by LogoutDialog and does nothing else.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

/**
 * 注销对话框"取消"
 */
final class LogoutCancelListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		LogoutDialog.popupWindow.dismiss();
	}
}
