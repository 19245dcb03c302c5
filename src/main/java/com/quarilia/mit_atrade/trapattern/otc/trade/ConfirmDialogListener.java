/*
 * Dialog button handler that re-enables the fragment's order button, dismisses the dialog, shows
 * the fragment's progress dialog with submitted and please-wait texts, then starts the fragment's
 * token task.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final OtcOpenClosePositionFragment fragment;

    ConfirmDialogListener(OtcOpenClosePositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.orderButton.setEnabled(true);
        dialog.dismiss();
        fragment.progressDialog.setTitle("操作已经提交");
        // The message is set through a static CustomProgressDialog call, not on the fragment's own
        // progressDialog instance.
        CustomProgressDialog.setMessage("请稍候……");
        fragment.progressDialog.show();
        OtcOpenClosePositionFragment.startTokenTask(fragment);
    }
}
