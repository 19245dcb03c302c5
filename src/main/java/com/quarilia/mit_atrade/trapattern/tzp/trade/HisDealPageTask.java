/*
 * Fetches one page of historical deals for the fragment's current range off the UI thread, then
 * merges the rows into the fragment's list on the UI thread. The request uses the range views'
 * text with the slashes removed, a fixed 20 rows and the fragment's page. loadingMore decides
 * whether the rows replace dealList or extend it.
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

final class HisDealPageTask extends AsyncTask {

    final HisDealFragment owner;

    HisDealPageTask(HisDealFragment hisDealFragment) {
        this.owner = hisDealFragment;
    }

    @Override
    protected final Object doInBackground(Object[] Object) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("TRADERID", owner.accountManager.getName());
        map.put("BDATE", owner.startDateView.getText().toString().replace("/", ""));
        map.put("EDATE", owner.endDateView.getText().toString().replace("/", ""));
        map.put("ROWS", "20");
        map.put("PAGE", String.valueOf(owner.page));
        TzpTradeApi request = new TzpTradeApi();
        return request.queryHistoryPage(map);
    }

    @Override
    protected final void onPostExecute(Object Object) {
        Map<String, Object> map = (Map<String, Object>) Object;
        super.onPostExecute(map);
        Logger.debug(HisDealFragment.TAG, JsonFormatter.format(map.toString(), "  "));
        // Called before the success check, so the refresh indicator also stops when the request
        // fails.
        owner.listView.onRefreshComplete();
        if (ResponseUtil.isSuccess(map)) {
            Logger.debug(HisDealFragment.TAG, map.toString());

            List<Map<String, Object>> dealList = (ArrayList<Map<String, Object>>) map.get("DATAS");

            // An empty page while loading more means there are no further rows. The pull-up's
            // increment is undone, e.g. an empty page 3 sets page back to 2, so the next pull-up
            // asks for page 3 again. A failed request leaves page as it is.
            if (owner.loadingMore && dealList.size() <= 0) {
                owner.page--;
            } else {
                if (!owner.loadingMore) {
                    owner.dealList.clear();
                }
                owner.dealList.addAll(dealList);
                owner.adapter.notifyDataSetChanged();
            }
        } else {
            // 数据请求失败
            owner.dataHelper.handleError(null, owner.context, map, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
