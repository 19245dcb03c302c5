/*
 * Background task that asks the server whether a market version update exists. It builds a request
 * map holding the update type and this app's version name, both read from string resources, and
 * calls queryMt1002. It then posts the reply to the activity's handler as message 11003, so the
 * reply is handled on the handler's thread.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.os.Message;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.Map;

/**
     * 查询行情版本更新
     */
public final class MarketUpdateRunnable implements Runnable {
final AtyQuotationBase activity;

    protected MarketUpdateRunnable(AtyQuotationBase paramAtyQuotationBase) {
        activity = paramAtyQuotationBase;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final void run() {
        Message msg = activity.handler.obtainMessage(11003);
        CommonAdapter common = new CommonAdapter();
        Map reqMap = new HashMap();
        reqMap.put("TYPE", activity.getResources().getString(R.string.update_market));
        reqMap.put("VERSION", activity.getResources().getString(R.string.versionName));
        msg.obj = common.queryMt1002(reqMap);
        msg.sendToTarget();
    }
}
