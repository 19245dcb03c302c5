/*
 * Background loader for one page of history orders. doInBackground builds a query from the trader
 * name, the two date fields and the current page, then calls TzpTradeApi.queryHistory.
 * onPostExecute stops the pull-to-refresh indicator and, on success, either replaces or extends
 * the owner's orderList, depending on the owner's loadingMore flag. RefreshListener sets that flag
 * and the page number before each load.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class PageLoadTask extends AsyncTask {
    final HisOrderFragment2 owner;

    PageLoadTask(HisOrderFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        HashMap request = new HashMap();
        request.put("TRADERID", this.owner.accountManager.getName());
        // Slashes are stripped, so a date shown as yyyy/MM/dd is sent as yyyyMMdd.
        request.put("BDATE", this.owner.startDateView.getText().toString().replace("/", ""));
        request.put("EDATE", this.owner.endDateView.getText().toString().replace("/", ""));
        // Page size is fixed at 20 rows, so PAGE counts blocks of 20.
        request.put("ROWS", "20");
        request.put("PAGE", String.valueOf(this.owner.page));
        TzpTradeApi api = new TzpTradeApi();
        return api.queryHistory(request);

    }

    @Override
    protected final void onPostExecute(Object result) {
        Map response = (Map) result;
        super.onPostExecute(response);
        Logger.debug(HisOrderFragment2.TAG, JsonFormatter.format(response.toString(), "  "));
        // This runs before the success check, so the refresh indicator stops on both success and
        // error.
        this.owner.listView.onRefreshComplete();
        if (ResponseUtil.isSuccess(response)) {
            Logger.debug(HisOrderFragment2.TAG, response.toString());
            ArrayList datas = (ArrayList) response.get("DATAS");
            // A full refresh always replaces the list, even with zero rows. A load-more appends
            // only when the page has rows. For example, if a pull-up raised page from 2 to 3 and
            // page 3 is empty, page is set back to 2, and the next pull-up asks for 3 again.
            if ((!this.owner.loadingMore) || (datas.size() > 0)) {
                if (!this.owner.loadingMore) {
                    this.owner.orderList.clear();
                }
                this.owner.orderList.addAll(datas);
                this.owner.adapter.notifyDataSetChanged();
            } else {
                // An empty further page: step back to the last page that had data.
                HisOrderFragment2 fragment = this.owner;
                fragment.page = (-1 + fragment.page);
            }
        } else {
            // On failure the list and page are left unchanged and the response goes to
            // dataHelper.handleError.
            this.owner.dataHelper.handleError(null, this.owner.context, response, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Delegates to the single-argument constructor; the byte argument is ignored.
     */
    PageLoadTask(HisOrderFragment2 fragment, byte marker) {
        this(fragment);
    }
}
