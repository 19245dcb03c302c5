/*
 * Queries all apply records for the TZP account on a worker thread and posts the result to the
 * owner's handler as a message with what = 10002. msg.obj always holds a Map: either the API
 * result, or an empty map when the API returns null or throws.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryAllApplyTask implements Runnable {
    final TradeDataManager owner;

    QueryAllApplyTask(TradeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Obtaining the message from the owner's handler makes sendToTarget deliver it on that
        // handler's looper thread.
        Message msg = owner.handler.obtainMessage();
        msg.what = 10002;

        Map result = new HashMap<>();
        TzpTradeApi api = new TzpTradeApi();
        Map param = new HashMap();
        // The account is read again from app config with TradeType.TZP, not taken from the owner's
        // cached account field.
        PatternInfo account = ATradeApp.appConfig.getPatternInfo(TradeType.TZP);
        param.put("TRADERID", account.getName());
        param.put("TRADEPWD", account.getAlias());

        try {
            result = api.queryAllApply(param);

            if (result == null) {
                result = new HashMap();
            }
        } catch (Exception e) {
            // After an exception, result is still the empty map created above, so the handler
            // still gets a message.
            e.printStackTrace();
        }

        msg.obj = result;
        msg.sendToTarget();
    }
}
