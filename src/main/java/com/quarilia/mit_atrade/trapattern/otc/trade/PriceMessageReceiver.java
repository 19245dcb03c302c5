/*
 * Applies broadcast OTC price quotes to the owning fragment. Each usable quote recalculates the
 * hold differences in the fragment's position list, and a quote for the selected ware also
 * replaces the stored buy and sell prices, may rewrite the price input and starts a new price
 * query.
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

final class PriceMessageReceiver extends BroadcastReceiver {
    final OtcOpenClosePositionFragment owner;

    private PriceMessageReceiver(OtcOpenClosePositionFragment otcopenclosepositionfragment) {
        owner = otcopenclosepositionfragment;
    }

    /**
     * Package-visible entry point; it delegates to the private constructor.
     */
    PriceMessageReceiver(OtcOpenClosePositionFragment otcopenclosepositionfragment, byte b) {
        this(otcopenclosepositionfragment);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is only logged.
        if (intent.getAction().equals("com.quarilia.message_ACTION")) {
            // The extra is read as a list of MessageRecord objects; an empty list goes to the
            // logging branch below.
            List list = (List) intent.getSerializableExtra("message");
            if(!ListUtil.isEmpty(list)){
                for (int i = 0; i < list.size(); i++) {
                    MessageRecord msgrecord = (MessageRecord) list.get(i);
                    Map queryreplyerrinfomap = msgrecord.getData();
                    if ("OTC".equals(queryreplyerrinfomap.get("MODE"))) {
                        // A quote is used only if a ware is selected, SALPRICE1 and BUYPRICE1 are
                        // both present and non-null, and SALPRICE1 is not "0". A record with
                        // SALPRICE1 "0" is dropped entirely, including the position update.
                        if (owner.selectedWare != null && !"0".equals(queryreplyerrinfomap.get("SALPRICE1")) &&
                                (queryreplyerrinfomap.containsKey("SALPRICE1") && (queryreplyerrinfomap.get("SALPRICE1") != null))
                                && queryreplyerrinfomap.containsKey("BUYPRICE1") && (queryreplyerrinfomap.get("BUYPRICE1") != null)) {

                            if (owner.positionData != null && owner.positionData.size() > 0) {
                                if (ATradeApp.params != null) {
                                    synchronized (owner.positionAdapter) {
                                        // This runs for any OTC quote, even one for a ware other
                                        // than the selected one, under the adapter's lock.
                                        OtcOpenClosePositionFragment.updateHoldDiff(owner.positionData, ATradeApp.params, queryreplyerrinfomap);
                                        owner.positionAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            // Only quotes whose WAREID equals the selected ware's WARENO reach
                            // here.
                            if (owner.selectedWare.get("WARENO").equals(queryreplyerrinfomap.get("WAREID"))) {
                                owner.salePrice = queryreplyerrinfomap.get("SALPRICE1").toString();
                                owner.buyPrice = queryreplyerrinfomap.get("BUYPRICE1").toString();
                                // In limit-price mode the typed price is kept; otherwise the field
                                // shows the buy price when buy is checked and the sale price when
                                // it is not.
                                if (!owner.isLimitPrice) {
                                    if (owner.buyRadio.isChecked()) {
                                        owner.priceInput.setText(owner.buyPrice);
                                    } else {
                                        owner.priceInput.setText(owner.salePrice);
                                    }
                                }
                                // This runs once per matching record, so several quotes for the
                                // selected ware in one broadcast start several queries.
                                owner.queryPrice();
                            }
                        }
                    }
                }
            }else{
                Logger.log(OtcOpenClosePositionFragment.TAG, "2、接受数据为空=====>" + intent);
            }

        } else {
            Logger.log(OtcOpenClosePositionFragment.TAG, "2、接受非正式数据=====>" + intent);
        }
    }
}
