package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

/**
 * Confirm button of the revoke dialog; it starts RevokeSubmitTask when logged in and otherwise
 * redirects to login.
 */
final class RevokeConfirmListener implements DialogInterface.OnClickListener {
    final OtcRevokeFragment fragment;

    RevokeConfirmListener(OtcRevokeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     *               {@link android.content.DialogInterface#BUTTON1}) or the position
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (ResponseUtil.isNetworkAvailable(fragment.context)) {
            // A finished task cannot run again, so it is replaced, while a running one only shows
            // a toast to prevent duplicate submits.
            if (fragment.revokeTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.revokeTask.execute();
            } else if (fragment.revokeTask.getStatus() == AsyncTask.Status.RUNNING) {
                fragment.showToast("请稍后，正在请求...");
            } else if (fragment.revokeTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.revokeTask = new RevokeSubmitTask(fragment);
                fragment.revokeTask.execute();
            }
        } else {
            LoginRedirector.redirect(fragment.getActivity());
        }

    }
}
