/*
 * Loads the history deal list for SubscribeFragment in the background and shows it in that
 * fragment's list. The request carries the account name and alias. On return, the pull-to-refresh
 * indicator is stopped first, whatever the outcome. A successful, non-empty DATAS then replaces
 * dataList and the adapter is notified; a failed response is passed to dataHelper.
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

final class HisDealTask extends AsyncTask {

    /**
     * This fragment owns listView, dataList and adapter, which onPostExecute updates on the UI
     * thread.
     */
    final SubscribeFragment fragment;

    HisDealTask(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map param = new HashMap();
        param.put("TRADERID", fragment.account.getName());
        param.put("TRADEPWD", fragment.account.getAlias());
        return new TzpTradeApi().queryHisDeals(param);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map parseData = (Map) result;
        super.onPostExecute(parseData);

        Logger.debug(SubscribeFragment.TAG, JsonFormatter.format(parseData.toString(), "  "));

        // This call comes before the success check, so the refresh indicator stops even when the
        // server reports an error.
        fragment.listView.onRefreshComplete();

        if (ResponseUtil.isSuccess(parseData)) {
            Logger.debug(SubscribeFragment.TAG, parseData.toString());

            List datas = (ArrayList) parseData.get("DATAS");

            // An empty DATAS keeps the previous rows on screen instead of clearing the list.
            if (datas.size() > 0) {
                if (fragment.dataList != null && fragment.dataList.size() > 0) {
                    fragment.dataList.clear();
                }

                // The adapter was created with this same dataList object, so the list is filled in
                // place and then only a notify is needed.
                fragment.dataList.addAll(datas);

                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            fragment.dataHelper.handleError(null, fragment.context, parseData, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
