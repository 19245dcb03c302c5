/*
 * Loads one page of the account's detail list, 20 rows per request, and uses the fragment's
 * pageIndex and loadingMore flag to choose between replacing and appending. doInBackground sends
 * the credentials plus ROWS and PAGE to OtcTradeApi.queryDetailList. onPostExecute stops the
 * pull-to-refresh, routes failures to dataHelper, and otherwise updates detailList and its
 * adapter.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OtcListPageTask extends AsyncTask<Object, Void, Object> {
    final OtcOwnFragment owner;

    OtcListPageTask(OtcOwnFragment fragment) {
        owner = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map<String, Object> reqDatas = new HashMap<String, Object>();

        reqDatas.put("TRADERID", owner.accountInfo.code);
        reqDatas.put("TRADERNO", owner.accountInfo.getName());
        reqDatas.put("TRADEPWD", owner.accountInfo.getAlias());
        reqDatas.put("ROWS", "20");
        reqDatas.put("PAGE", String.valueOf(owner.pageIndex));

        return new OtcTradeApi().queryDetailList(reqDatas);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map<String, ?> resMap = (Map<String, ?>) result;
        super.onPostExecute(resMap);

        Logger.debug(OtcOwnFragment.LOG_TAG, JsonFormatter.format(resMap.toString(), "  "));
        owner.detailListView.onRefreshComplete();
        if (!ResponseUtil.isSuccess(resMap)) {
            owner.dataHelper.handleError(null, owner.context, resMap, true);
            return;
        }
        if (resMap != null && resMap.size() > 0) {

            List<Map<String, String>> dataList = (ArrayList<Map<String, String>>) resMap.get("DATAS");
            // Loading page 1 calls resetSortViews on the detail sort views, whether or not the
            // page has rows.
            if (owner.pageIndex == 1) {
                if (owner.detailSortViews != null) {
                    RequestTask.resetSortViews(owner.detailSortViews);
                }
            }
            // An empty page while loading more means there are no further rows. pageIndex is
            // rolled back, so an empty page 4 leaves it at 3 and the next pull-up asks for page 4
            // again; a toast is shown instead of touching the list.
            if (owner.loadingMore && dataList.size() <= 0) {
                owner.pageIndex -= 1;
                owner.showToast("加载完毕");
            } else {
                // A refresh that is not a load-more clears the list first, so page 1 replaces the
                // old rows, while later pages are appended.
                if (!owner.loadingMore) {
                    owner.detailList.clear();
                }
                owner.detailList.addAll(dataList);
                owner.detailAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
