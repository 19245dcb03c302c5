/*
 * Places an order in two steps. doInBackground fetches a submit token through
 * CommonAdapter.queryMt1009. onPostExecute then runs on the UI thread: it builds the order
 * parameters from the app's NFXG pattern config and the fragment's form, and hands them to a
 * PlaceOrderTask2 on XgTradeHelper's executor. Without a TOKEN it shows a network-error toast
 * instead. The progress dialog is dismissed in both cases.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.HashMap;
import java.util.Map;

final class OrderSubmitTask extends AsyncTask<Object, Object, Object> {
    // 外部类实例
    private final TradeFragment myFragment;


    OrderSubmitTask(TradeFragment fragment) {
        this.myFragment = fragment;
    }

    /**
     * 获取提交委托交易的token
     */
    private static Map<String, Object> loadToken() {
        Map<String, Object> tokenResult = new HashMap<>();

        // Any exception from the query is swallowed and the empty map is returned, which
        // onPostExecute treats as a failure.
        try {
            CommonAdapter commonAdapter = new CommonAdapter();
            tokenResult = commonAdapter.queryMt1009();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tokenResult;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadToken();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object result) {
        Map<String, Object> tokenResult = (Map<String, Object>) result;
        if (tokenResult != null && tokenResult.size() > 0 && tokenResult.containsKey("TOKEN")) {
            // 配置信息
            PatternInfo patternInfo = ATradeApp.appConfig.
                    getPatternInfo(TradeType.NFXG);
            Map<String, String> orderParams = new HashMap<>();
            orderParams.put("TOKEN", tokenResult.get("TOKEN").toString());
            orderParams.put("TRADERID", patternInfo.getName());
            orderParams.put("TRADEPWD", patternInfo.getAlias());
            orderParams.put("SUBNO", patternInfo.detail);
            orderParams.put("WAREID", (String) myFragment.selectedWare.get("WAREID"));
            orderParams.put("NUM", myFragment.quantityEdit.getText().toString());
            // A buySellType of 0 is sent as buy, "B"; any other value is sent as sell, "S".
            orderParams.put("BUYORSAL", myFragment.buySellType == 0 ? "B" : "S");
            String price;
            // When price entry is disabled the price is sent as "0". Otherwise the input text is
            // sent exactly as typed, with no trimming or parsing.
            if (myFragment.priceEnabled) {
                price = myFragment.priceEdit.getText().toString();
                orderParams.put("PRICE", price);
            } else {
                price = "0";
                orderParams.put("PRICE", price);
            }

            // 提交交易
            XgTradeHelper tradeHelper = myFragment.tradeHelper;
            XgTradeHelper.executor.execute(new PlaceOrderTask2(tradeHelper, orderParams));
        } else {
            myFragment.showToast("网络错误！");
        }

        myFragment.progressDialog.dismiss();
        super.onPostExecute(tokenResult);
    }
}
