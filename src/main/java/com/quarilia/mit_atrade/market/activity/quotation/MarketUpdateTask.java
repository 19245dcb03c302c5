/*
 * Runnable that checks for the latest version. It sends the update type and the current version
 * name through queryMt1002, then hands the response to the activity handler as message 11003,
 * where the update dialog may be shown.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.os.Message;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:查询最新版本任务
 */
final class MarketUpdateTask implements Runnable {
final AtyQuotationBase activity;

    MarketUpdateTask(AtyQuotationBase paramAtyQuotationBase) {
        activity = paramAtyQuotationBase;
    }

    @Override
    public final void run() {
        Message msg = activity.handler.obtainMessage(11003);
        CommonAdapter adapter = new CommonAdapter();
        Map reqMap = new HashMap<String, Object>();
        reqMap.put("TYPE", activity.getResources().getString(R.string.update_market));
        reqMap.put("VERSION", activity.getResources().getString(R.string.versionName));
        msg.obj = adapter.queryMt1002(reqMap);
        msg.sendToTarget();
    }
}
