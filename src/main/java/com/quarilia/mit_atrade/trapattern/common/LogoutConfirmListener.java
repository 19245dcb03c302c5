/*
 * Passes the confirm click to LogoutDialog's static startLogout; this listener does not dismiss
 * the popup itself.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

/**
 * 注销对话框"确定"：发起注销请求
 */
final class LogoutConfirmListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		LogoutDialog.startLogout();
	}
}
