/*
 * Positive-button handler of the order confirmation dialog. It re-enables the order button, closes
 * the dialog, shows the progress dialog, and then starts TradeOrderFragment.executeQueryTask for
 * the owner.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final TradeOrderFragment owner;

    ConfirmDialogListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        owner.orderBtn.setEnabled(true);
        dialogInterface.dismiss();
        owner.dialogHelper.setTitle("操作已经提交");
        // The message is set through a static call on CustomProgressDialog, while the title is set
        // on the owner's dialogHelper instance.
        CustomProgressDialog.setMessage("请稍候……");
        owner.dialogHelper.show();
        TradeOrderFragment.executeQueryTask(owner);
    }
}
