/*
 * Receives local broadcasts for the traditional quote screen and merges the pushed quote rows into
 * the static currentData, then redraws the owning AtyQuotation's list with that activity's sort
 * state. Intents with any other action are logged and dropped. So are pushes that arrive before
 * the first full pull or that carry no rows.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.collection.ListUtil;

import java.util.List;
import java.util.Map;

/**
 * 函    数:自定义广播接收器
 */
public class AtyQuotation$MessageBackReciver extends BroadcastReceiver {
    final AtyQuotation outerActivity;

    protected AtyQuotation$MessageBackReciver(
            AtyQuotation atyQuotation) {
        outerActivity = atyQuotation;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals("com.quarilia.message_ACTION")) {
            Logger.info(AtyQuotationBase.logTag2, "2、接受非正式数据=====>" + intent);
            return;
        }

        List<Map<String, Object>> messages = (List<Map<String, Object>>) intent
                .getSerializableExtra("message");

        // Updates need a loaded data set to merge into, so they are not applied until currentData
        // exists.
        if (AtyQuotationBase.currentData == null || ListUtil.isEmpty(messages)) {
            Logger.info(AtyQuotationBase.logTag2, "2、还没初始化列表数据对象=====>" + AtyQuotationBase.currentData);
            return;
        }

        AtyQuotationBase.currentData.updateQuotes(messages);
        outerActivity.priceListView.setData(AtyQuotationBase.currentData, outerActivity.quoteParams);
    }
}
