/*
 * Runnable that sends the update_market type and the versionName resource to
 * CommonAdapter.queryMt1002 and hands its result, as message 11003, to the activity's handler.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.Message;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查版本更新
 */
public final class MarketUpdateRunnable implements Runnable {
    final AtyOptionalBase activity;

    protected MarketUpdateRunnable(AtyOptionalBase aty) {
        activity = aty;
    }

    @Override
    public final void run() {
        Message message = activity.handler.obtainMessage(11003);
        CommonAdapter obj = new CommonAdapter();
        Map hashmap = new HashMap();
        hashmap.put("TYPE", activity.getResources().getString(R.string.update_market));
        hashmap.put("VERSION", activity.getResources().getString(R.string.versionName));
        message.obj = obj.queryMt1002(hashmap);
        // sendToTarget queues the message on the handler's thread, so the reply is processed there
        // rather than on the thread that ran this Runnable.
        message.sendToTarget();
    }
}
