/*
 * Cancels one condition order once OrderTokenTask has fetched a token. It builds the request from
 * the owner fragment's account and from the BILLNO and WAREID in its detailData, then sends it
 * through NfxgApi.a1017 off the main thread. Back on the main thread it hides the loading
 * indicator. It then shows the server message and reloads the order list, or passes the response
 * to the error helper.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

final class CancelOrderTask2 extends AsyncTask<Void, Void, Map<String, Object>> {
    final ConditionOrderFragment owner;

    private String token;

    public CancelOrderTask2(ConditionOrderFragment owner, String token) {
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
        // BILLNO is sent under the SERIALNO key; both detailData values are cast to String, so
        // they must be strings.
        param.put("SERIALNO", (String) owner.detailData.get("BILLNO"));
        param.put("WAREID", (String) owner.detailData.get("WAREID"));
        param.put("TOKEN", token);

        return new NfxgApi().a1017(param);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Map<String, Object> result) {
        super.onPostExecute(result);
        Logger.debug(ConditionOrderFragment.TAG, JsonFormatter.format(result.toString(), "  "));
        // Hiding comes before the branch, so the indicator that OrderTokenTask showed is closed on
        // success and on failure alike.
        ConditionOrderFragment.hideLoading(owner);
        if (ResponseUtil.isSuccess(result)) {
            owner.showMessage(ConditionOrderFragment.getMessage(result, "撤单成功"));
            owner.loadOrderList();
        } else {
            owner.dataHelper.handleError(null, owner.context, result, true);
        }
    }
}
