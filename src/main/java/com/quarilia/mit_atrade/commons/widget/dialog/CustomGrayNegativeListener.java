/*
 * Turns a negative-button View click into a call on the gray builder's stored DialogInterface
 * listener with the GrayDialog and BUTTON_NEGATIVE, looking the listener up on every click.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

final class CustomGrayNegativeListener implements View.OnClickListener {

	/**主构建器对象**/
	final CustomGrayDialogBuilder builder;
	/**对话框对象**/
	final GrayDialog dialog;
	CustomGrayNegativeListener(CustomGrayDialogBuilder builder,GrayDialog dialog)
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
