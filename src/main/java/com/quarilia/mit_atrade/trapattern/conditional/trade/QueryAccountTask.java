/*
 * Loads the trader's order list in the background by sending the trader name and alias to
 * NfxgApi.a1021. On the UI thread it stops the pull-to-refresh animation. It then either replaces
 * orderList with the reply's DATAS list and notifies listAdapter, or reports the error.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class QueryAccountTask extends AsyncTask {

    final ConditionOrderFragment2 context;

    QueryAccountTask(ConditionOrderFragment2 context) {
        super();
        this.context = context;
    }

    /**
     * The byte argument is ignored. This constructor only delegates to the single-argument one.
     */
    QueryAccountTask(ConditionOrderFragment2 context, byte ignored) {
        this(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Map map = new HashMap();
        map.put("TRADERID", context.tradeDataProvider.getName());
        map.put("TRADEPWD", context.tradeDataProvider.getAlias());
        return new NfxgApi().a1021(map);
    }


    @Override
    protected void onPostExecute(Object result) {
        Map map = (Map) result;
        super.onPostExecute(map);
        Logger.debug(ConditionOrderFragment2.TAG, JsonFormatter.format(map.toString(), "  "));
        // Refresh completion runs before the success check, so the spinner stops even when the
        // query fails.
        context.listView.onRefreshComplete();
        if (ResponseUtil.isSuccess(map)) {
            Logger.debug(ConditionOrderFragment2.TAG, map.toString());
            ArrayList orders = (ArrayList) map.get("DATAS");
            // Clearing and refilling in place keeps orderList the same object, so anything holding
            // a reference to it sees the new rows.
            context.orderList.clear();
            context.orderList.addAll(orders);
            context.listAdapter.notifyDataSetChanged();
        } else {
            context.dataHelper.handleError(null, context.context, map, true);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
