/*
 * Turns a negative-button View click into a call on CustomDialogBuilder's stored DialogInterface
 * listener with the CustomDialog and BUTTON_NEGATIVE, reading the listener at each click.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

final class CustomNegativeListener implements View.OnClickListener {

	/**主构建器对象**/
	final CustomDialogBuilder builder;
	/**对话框对象**/
	final CustomDialog dialog;
	CustomNegativeListener(CustomDialogBuilder builder,CustomDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) 
	{
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	
	}
	  
}
