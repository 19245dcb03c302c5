/*
 * Shows a full-screen focusable popup built from dialog_exit, with its cancel and confirm buttons
 * bound to ExitCancelListener and ExitConfirmListener. The popup and activity are kept in static
 * fields, so each call replaces the references left by the previous one.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;

public class ExitDialog {

	static PopupWindow popupWindow;
	private static Activity activity;
	private final static String logTag = Logger.getTag(ExitDialog.class);

	public static void showExitDialog(Activity activity) {

		ExitDialog.activity = activity;
		View view = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_exit, null, true);
		ImageButton BtnCancel = (ImageButton) view
				.findViewById(R.id.exit_bt_cancle);
		ImageButton BtnSure = (ImageButton) view.findViewById(R.id.exit_bt_sure);
		// Cancel takes the initial focus, so a key press lands on cancel rather than confirm.
		BtnCancel.requestFocus();
		BtnCancel.setOnClickListener(new ExitCancelListener());
		BtnSure.setOnClickListener(new ExitConfirmListener());
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		// A non-null background lets the focusable popup be dismissed with back or an outside
		// touch.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}
}
