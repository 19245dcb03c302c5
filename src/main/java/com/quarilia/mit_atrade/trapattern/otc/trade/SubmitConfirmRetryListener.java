/*
 * Runs the same submission steps as the confirm handler: order button re-enabled, dialog
 * dismissed, progress dialog shown, then startTokenTask. The message is set through the static
 * CustomProgressDialog.setMessage, not on the progressDialog instance.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

final class SubmitConfirmRetryListener implements DialogInterface.OnClickListener {
    final OtcOpenClosePositionFragment owner;

    SubmitConfirmRetryListener(OtcOpenClosePositionFragment owner) {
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
