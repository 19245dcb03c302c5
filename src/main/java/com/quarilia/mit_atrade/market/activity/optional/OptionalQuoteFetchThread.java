/*
 * Worker thread that reads the saved favourite codes, queries their ticks through MarketAction and
 * posts the result to the activity's handler as message 11001. The message is sent in every case:
 * with an empty HashMap when the stored list is blank or the query throws, otherwise with the map
 * queryTicks returned.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.Message;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.market.MarketAction;

import java.util.HashMap;

/**
 * 获取选品行情
 */
public final class OptionalQuoteFetchThread extends Thread {
    final AtyOptionalBase activity;

    public OptionalQuoteFetchThread(AtyOptionalBase aty) {
        activity = aty;
    }

    @Override
    public final void run() {
        Message message = activity.handler.obtainMessage(11001);
        HashMap hashMap1 = new HashMap();
        HashMap hashMap2 = new HashMap();
        MarketAction marketAction = new MarketAction();
        // Read from the favourites store on this worker thread. A blank list skips the query but still
        // reports.
        String s = activity.marketAdapter.getStoredValue();
        Logger.warn(AtyOptionalBase.TAG, (new StringBuilder("0、自选品种==>")).append(s).toString());
        try {
            // The trimmed value goes in WARES, so " A,B " is sent as "A,B", with the
            // quotation_sub_market resource as SUBMARKET.
            if (s != null && !s.trim().equals("")) {
                hashMap2.put("SUBMARKET", activity.getResources().getString(R.string.quotation_sub_market));
                hashMap2.put("WARES", s.trim());
                // A returned Map of another type makes this cast throw ClassCastException, which
                // is caught below, so the empty map is still sent.
                hashMap1 = (HashMap) marketAction.queryTicks(hashMap2);
            } else {
                Logger.warn(AtyOptionalBase.TAG, (new StringBuilder("1、=====>没有自选品种")).append(hashMap1).toString());
            }
            Logger.warn(AtyOptionalBase.TAG, "1、=======>请求行情数据");
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.warn(AtyOptionalBase.TAG, (new StringBuilder("1、=======>请求行情数据出错 - 1")).append(exception.getMessage()).toString());
        }
        message.obj = hashMap1;
        message.sendToTarget();
    }
}
