/*
 * Turns a positive-button View click into a call on CustomDialogBuilder's stored DialogInterface
 * listener with the CustomDialog and BUTTON_POSITIVE, reading the listener at each click.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

final class CustomPositiveListener implements View.OnClickListener {
	/**主构造器对象**/
	final CustomDialogBuilder builder;
	/**对话框对象**/
	final CustomDialog dialog;

	CustomPositiveListener(CustomDialogBuilder builder,CustomDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			
	}

}
