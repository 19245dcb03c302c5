/*
 * Polls the collect list. Each message starts or restarts the fragment's collectTask, then posts
 * the next what-1 message after refreshInterval milliseconds. Polling goes on until
 * stopCollectHandler removes pending what-1 messages and clears collectHandler.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

/**
 * 持仓列表任务Handler
 * 
 */
final class CollectRefreshHandler extends Handler {

    final OtcOwnFragment fragment;

    CollectRefreshHandler(final OtcOwnFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {

        if (ResponseUtil.isNetworkAvailable(fragment.context)) {
            if (fragment.collectTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.collectTask.execute();
            }
            else if (fragment.collectTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(OtcOwnFragment.LOG_TAG, "startGetOwnCollect() is running");
            }
            else if (fragment.collectTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.collectTask = new OtcListLoadTask(fragment);
                fragment.collectTask.execute();
            }
        }
        else {
            // Without a network no request is made, but the next poll is still scheduled below.
            LoginRedirector.redirect(fragment.getActivity());
        }

        if (null != fragment.collectHandler) {
            Message nextMessage = fragment.collectHandler.obtainMessage(1);
            sendMessageDelayed(nextMessage, fragment.refreshInterval);
        }
    }

}
