/*
 * Fetches one page of cancellable orders, 20 rows at a time, using the revoke fragment's account
 * credentials and pageNo, then merges the rows into orderList on the UI thread. Failures go to
 * dataHelper.handleError. A successful response either replaces or extends the list, depending on
 * loadingMore.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RevokeListLoadTask extends AsyncTask<Object, Void, Object> {
    final OtcRevokeFragment owner;

    RevokeListLoadTask(OtcRevokeFragment fragment) {
        owner = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map<String, Object> reqDatas = new HashMap<String, Object>();

        reqDatas.put("TRADERID", owner.account.code);
        reqDatas.put("TRADERNO", owner.account.getName());
        reqDatas.put("TRADEPWD", owner.account.getAlias());
        reqDatas.put("ROWS", "20");
        reqDatas.put("PAGE", String.valueOf(owner.pageNo));

        return new OtcTradeApi().queryRevokeList(reqDatas);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map<String, Object> resMap = (Map<String, Object>) result;
        super.onPostExecute(resMap);

        Logger.debug(OtcRevokeFragment.TAG, JsonFormatter.format(resMap.toString(), "  "));
        // Stops the refresh spinner first, so it ends whether or not the request succeeded.
        owner.revokeListView.onRefreshComplete();
        if (!ResponseUtil.isSuccess(resMap)) {
            owner.dataHelper.handleError(null, owner.context, resMap, true);
            return;
        }
        if (resMap != null && resMap.size() > 0) {
            List<Map<String, Object>> dataList = (ArrayList<Map<String, Object>>) resMap.get("DATAS");

            // An empty page during load-more rolls pageNo back, for example from 3 to 2, so the
            // next pull-up retries page 3; a toast is shown and the list is left unchanged.
            if (owner.loadingMore && dataList.size() <= 0) {
                owner.pageNo -= 1;
                owner.showToast("加载完毕");
            } else {

                // On a refresh the old rows are cleared first, so an empty page 1 leaves an empty
                // list that is still redrawn.
                if (!owner.loadingMore) {
                    owner.orderList.clear();
                }
                if (dataList.size() > 0) {
                    owner.orderList.addAll(dataList);
                }

                owner.adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
