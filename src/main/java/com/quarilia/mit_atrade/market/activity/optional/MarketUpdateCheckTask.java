/*
 * Runnable that checks for a market update and posts the result back as message 11003 through the
 * activity's handler. It sends the update_market type and the versionName string resources to
 * CommonAdapter.queryMt1002 and puts whatever that call returns into message.obj.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.Message;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.CommonAdapter;

import java.util.HashMap;

final class MarketUpdateCheckTask
    implements Runnable
{
    final AtyOptionalBase activity;

    MarketUpdateCheckTask(AtyOptionalBase atyoptionalbase)
    {
        activity = atyoptionalbase;
    }

    @Override
    public final void run()
    {
        // The message is obtained from the activity's handler, so sendToTarget delivers the reply
        // on that handler's thread.
        Message message = activity.handler.obtainMessage(11003);
        Object obj = new CommonAdapter();
        HashMap hashmap = new HashMap();
        hashmap.put("TYPE", activity.getResources().getString(R.string.update_market));
        hashmap.put("VERSION", activity.getResources().getString(R.string.versionName));
        obj = ((CommonAdapter) (obj)).queryMt1002(hashmap);
        message.obj = obj;
        message.sendToTarget();
    }
}
