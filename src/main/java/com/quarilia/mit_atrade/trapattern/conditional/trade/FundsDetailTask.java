/*
 * Queries the current funds account in the background and shows the first returned record in the
 * own-positions fragment's header fields. doInBackground builds the request from the fragment's
 * account and calls the a1008 API. onPostExecute runs on the UI thread: it checks for success,
 * reads the DATAS list and writes each present value into its TextView. On failure it passes the
 * response to the fragment's error handler and clears the fragment's handler. An instance runs
 * only once, so TradeOwnFragment.loadFunds creates a new one after the old one finishes.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易资金账户查询（当前）
 */
final class FundsDetailTask extends AsyncTask<Object, String, Object> {
    // 外部类
    private final TradeOwnFragment myFragment;

    FundsDetailTask(TradeOwnFragment thisFragment) {
        myFragment = thisFragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map<String, String> req = new HashMap<>();
        req.put("TRADEPWD", myFragment.account.getAlias());
        req.put("TRADERID", myFragment.account.getName());
        return new NfxgApi().a1008(req);
    }


    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        Map<String, Object> params = (Map<String, Object>) result;
        super.onPostExecute(params);

        Logger.debug(TradeOwnFragment.TAG, JsonFormatter.format(params.toString(), "  "));

        if (ResponseUtil.isSuccess(params)) {
            List<Map<String, String>> listItems = (ArrayList<Map<String, String>>) params
                    .get("DATAS");      // 从params中取出DATAS键值的内容
            Map<String, String> listItem;

            // Only the first record is used. An empty DATAS list leaves the header text unchanged.
            if (listItems.size() > 0) {                 // 取第一个条目
                listItem = listItems.get(0);
            } else {                                        // 为空则结束
                return;
            }

            // Each field is written only when its key is present with a non-null value, so a
            // missing field keeps the text it showed before.
            if (listItem.containsKey("ASSETTOTALVALUE") && listItem.get("ASSETTOTALVALUE") != null) {
                myFragment.totalAssetText.setText(listItem.get("ASSETTOTALVALUE").toString());
            }
            if (listItem.containsKey("ENABLEMONEY") && listItem.get("ENABLEMONEY") != null) {
                myFragment.enableMoneyText.setText(listItem.get("ENABLEMONEY").toString());
            }
            if (listItem.containsKey("ASSETNETVALUE") && listItem.get("ASSETNETVALUE") != null) {
                myFragment.netAssetText.setText(listItem.get("ASSETNETVALUE").toString());
            }
            if (listItem.containsKey("ENABLEOUTMONEY") && listItem.get("ENABLEOUTMONEY") != null) {
                myFragment.enableOutMoneyText.setText(listItem.get("ENABLEOUTMONEY").toString());
            }
            if (listItem.containsKey("SAFERATE") && listItem.get("SAFERATE") != null) {
                // SAFERATE is shown with a percent sign appended: 35.2 becomes "35.2%".
                myFragment.riskRateText.setText(listItem.get("SAFERATE").toString() + "%");
            }
            if (listItem.containsKey("CONSULTFLAT") && listItem.get("CONSULTFLAT") != null) {
                myFragment.profitText.setText(listItem.get("CONSULTFLAT").toString());
            }
        } else {
            myFragment.dataHelper.handleError(null, myFragment.context, params, true);
            // Clearing the handler removes its queued what-0 messages and drops the reference.
            myFragment.clearHandler();
        }
    }


    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
