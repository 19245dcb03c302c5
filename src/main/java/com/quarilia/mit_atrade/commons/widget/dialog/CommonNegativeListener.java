/*
 * Adapts a View click on the negative button into the builder's DialogInterface listener, passing
 * the dialog and BUTTON_NEGATIVE; the listener field is read from the builder at each click.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

 final class CommonNegativeListener implements View.OnClickListener {

	/**主构建器对象**/
	final  CommonDialogBuilder builder;
	/**对话框对象**/
	final BaseDialog dialog;
	CommonNegativeListener(CommonDialogBuilder builder,BaseDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

	}
}
