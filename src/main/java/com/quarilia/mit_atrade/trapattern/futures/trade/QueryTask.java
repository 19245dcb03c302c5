/*
 * Runs one query for a QueryResultFragment. On the background thread it picks the API call by the
 * fragment's queryType, adding paging for type 1. On the main thread it merges the returned DATAS
 * list into dataList and refreshes the adapter. The fragment's progress bar is shown in
 * onPreExecute and hidden when the result arrives.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class QueryTask extends AsyncTask {
    final QueryResultFragment fragment;

    private QueryTask(QueryResultFragment queryResultFragment){
        this.fragment = queryResultFragment;
    }

    QueryTask(QueryResultFragment queryResultFragment, byte marker) {
        this(queryResultFragment);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Stays an empty map if queryType is outside 0 to 2.
        Map map = new HashMap();
        Map hashMap2 = new HashMap();
        PatternInfo patternInfo = ATradeApp.appConfig.getPatternInfo(TradeType.JQ);
        hashMap2.put("TRADERID", patternInfo.getName());
        hashMap2.put("TRADEPWD", patternInfo.getAlias());
        if (this.fragment.queryType == 1) {
            hashMap2.put("ROWS", QueryResultFragment.ROWS_PER_PAGE);
            // page is read as it stands when the task runs, after PullRefreshListener has moved
            // it.
            hashMap2.put("PAGE", this.fragment.page + "");
        }
        switch (this.fragment.queryType) {
            case 0:
                map=this.fragment.tradeApi.queryTrust(hashMap2);
                break;
            case 1:
                map=this.fragment.tradeApi.queryOrder(hashMap2);
                break;
            case 2:
                map=this.fragment.tradeApi.queryTransfer(hashMap2);
                break;
        }
        return map;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Map map = (Map) obj;
        super.onPostExecute(map);
        this.fragment.progressBar.setVisibility(View.GONE);
        if (ResponseUtil.hasData(map)) {
            Logger.debug(QueryResultFragment.TAG, map.toString());
            ArrayList arrayList = (ArrayList) map.get("DATAS");
            if (this.fragment.queryType == 1) {
                if (this.fragment.page == 1) {
                    this.fragment.dataList.clear();
                }
                // An empty page undoes the pull-up increment, so the next pull asks for the same
                // page again. For example, if page 3 comes back empty, page drops to 2 and the
                // next pull requests 3 again. An empty first page clears the list and leaves page
                // at 0, which the next pull-up turns into 1.
                if (arrayList.size() == 0) {
                    QueryResultFragment queryResultFragment = this.fragment;
                    queryResultFragment.page--;
                }
                this.fragment.dataList.addAll(arrayList);
            } else {
                // Types 0 and 2 replace the whole list on each result.
                this.fragment.dataList.clear();
                this.fragment.dataList.addAll(arrayList);
            }
            this.fragment.adapter.notifyDataSetChanged();
        } else {
            this.fragment.dataHelper.handleError(null, this.fragment.activityContext, map, true);
        }
        // Runs on every outcome so the pull indicator stops.
        this.fragment.listView.onRefreshComplete();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
