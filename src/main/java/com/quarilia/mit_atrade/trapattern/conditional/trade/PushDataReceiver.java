/*
 * Receives pushed quote broadcasts for the trade fragment. For the expected action it reads a
 * serialized list of message records. For each record whose WAREID matches the fragment's selected
 * ware, it calls updatePrice with the quote map and its SETPRICE. Any other action, and an empty
 * list, is only logged.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;
import com.quarilia.mit_atrade.trapattern.common.config.MessageRecord;

import java.util.List;
import java.util.Map;

final class PushDataReceiver extends BroadcastReceiver {

    // 外部类实例
    private final TradeFragment myFragment;


    PushDataReceiver(TradeFragment fragment) {
        this.myFragment = fragment;
    }

    /**
     * 接受到推送的报价
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.quarilia.message_ACTION")) {
            List<MessageRecord> messages =
                    (List<MessageRecord>) intent.getSerializableExtra("message");
            Logger.info(TradeFragment.logTag, "推送数据抵达：" + messages.toString());
            if (!ListUtil.isEmpty(messages)) {
                for (int index = 0; index < messages.size(); ++index) {
                    Map<String, String> quote =
                            messages.get(index).getData();
                    // Quotes are ignored until a ware is selected. Every matching record in the
                    // list is applied, so several matches lead to several updatePrice calls in
                    // list order.
                    if (myFragment.selectedWare != null &&
                            ((String) myFragment.selectedWare
                                    .get("WAREID")).equals(quote.get("WAREID"))) {
                        myFragment.updatePrice(quote, (String) quote.get("SETPRICE"));
                    }
                }
            } else {
                Logger.error(TradeFragment.logTag, "2、接受数据为空=====>" + intent);
            }
        } else {
            Logger.error(TradeFragment.logTag, "2、接受非正式数据=====>" + intent);
        }
    }
}
