/*
 * Polls the funds summary. Each message runs a pending fundsTask, logs and skips a running one, or
 * replaces a finished one with a new FundsDetailTask, since an AsyncTask executes only once. It
 * then posts the next what-0 message after refreshInterval milliseconds for as long as
 * fundsHandler is non-null.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

/**
 * 资金信息刷新任务Handler
 * 
 */
final class FundsRefreshHandler extends Handler {

    final OtcOwnFragment fragment;

    FundsRefreshHandler(final OtcOwnFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {

        if (ResponseUtil.isNetworkAvailable(fragment.context)) {
            if (fragment.fundsTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.fundsTask.execute();
            }
            else if (fragment.fundsTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(OtcOwnFragment.LOG_TAG, "startGetFundsDetail() is running");
            }
            else if (fragment.fundsTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.fundsTask = new FundsDetailTask(fragment);
                fragment.fundsTask.execute();
            }
        }
        else {
            // With no network the task is skipped and redirect is called, yet the next poll is
            // still scheduled.
            LoginRedirector.redirect(fragment.getActivity());
        }

        if (null != fragment.fundsHandler) {
            Message nextMessage = fragment.fundsHandler.obtainMessage(0);
            sendMessageDelayed(nextMessage, fragment.refreshInterval);
        }
    }

}
