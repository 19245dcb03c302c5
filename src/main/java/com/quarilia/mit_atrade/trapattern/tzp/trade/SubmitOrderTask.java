/*
 * Submits an order after fetching a session token. doInBackground requests a session map through
 * CommonAdapter.queryMt1009. onPostExecute then builds a request from the token, the TZP pattern
 * credentials, the current ware and the price and quantity inputs. That request goes to
 * TradeDataManager.executor as a PlaceOrderTask when orderType is 0 and as a CancelOrderTask
 * otherwise. The progress dialog is dismissed in every case.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.HashMap;
import java.util.Map;

final class SubmitOrderTask extends AsyncTask {
    final TradeOrderFragment owner;

    SubmitOrderTask(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Delegates to the single-argument constructor; the byte argument is ignored.
     */
    SubmitOrderTask(TradeOrderFragment fragment, byte marker) {
        this(fragment);
    }

    /**
     * Any exception is printed and an empty map is returned, which onPostExecute treats the same
     * as a missing token.
     */
    private static Map requestSession() {
        Map session = new HashMap();
        try {
            CommonAdapter adapter = new CommonAdapter();
            session = adapter.queryMt1009();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return session;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return requestSession();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map session = (Map) result;
        // A null result, an empty map or a map without TOKEN all end with a toast and no order
        // being sent.
        if ((session != null) && (session.size() > 0) && (session.containsKey("TOKEN"))) {

            PatternInfo patternInfo = ATradeApp.appConfig.getPatternInfo(TradeType.TZP);
            HashMap request = new HashMap();
            request.put("TOKEN", session.get("TOKEN").toString());
            // orderType 0 always sends BUYORSAL "B" with the typed price.
            if (this.owner.orderType == 0) {
                request.put("TRADERID", patternInfo.getName());
                request.put("TRADEPWD", patternInfo.getAlias());
                request.put("WAREID", this.owner.currentWare.get("WAREID"));
                request.put("PRICE", this.owner.priceInput.getText().toString());
                request.put("NUM", this.owner.numInput.getText().toString());
                request.put("BUYORSAL", "B");
                TradeDataManager.executor.execute(new PlaceOrderTask(this.owner.tradeData, request));
            } else {
                // orderType 1 maps to "B"; any other value, such as 2, maps to "S".
                if (this.owner.orderType == 1) {
                    request.put("BUYORSAL", "B");
                } else {
                    request.put("BUYORSAL", "S");
                }
                request.put("TRADERID", patternInfo.getName());
                request.put("TRADEPWD", patternInfo.getAlias());
                request.put("WAREID", this.owner.currentWare.get("WAREID"));
                // Outside limit-price mode the price is sent as the literal "0", whatever the
                // input holds.
                if (this.owner.limitPriceMode) {
                    request.put("PRICE", this.owner.priceInput.getText().toString());
                }else{
                    request.put("PRICE","0");
                }
                request.put("NUM", this.owner.numInput.getText().toString());
                TradeDataManager.executor.execute(new CancelOrderTask(owner.tradeData, request));
            }
        }else{
            this.owner.showToast("网络错误！");
        }
        // This runs after either branch, so the progress dialog shown by ConfirmDialogListener is
        // always closed.
        this.owner.dialogHelper.dismiss();
        super.onPostExecute(session);
    }
}
