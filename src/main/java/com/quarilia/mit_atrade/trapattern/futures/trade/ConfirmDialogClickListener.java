/*
 * Acts as the positive button of the revoke confirmation. It closes the dialog, shows the
 * fragment's progress dialog and queues a CancelOrdersTask on the shared pool.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

final class ConfirmDialogClickListener implements
        DialogInterface.OnClickListener {
    final RevokeFragment fragment;

    ConfirmDialogClickListener(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.progressDialog.setTitle("操作已经提交");
        CustomProgressDialog.setMessage("请稍候……");
        fragment.progressDialog.show();

        // The fragment's selectedKeys set itself is passed, not a copy, so the task sees whatever
        // the set holds when run iterates it.
        TradeHelper.executor.execute(new CancelOrdersTask(
                fragment.tradeHelper, fragment.selectedKeys));
    }
}
