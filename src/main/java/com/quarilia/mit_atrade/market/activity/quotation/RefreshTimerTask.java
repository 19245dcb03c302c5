/*
 * Timer task that, for each code whose last pushed change is more than 1000 ms old, posts message
 * 11002 carrying that code to the activity's handler.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.os.Message;

import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.PriceMarketData;

import java.util.Map;
import java.util.TimerTask;

/**
 * 恢复超过1秒未变化的行情字体背景颜色
 */
final class RefreshTimerTask extends TimerTask {
    final AtyQuotationBase activity;

    RefreshTimerTask(AtyQuotationBase activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Reads the static currentData on each run; when there is none, the run does nothing.
        PriceMarketData data = AtyQuotationBase.currentData;
        if (data == null) {
            return;
        }
        // Locks the same object as updateQuotes and restoreColor, so the map is not changed while
        // it is iterated.
        synchronized (data) {
            Map<String, Long> times = data.getUpdateTimes();
            if (MapUtil.isEmpty(times)) {
                return;
            }
            for (String code : times.keySet()) {
                // A code stays in the map until its entry is removed, and so is posted again on
                // each run.
                if (System.currentTimeMillis() - times.get(code) > 1000L) {
                    Message message = activity.handler.obtainMessage(11002);
                    message.obj = code;
                    // The message is handled later on the handler's thread, outside this lock.
                    message.sendToTarget();
                }
            }
        }
    }
}
