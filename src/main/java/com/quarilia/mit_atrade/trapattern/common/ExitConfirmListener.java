/*
 * Closes the static exit popup first, then asks the application instance to exit the app.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;

/**
 * 退出对话框"确定"：退出程序
 */
final class ExitConfirmListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		ExitDialog.popupWindow.dismiss();
		ATradeApp.getInstance().exitApp();
	}
}
