/*
 * Fetches bank transfer details through FundsAdapter.queryMtzj9002 for
 * TradeFundsTodayDetailFragment, using only stored PatternInfo values including the stored funds
 * password, so no user input is read. onPreExecute shows the progress bar; onPostExecute hides it
 * and either replaces the list contents with the response rows or passes the response to the error
 * handler.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class QueryTransferDetailTask extends AsyncTask {
    final TradeFundsTodayDetailFragment fragment;

    QueryTransferDetailTask(TradeFundsTodayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map request = new HashMap();
        request.put("CUSTBANKACCTNO", fragment.user.getMinValue());
        request.put("CUSTTRADEID", fragment.user.getName());
        request.put("TRADERNO", fragment.user.getScale());
        request.put("BANKID", fragment.user.getUnit());
        request.put("CUSTMONEYPWD", fragment.user.getMaxValue());
        request.put("MONEYTYPE", "0");
        request.put("MEMO", "市场银行转账明细查询");
        return fragment.service.queryMtzj9002(request);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map response = (Map) result;
        super.onPostExecute(response);
        fragment.progressBar.setVisibility(View.GONE);
        Logger.debug(TradeFundsTodayDetailFragment.TAG, JsonFormatter.format(response.toString(), "  "));
        if (ResponseUtil.isSuccess(response)) {
            // DATAS must be an ArrayList on success; its entries replace the previous items
            // wholesale, so an empty list clears the view.
            ArrayList detailsList = (ArrayList) response.get("DATAS");
            fragment.items.clear();
            fragment.items.addAll(detailsList);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.dataHelper.handleError(null, fragment.context4, response, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
