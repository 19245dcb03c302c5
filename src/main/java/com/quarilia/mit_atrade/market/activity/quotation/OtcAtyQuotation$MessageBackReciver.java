/*
 * Receives local broadcasts for the OTC quote screen. Pushed quote rows under the message action
 * are merged into the static currentData shared by all quote screens, and OtcAtyQuotation's list
 * is then redrawn with its sort state. Other actions, an empty row list, or data not yet loaded
 * end in a log line only.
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
public class OtcAtyQuotation$MessageBackReciver extends BroadcastReceiver {
    final OtcAtyQuotation outerActivity;

    protected OtcAtyQuotation$MessageBackReciver(
            OtcAtyQuotation atyQuotation) {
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

        if (AtyQuotationBase.currentData == null || ListUtil.isEmpty(messages)) {
            Logger.info(AtyQuotationBase.logTag2, "2、还没初始化列表数据对象=====>" + AtyQuotationBase.currentData);
            return;
        }

        AtyQuotationBase.currentData.updateQuotes(messages);
        // Uses the owning activity's priceListView, so that activity's buildMenuItems must have
        // run before any push arrives.
        outerActivity.priceListView.setData(AtyQuotationBase.currentData, outerActivity.quoteParams);
    }
}
