/*
 * Fetches the account's funds summary in the background and shows it on the fragment.
 * doInBackground builds a request map from accountInfo and returns OtcTradeApi.queryFunds.
 * onPostExecute runs on the main thread: it casts the result to a map, logs it as formatted JSON
 * and, on success, copies the first DATAS row into the four funds text views. On failure it passes
 * the map to dataHelper.handleError and stops the funds poll. FundsRefreshHandler creates and
 * executes these tasks.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资金信息获取异步任务
 * 
 */
final class FundsDetailTask extends AsyncTask {

    final OtcOwnFragment fragment;

    FundsDetailTask(final OtcOwnFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected final Object doInBackground(Object[] params) {

        // In this raw map, TRADERNO takes accountInfo.getName(), TRADEPWD takes getAlias() and
        // TRADERID takes the code field.
        Map map = new HashMap();
        map.put("TRADERNO", fragment.accountInfo.getName());
        map.put("TRADEPWD", fragment.accountInfo.getAlias());
        map.put("TRADERID", fragment.accountInfo.code);

        OtcTradeApi api = new OtcTradeApi();
        return api.queryFunds(map);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected final void onPostExecute(Object result) {

        super.onPostExecute(result);
        Map<String, Object> resultMap = (Map<String, Object>) result;
        Logger.debug(OtcOwnFragment.LOG_TAG, JsonFormatter.format(resultMap.toString(), "  "));

        if (ResponseUtil.isSuccess(resultMap)) {
            ArrayList<Map<String, String>> resultList = (ArrayList<Map<String, String>>) resultMap
                    .get("DATAS");
            // An empty DATAS list leaves every text view showing its previous value.
            if (0 < resultList.size()) {
                Map<String, String> detailMap = resultList.get(0);

                // 可用资金 当前权益 占用保证金 风险率
                if (detailMap.containsKey("ENABLE_MONEY")
                        && null != detailMap.get("ENABLE_MONEY"))
                    fragment.usableFundsText.setText(detailMap.get("ENABLE_MONEY").toString());

                // Each field is written only when its key is present with a non-null value, so a
                // missing field keeps the old text.
                if (detailMap.containsKey("END_RIGHT")
                        && null != detailMap.get("END_RIGHT"))
                    fragment.currentProfitText.setText(detailMap.get("END_RIGHT").toString());

                if (detailMap.containsKey("TRADE_BAIL")
                        && null != detailMap.get("TRADE_BAIL"))
                    fragment.occupancyText.setText(detailMap.get("TRADE_BAIL").toString());

                if (detailMap.containsKey("FUND_RISK") && null != detailMap.get("FUND_RISK")) {

                    // The colour depends on the sign. A value such as "-0.35" contains a minus and
                    // turns green, while "12.5" turns red.
                    if (detailMap.get("FUND_RISK").toString().contains("-")) {
                        fragment.riskRatioText.setTextColor(fragment.getResources()
                                .getColor(R.color.green));
                    }
                    else {
                        fragment.riskRatioText.setTextColor(fragment.getResources()
                                .getColor(R.color.red));
                    }
                    fragment.riskRatioText.setText(detailMap.get("FUND_RISK").toString());
                }
            }
        }
        // 数据请求出错
        else {
            // After the error is handled, stopDetailHandler removes pending what-0 messages and
            // clears fundsHandler. Funds polling then stays off until loadData creates a new
            // FundsRefreshHandler.
            fragment.dataHelper.handleError(null, fragment.context, resultMap, true);
            fragment.stopDetailHandler();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
