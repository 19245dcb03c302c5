/*
 * Confirms an order submission. It re-enables the order button, dismisses the dialog, and shows
 * the progress dialog with a title and the static CustomProgressDialog message. Only then does it
 * call startTokenTask, so the progress dialog is visible before the task starts.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

final class SubmitConfirmClickListener implements DialogInterface.OnClickListener {
    final OtcOpenClosePositionFragment owner;

    SubmitConfirmClickListener(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            owner.orderButton.setEnabled(true);
            dialog.dismiss();
            // 显示进度条然后提交订单
            owner.progressDialog.setTitle("操作已经提交");
            CustomProgressDialog.setMessage("请稍候……");
            owner.progressDialog.show();
            OtcOpenClosePositionFragment.startTokenTask(owner);
    }
}
