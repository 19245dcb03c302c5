/*
 * Loads the whole order history for a HisOrderFragment date range in the background and replaces
 * that fragment's orderList with the rows. The request carries only the trader name and the
 * slash-free start and end dates, with no page or row count. It goes through queryHistory rather
 * than the paged query.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TradeQueryTask extends AsyncTask {
    final HisOrderFragment owner;

    TradeQueryTask(HisOrderFragment hisOrderFragment) {
        this.owner = hisOrderFragment;
    }

    @Override
    protected final Object doInBackground(Object[] Object) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("TRADERID", owner.account.getName());
        map.put("BDATE", owner.startDateView.getText().toString().replace("/", ""));
        // Removing the slashes turns the zero-padded yyyy/MM/dd text into 8 digits, yyyyMMdd.
        map.put("EDATE", owner.endDateView.getText().toString().replace("/", ""));

        TzpTradeApi request = new TzpTradeApi();
        return request.queryHistory(map);
    }


    @Override
    protected final void onPostExecute(Object Object) {
        Map<String, Object> map = (Map<String, Object>) Object;
        super.onPostExecute(map);

        Logger.debug(HisOrderFragment.TAG, JsonFormatter.format(map.toString(), "  "));
        // Stops the refresh indicator before the result is checked, so it also ends when the
        // request fails.
        owner.listView.onRefreshComplete();
        if (ResponseUtil.isSuccess(map)) {
            Logger.debug(HisOrderFragment.TAG, map.toString());
            List<Map<String, Object>> orderList = (ArrayList<Map<String, Object>>) map.get("DATAS");

            // The result replaces the current list, so an empty result empties it.
            owner.orderList.clear();
            owner.orderList.addAll(orderList);

            owner.adapter.notifyDataSetChanged();
        } else {
            // On failure orderList keeps its previous rows, and the response map goes to the
            // fragment's dataHelper.
            owner.dataHelper.handleError(null, owner.context, map, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
