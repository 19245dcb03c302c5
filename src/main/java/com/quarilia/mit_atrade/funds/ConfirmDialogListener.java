/*
 * Positive-button handler for the withdrawal confirmation dialog. It closes the dialog and, when
 * the network is reachable, starts the owner's TokenTask, whose result leads on to WithdrawTask.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

final class ConfirmDialogListener implements
		DialogInterface.OnClickListener {
	final TradeFundsGainFragment owner;

	ConfirmDialogListener(TradeFundsGainFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int witch) {
		dialog.dismiss();

		if (ResponseUtil.isNetworkAvailable(owner.context)) {
			if (owner.tokenTask.getStatus() == AsyncTask.Status.PENDING) {
				owner.tokenTask.execute();
			} else if (owner.tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
				owner.showToast("请稍后，正在请求...");
			} else if (owner.tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
				// An AsyncTask can execute only once, so a finished task is replaced by a new one;
				// calling execute() on the old one would throw IllegalStateException.
				owner.tokenTask = new TokenTask(owner);
				owner.tokenTask.execute();
			}
		} else {
			// Without network no request is made and the user is handed to LoginRedirector.
			LoginRedirector.redirect(owner.getActivity());
		}
	}
}
