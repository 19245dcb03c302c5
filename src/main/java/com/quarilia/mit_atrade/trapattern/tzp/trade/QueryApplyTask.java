/*
 * Queries the TZP account's current apply records on a worker thread and posts the result to the
 * owner's handler with what = 10001. msg.obj is never null: a null return or an exception from
 * queryApply leaves an empty HashMap in its place.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryApplyTask implements Runnable {
    final TradeDataManager owner;

    QueryApplyTask(TradeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The message is bound to the owner's handler, so the reply is processed on that handler's
        // thread, not on this pool thread.
        Message msg = owner.handler.obtainMessage();
        msg.what = 10001;

        Map result = new HashMap<>();
        TzpTradeApi api = new TzpTradeApi();
        Map param = new HashMap();
        // The credentials come straight from app config, looked up by TradeType.TZP.
        PatternInfo account = ATradeApp.appConfig.getPatternInfo(TradeType.TZP);
        param.put("TRADERID", account.getName());
        param.put("TRADEPWD", account.getAlias());

        try {
            result = api.queryApply(param);

            if (result == null) {
                result = new HashMap();
            }
        } catch (Exception e) {
            // When queryApply throws, the initial empty map is sent, so the receiver cannot tell a
            // failure from an empty reply by the map's presence alone.
            e.printStackTrace();
        }

        msg.obj = result;
        msg.sendToTarget();
    }
}
