/*
 * Broadcast receiver that applies pushed quote updates to the shared price data. Intents with
 * action com.quarilia.message_ACTION carry a serializable list under "message", which is merged
 * into the static AtyQuotationBase.currentData. The activity's priceListView is then redrawn with
 * its current sort state. Updates that arrive before the full list has loaded, empty lists and
 * other actions are only logged.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;

import java.util.List;

/**
     * 消息类型监听
     *
     */
public class TZPActiyQuotation$MessageBackReciver extends BroadcastReceiver {
    final TZPActiyQuotation activity;

    protected TZPActiyQuotation$MessageBackReciver(TZPActiyQuotation paramActyQuotation) {
        activity = paramActyQuotation;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Action类型检查
        if (intent.getAction().equals("com.quarilia.message_ACTION")) {
            List list = (List) intent.getSerializableExtra("message");
            // 数据检查，检查数据是否存在
            if (AtyQuotationBase.currentData != null && !ListUtil.isEmpty(list)) {
                AtyQuotationBase.currentData.updateQuotes(list);
                // The list is redrawn with the activity's quoteParams, so an active sort order is
                // kept on screen after each push.
                activity.priceListView.setData(AtyQuotationBase.currentData, activity.quoteParams);
            } else {
                Logger.info(AtyQuotationBase.logTag2, "2、还没初始化列表数据对象=====>" + AtyQuotationBase.currentData);
            }
        } else {
            Logger.info(AtyQuotationBase.logTag2, "2、接受非正式数据=====>" + intent);
        }
    }

}
