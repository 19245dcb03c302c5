/*
 * Queries the history deals for the owner's account on a pool thread and posts the result to the
 * owner's handler with what = 10004; TradeDataManager.queryApplyOrders submits it.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryHisDealsTask implements Runnable {

    final TradeDataManager owner;
    
    QueryHisDealsTask(TradeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        TzpTradeApi api = new TzpTradeApi();
        
        Message msg = owner.handler.obtainMessage();
        msg.what = 10004;

        Map result = new HashMap();

        Map pj = new HashMap();
        // The owner's account was read from app config when the TradeDataManager was built.
        pj.put("TRADERID", owner.account.getName());
        pj.put("TRADEPWD", owner.account.getAlias());

        try {
            // There is no null check here, unlike the apply tasks, so whatever queryHisDeals
            // returns is posted as is. An exception leaves the empty map.
            result = api.queryHisDeals(pj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        msg.obj = result;
        msg.sendToTarget();
    }

}
