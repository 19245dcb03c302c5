/*
 * Receives quote broadcasts and applies them to the fragment's detail list. Only the
 * "com.quarilia.message_ACTION" action is processed; its "message" extra is a list of
 * MessageRecord whose data maps are checked one by one. A record with MODE "OTC" and both
 * SALPRICE1 and BUYPRICE1 present leads to computeHoldDiff over detailList and ATradeApp.params,
 * followed by an adapter refresh.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;
import com.quarilia.mit_atrade.trapattern.common.config.MessageRecord;

import java.util.List;
import java.util.Map;

final class OtcMessageReceiver extends BroadcastReceiver {
    final OtcOwnFragment owner;

    OtcMessageReceiver(OtcOwnFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.quarilia.message_ACTION")) {
            List<MessageRecord> envelope = (List<MessageRecord>) intent.getSerializableExtra("message");
            if (ListUtil.isEmpty(envelope)) {
                Logger.warn(OtcOwnFragment.LOG_TAG, "2、接受数据为空=====>" + intent);
                return;
            }

            for (int i = 0; i < envelope.size(); i++) {
                MessageRecord messageRecord = envelope.get(i);
                Map<String, String> message = messageRecord.getData();

                if ("OTC".equals(message.get("MODE"))) {

                    // A record whose SALPRICE1 is exactly "0" is skipped, and the loop moves on to
                    // the next record.
                    if ("0".equals(message.get("SALPRICE1"))) {
                        continue;
                    }

                    if (message.containsKey("SALPRICE1")
                            && message.get("SALPRICE1") != null
                            && message.containsKey("BUYPRICE1")
                            && message.get("BUYPRICE1") != null) {

                        // Nothing is recomputed while the detail list is null or empty or
                        // ATradeApp.params is not set.
                        if (owner.detailList != null && owner.detailList.size() > 0) {

                            if (ATradeApp.params != null) {

                                // Locking on the adapter keeps the recompute and the notify from
                                // interleaving with other code that synchronizes on the same
                                // adapter.
                                synchronized (owner.detailAdapter) {

                                    OtcOwnFragment.computeHoldDiff(owner.detailList, ATradeApp.params, message);

                                    // 更新界面
                                    owner.detailAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    }
                }
            }
        } else {
            Logger.warn(OtcOwnFragment.LOG_TAG, "2、接受非正式数据=====>" + intent);
        }
    }

}
