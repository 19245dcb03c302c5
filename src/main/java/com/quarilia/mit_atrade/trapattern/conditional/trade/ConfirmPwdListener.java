/*
 * Handles the positive button of the fund-password dialog and starts the password check. A blank
 * entry only raises a toast. With network it runs the fragment's shared verifyTask according to
 * its state; without network it calls LoginRedirector.redirect.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;

final class ConfirmPwdListener implements DialogInterface.OnClickListener {
    final FundsFragment owner;

    ConfirmPwdListener(FundsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (StringUtil.isEmpty(FundsFragment.pwdEdit.getText().toString().trim())) {
            owner.showToast("请输入资金密码");
            return;
        }
        if (ResponseUtil.isNetworkAvailable(owner.context)) {
            // An AsyncTask can execute only once, so a FINISHED task is replaced by a new
            // FundPwdCheckTask before running. A RUNNING one is left alone and the user is told to
            // wait.
            if (owner.verifyTask.getStatus() == AsyncTask.Status.PENDING)
                owner.verifyTask.execute();
            else if (owner.verifyTask.getStatus() == AsyncTask.Status.RUNNING)
                owner.showToast("请稍后，正在请求...");
            else if (owner.verifyTask.getStatus() == AsyncTask.Status.FINISHED) {
                owner.verifyTask = new FundPwdCheckTask(owner, (byte) 0);
                owner.verifyTask.execute();
            }
        } else {
            LoginRedirector.redirect(owner.getActivity());
        }
    }
}
