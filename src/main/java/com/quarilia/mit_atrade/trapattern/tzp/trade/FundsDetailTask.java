/*
 * Fetches the account's fund summary off the main thread and writes up to four amounts into the
 * store fragment's header views. doInBackground builds the request from the fragment's account,
 * with the name as TRADERID and the alias as TRADEPWD, and calls TzpTradeApi.queryFunds.
 * onPostExecute runs on the UI thread and logs the formatted response. On success it fills the
 * views from the first DATAS row; on failure it passes the response to the fragment's dataHelper.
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

/**
 * This is a raw AsyncTask, so the parameters and result are plain Objects; the result is expected
 * to be the response Map.
 */
final class FundsDetailTask extends AsyncTask {

    final TradeStoreFragment fragment;

    FundsDetailTask(TradeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map param = new HashMap();

        // The request fields come from the fragment's account, which onCreate read from app
        // config.
        param.put("TRADEPWD", fragment.account.getAlias());
        param.put("TRADERID", fragment.account.getName());

        return new TzpTradeApi().queryFunds(param);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map parseData = (Map) result;
        super.onPostExecute(parseData);

        Logger.debug(TradeStoreFragment.TAG, JsonFormatter.format(parseData.toString(), "  "));

        if (ResponseUtil.isSuccess(parseData)) {
            List datas = (ArrayList) parseData.get("DATAS");
            Map mapData;

            // An empty DATAS list leaves all four views showing their old text, and only row 0 is
            // read when there are more rows.
            if (datas.size() > 0) {
                mapData = (Map) datas.get(0);
                
                // Each key is checked on its own, so a missing or null amount leaves only its own
                // view unchanged. A present value is cast to String before it is shown.
                if (mapData.containsKey("ENABLEMONEY")
                        && (mapData.get("ENABLEMONEY") != null)) {
                    fragment.enableMoneyView.setText(((String) (mapData.get("ENABLEMONEY"))).toString());
                }

                if (mapData.containsKey("MONEYREMAIN")
                        && (mapData.get("MONEYREMAIN") != null)) {
                    fragment.moneyRemainView.setText(((String) (mapData.get("MONEYREMAIN"))).toString());
                }

                if (mapData.containsKey("NEWMARKETVAL")
                        && (mapData.get("NEWMARKETVAL") != null)) {
                    fragment.newMarketValueView.setText(((String) (mapData.get("NEWMARKETVAL"))).toString());
                }

                if (mapData.containsKey("ASSETSSUM")
                        && (mapData.get("ASSETSSUM") != null)) {
                    fragment.assetsSumView.setText(((String) (mapData.get("ASSETSSUM"))).toString());
                }
            }
        } else {
            // A failed response produces no view updates and is passed to dataHelper with the
            // fragment's context.
            fragment.dataHelper.handleError(null, fragment.context, parseData, true);
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

    }

}
