/*
 * Turns a positive-button View click into a call on the gray builder's stored DialogInterface
 * listener with the GrayDialog and BUTTON_POSITIVE, looking the listener up on every click.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

final class CustomGrayPositiveListener implements View.OnClickListener {
	/**主构造器对象**/
	final CustomGrayDialogBuilder builder;
	/**对话框对象**/
	final GrayDialog dialog;

	CustomGrayPositiveListener(CustomGrayDialogBuilder builder,GrayDialog dialog)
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
