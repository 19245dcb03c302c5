/*
 * Positive-button listener of the revoke confirmation dialog: it closes the dialog and, when the
 * network is available, starts the fragment's submitTask, otherwise hands the activity to
 * LoginRedirector.redirect.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

/**
 * 确认撤单
 */
final class ConfirmRevokeListener implements DialogInterface.OnClickListener {

    final RevokeFragment fragment;

    ConfirmRevokeListener(RevokeFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (ResponseUtil.isNetworkAvailable(fragment.context)) {
            // An AsyncTask executes at most once, so a FINISHED task is replaced by a new
            // FetchTokenTask2, stored back in the fragment, before it runs; a RUNNING one only
            // gets a wait toast, so submits never overlap.
            if (fragment.submitTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.submitTask.execute();

            } else if (fragment.submitTask.getStatus() == AsyncTask.Status.RUNNING) {
                fragment.showToast("请稍后，正在请求...");

            } else if (fragment.submitTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.submitTask = new FetchTokenTask2(fragment, (byte) 0);
                fragment.submitTask.execute();
            }

        } else {
            LoginRedirector.redirect(fragment.getActivity());
        }
    }
}
