/*
 * Confirm-button handler for the order dialog: it turns the submit button back on, closes the
 * dialog, shows the progress dialog and calls placeOrder. OrderSubmitTask dismisses that progress
 * dialog when it finishes.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

final class SubmitConfirmListener implements DialogInterface.OnClickListener {
    // 外部类实例
    private final TradeFragment myFragment;


    SubmitConfirmListener(TradeFragment fragment) {
        myFragment = fragment;
    }

    // 确认后提交交易
    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        myFragment.submitButton.setEnabled(true);
        paramDialogInterface.dismiss();
        myFragment.progressDialog.setTitle("操作已经提交");
        CustomProgressDialog.setMessage("请稍候……");
        myFragment.progressDialog.show();
        myFragment.placeOrder();
    }
}
