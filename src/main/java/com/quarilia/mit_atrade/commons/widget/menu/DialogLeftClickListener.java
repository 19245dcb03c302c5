/*
 * Click listener that dismisses the menu bar's popup window, but only when one exists and is
 * showing.
 */
package com.quarilia.mit_atrade.commons.widget.menu;

import android.view.View;

/**
 * 模式切换弹出框：保持当前模式，关闭弹出框
 */
final class DialogLeftClickListener implements View.OnClickListener {

	private final BottomMenuBar menuBar;

	DialogLeftClickListener(final BottomMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	@Override
	public final void onClick(final View v) {
		// The null and isShowing checks make repeated clicks after dismissal do nothing.
		if (menuBar.popupWindow != null && menuBar.popupWindow.isShowing()) {
			menuBar.popupWindow.dismiss();
		}
	}
}
