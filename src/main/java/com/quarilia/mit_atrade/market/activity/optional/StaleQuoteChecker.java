/*
 * TimerTask that scans the update time of each key in AtyOptionalBase.marketData. For every key
 * last updated more than 1000 ms ago, it posts message 11002 carrying that key to the activity's
 * handler. It holds the lock on the shared static marketData while scanning, and only logs when
 * marketData is still null.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;

import java.util.Map;
import java.util.TimerTask;

/**
 * 检测行情超时
 */
final class StaleQuoteChecker extends TimerTask {
    final AtyOptionalBase activity;

    StaleQuoteChecker(AtyOptionalBase atyoptionalbase) {
        activity = atyoptionalbase;
    }

    @Override
    public final void run() {
        if (AtyOptionalBase.marketData != null) {
            synchronized (AtyOptionalBase.marketData) {
                try {
                    Map<String, Long> map = AtyOptionalBase.marketData.getUpdateTimes();
                    if (!MapUtil.isEmpty(map)) {
                        for (String s : map.keySet()) {
                            Long long1 = (Long) map.get(s);
                            // The comparison is strictly greater than 1000 ms: a key updated at
                            // 5000 is reported by a check at 6001 or later, and again by each
                            // later check that still sees that time.
                            if (System.currentTimeMillis() - long1 > 1000L) {
                                Message message = activity.handler.obtainMessage(11002);
                                message.obj = s;
                                message.sendToTarget();
                            }
                        }
                    }
                } catch (Exception exception) {
                    Logger.debug(AtyOptionalBase.TAG, "3、同步数据出现异常=========>");
                    exception.printStackTrace();
                    // Any exception ends this run, and no messages are posted for keys the loop
                    // had not yet reached.
                    return;
                }
            }
        } else {
            Logger.warn(AtyOptionalBase.TAG, (new StringBuilder("3、数据还没准备好=======>")).append(AtyOptionalBase.marketData).toString());
        }
    }
}
