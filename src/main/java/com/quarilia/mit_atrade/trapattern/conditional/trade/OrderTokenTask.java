/*
 * Fetches a request token through CommonAdapter.queryMt1009 before an order action, then starts
 * the action named by action: 0 runs PlaceOrderTask and 1 runs CancelOrderTask2, each with the
 * token.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.Map;

final class OrderTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {
    final ConditionOrderFragment owner;

    /**
     * Any value other than 0 or 1 still fetches a token but starts no follow-up task, and the
     * loading indicator stays shown.
     */
    private int action = -1;

    public OrderTokenTask(ConditionOrderFragment owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // On success the follow-up task hides this indicator; on failure this task hides it.
        ConditionOrderFragment.showLoading(owner);
    }

    @Override
    protected final Map<String, Object> doInBackground(Void... params) {
        return new CommonAdapter().queryMt1009();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Map<String, Object> result) {
        super.onPostExecute(result);
        Logger.debug(ConditionOrderFragment.TAG, JsonFormatter.format(result.toString(), "  "));
        // A success response without TOKEN is handled like a failure.
        if (ResponseUtil.isSuccess(result) && result.containsKey("TOKEN")) {
            if (action == 0) {
                new PlaceOrderTask(owner, result.get("TOKEN").toString()).execute();
            } else if (action == 1) {
                new CancelOrderTask2(owner, result.get("TOKEN").toString()).execute();
            }
        } else {
            owner.dataHelper.handleError(null, owner.context, result, true);
            ConditionOrderFragment.hideLoading(owner);
        }
    }
}
