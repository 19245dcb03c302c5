/*
 * Fetches the account's collect list in the background with OtcTradeApi, then on the UI thread
 * replaces the fragment's collectList with the returned "DATAS" rows. The credentials come from
 * the owning fragment's accountInfo, and the result map drives either error handling or a list
 * refresh. When a collect sort is selected and a sort field is set, the new rows are sorted again
 * through a RequestTask instead of a plain adapter notify.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OtcListLoadTask extends AsyncTask<Object, Void, Object> {
    final OtcOwnFragment owner;

    OtcListLoadTask(OtcOwnFragment fragment) {
        owner = fragment;
    }

    /**
     * Runs off the UI thread and sends only the three credential fields, with no paging.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        Map<String, Object> reqDatas = new HashMap<String, Object>();

        reqDatas.put("TRADERNO", owner.accountInfo.getName());
        reqDatas.put("TRADEPWD", owner.accountInfo.getAlias());
        reqDatas.put("TRADERID", owner.accountInfo.code);

        return new OtcTradeApi().queryCollectList(reqDatas);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map<String, ?> resMap = (Map<String, ?>) result;
        super.onPostExecute(resMap);

        Logger.debug(OtcOwnFragment.LOG_TAG, JsonFormatter.format(resMap.toString(), "  "));

        // Ends the pull-to-refresh animation before branching, so it also stops on failure.
        owner.collectListView.onRefreshComplete();
        if (!ResponseUtil.isSuccess(resMap)) {
            owner.dataHelper.handleError(null, owner.context, resMap, true);
            // On failure the collect handler is also stopped, which the detail page task does not
            // do.
            owner.stopCollectHandler();
            return;
        }

        if (resMap != null && resMap.size() > 0) {
            List<Map<String, String>> dataList = (ArrayList<Map<String, String>>) resMap.get("DATAS");
            // Clearing before addAll replaces the whole list rather than appending to it.
            owner.collectList.clear();
            owner.collectList.addAll(dataList);
            if (owner.collectSortSelected && owner.sortField != null) {
                OrderRequest or = new OrderRequest();
                owner.sortHelper.setSortState(or, null, owner.collectSortState, owner.sortField,
                        owner.collectAdapter);
                new RequestTask().execute(or);
            } else {
                owner.collectAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
