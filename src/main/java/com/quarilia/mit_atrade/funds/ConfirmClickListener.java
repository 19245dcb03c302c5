/*
 * Handles the confirm button of the deposit dialog: it closes the dialog and, if the network is
 * up, starts the fragment's token task, which then submits the deposit.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
    final FundsPayFragment fragment;

    ConfirmClickListener(FundsPayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        // 网络可用
        if (ResponseUtil.isNetworkAvailable(fragment.context)) {
            // 任务可用
            if (fragment.tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.tokenTask.execute();
            }
            // 任务未完成
            else if (fragment.tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                // A tap while the token request is still running starts no second request.
                fragment.showToast("请稍后，正在请求...");
            }
            // 任务已完成
            else if (fragment.tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                // An AsyncTask can be executed only once, so a finished task is replaced by a
                // fresh instance before starting; executing the old one again would throw.
                fragment.tokenTask = new TokenTask2(fragment);
                fragment.tokenTask.execute();
            }
        }
        // 网络不可用
        else {
            // Without a network nothing is sent, and the user is passed to the redirector instead.
            LoginRedirector.redirect(fragment.getActivity());
        }
    }
}
