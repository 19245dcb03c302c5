/*
 * Submits one order off the main thread and reports the result on a PreOrdersFragment.
 * doInBackground hands the params to placeOrder, which copies six order fields from the first map,
 * adds the name and alias of the JQ pattern info, and sends them through JqTradeApi. onPostExecute
 * then dismisses the fragment's progress dialog and shows the reply's message. On success it also
 * drops the selected row and reloads.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

final class PlaceOrderTask extends AsyncTask {
    final PreOrdersFragment fragment;

    private PlaceOrderTask(PreOrdersFragment preOrdersFragment){
        this.fragment = preOrdersFragment;
    }

    PlaceOrderTask(PreOrdersFragment preOrdersFragment, byte marker) {
        this(preOrdersFragment);
    }

    /**
     * Only mapArr[0] is read, and it must hold non-null WAREID, CONTNO, CONTDATE, PRICE, NUM and
     * BUYORSAL values. Those lookups sit outside the try, so a missing key throws before any
     * request is sent.
     */
    private static Map placeOrder(Map... mapArr) {
        JqTradeApi tradeApi = new JqTradeApi();
        Map hashMap = new HashMap();
        PatternInfo patternInfo = ATradeApp.appConfig.getPatternInfo(TradeType.JQ);
        Map hashMap2 = new HashMap();
        hashMap2.put("TRADERID", patternInfo.getName());
        hashMap2.put("TRADEPWD", patternInfo.getAlias());
        hashMap2.put("WAREID", mapArr[0].get("WAREID").toString());
        hashMap2.put("CONTNO", mapArr[0].get("CONTNO").toString());
        hashMap2.put("CONTDATE", mapArr[0].get("CONTDATE").toString());
        hashMap2.put("PRICE", mapArr[0].get("PRICE").toString());
        hashMap2.put("NUM", mapArr[0].get("NUM").toString());
        hashMap2.put("BUYORSAL", mapArr[0].get("BUYORSAL").toString());
        // If the API call throws, the empty map created above is returned, so onPostExecute still
        // gets a non-null map.
        try {
            hashMap = tradeApi.placeOrder(hashMap2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // The params array must really be a Map[]; a plain Object[] fails this cast.
        return placeOrder((Map[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Map map = (Map) obj;
        // Dismissed before any branch, so every outcome closes the dialog, including a null map or
        // an exception thrown below.
        this.fragment.progressDialog.dismiss();
        if (map != null) {
            try {
                if (ResponseUtil.isSuccess(map)) {
                    if (ResponseUtil.hasData(map)) {
                        if (ResponseUtil.hasMsg(map)) {
                            this.fragment.showDialog(this.fragment.context, map.get("MSG").toString());
                        } else {
                            this.fragment.showDialog(this.fragment.context, "委托成功！");
                        }
                        // The row is removed before selectedIndex is reset to -1, because the
                        // removal needs the index. A value of -1 means no row is selected, and it
                        // skips the list update.
                        if (this.fragment.selectedIndex != -1) {
                            this.fragment.items.remove(this.fragment.selectedIndex);
                            this.fragment.adapter.notifyDataSetChanged();
                            this.fragment.selectedIndex = -1;
                            this.fragment.loadData();
                        }
                    } else {
                        Logger.error("FragmentPreOrders", "转让发生异常4");
                        if (ResponseUtil.hasMsg(map)) {
                            this.fragment.showDialog(this.fragment.context, map.get("MSG").toString());
                            this.fragment.dataHelper.handleError(null, this.fragment.context, map, true);
                        }
                    }
                } else {
                    Logger.error("FragmentPreOrders", "转让发生异常3");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("FragmentPreOrders", "转让发生异常2");
            }
        } else {
            Logger.error("FragmentPreOrders", "转让发生异常1");
        }
    }
}
