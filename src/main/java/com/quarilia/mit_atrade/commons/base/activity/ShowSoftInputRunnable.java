/*
 * Runnable that first gives the view focus and then asks the input method manager to show the soft
 * keyboard for it, with no extra flags.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 延时弹出软键盘
 */
final class ShowSoftInputRunnable implements Runnable {
	final AtyBase activity;
	final View view;

	ShowSoftInputRunnable(AtyBase activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		view.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
	}
}
