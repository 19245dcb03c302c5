/*
 * Listens for message broadcasts and pushes price updates into the owning TradeFragment. Each
 * record in the broadcast's message list is checked for JQ mode and for a WAREID equal to the
 * fragment's selected ware. Each match calls updateWarePrice with the record's data and its
 * SETPRICE value.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.commons.util.list.ListUtil;
import com.quarilia.mit_atrade.trapattern.common.config.MessageRecord;

import java.util.List;
import java.util.Map;

final class MessageReceiver
        extends BroadcastReceiver
{
    final TradeFragment owner;

    MessageReceiver(TradeFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Other actions are ignored, and an empty message list does nothing.
        if (intent.getAction().equals("com.quarilia.message_ACTION")) {
            List messages = (List)intent.getSerializableExtra("message");
            if (!(ListUtil.isEmpty(messages))) {
                for (int i = 0; i < messages.size(); ++i) {
                    MessageRecord messageRecord = (MessageRecord)messages.get(i);
                    Map messageData = messageRecord.getData();

                    if ("JQ".equals(messageData.get("MODE"))) {
                        Map selectedWare = owner.selectedWare;
                        // With no ware selected, no record can match, so the update is skipped.
                        if (selectedWare != null) {
                            String str1 = (String)owner.selectedWare.get("WAREID");
                            String str2 = (String)messageData.get("WAREID");
                            if (str1.equals(str2))

                                owner.updateWarePrice(messageData, (String)messageData.get("SETPRICE"));
                        }
                    }
                }
            }
        }
    }
}
