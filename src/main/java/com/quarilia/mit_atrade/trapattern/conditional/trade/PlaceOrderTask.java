/*
 * Submits a condition order with loss and profit prices, started by OrderTokenTask with a fresh
 * token. It reads the account, its detail field, wareId and the three input fields of
 * ConditionOrderFragment, then sends them through NfxgApi.a1016. On success it shows the message,
 * clears the inputs and reloads the order list.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

final class PlaceOrderTask extends AsyncTask<Void, Void, Map<String, Object>> {
    final ConditionOrderFragment owner;

    private String token;

    public PlaceOrderTask(ConditionOrderFragment owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Map<String, Object> doInBackground(Void... params) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("TRADEPWD", owner.account.getAlias());
        param.put("TRADERID", owner.account.getName());
        param.put("SUBNO", owner.account.detail);
        param.put("TOKEN", token);
        param.put("WAREID", owner.wareId);
        // A blank loss price is sent as "0" (an empty field gives DOWNPRICE=0); the profit price
        // below is handled the same way.
        String downPrice = owner.lossPriceEdit.getText().toString().trim();
        if (downPrice.equals("")) {
            downPrice = "0";
        }
        param.put("DOWNPRICE", downPrice);
        String upPrice = owner.profitPriceEdit.getText().toString().trim();
        if (upPrice.equals("")) {
            upPrice = "0";
        }
        param.put("UPPRICE", upPrice);
        // NUM gets no default, so a blank quantity is sent as an empty string.
        param.put("NUM", owner.quantityEdit.getText().toString().trim());

        return new NfxgApi().a1016(param);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Map<String, Object> result) {
        super.onPostExecute(result);
        Logger.debug(ConditionOrderFragment.TAG, JsonFormatter.format(result.toString(), "  "));
        // The indicator from OrderTokenTask is hidden before either branch.
        ConditionOrderFragment.hideLoading(owner);
        if (ResponseUtil.isSuccess(result)) {
            owner.showMessage(ConditionOrderFragment.getMessage(result, "下单成功"));
            ConditionOrderFragment.clearInputs(owner);
            owner.loadOrderList();
        } else {
            owner.dataHelper.handleError(null, owner.context, result, true);
        }
    }
}
