/*
 * Fetches a list for ComboDoFragment through NfxgApi.a1042, using the account's name and alias,
 * and replaces owner.items with the result. onPostExecute first ends the pull-to-refresh animation
 * on owner.listView, then either refills the items and redraws owner.adapter or passes the
 * response to owner.dataHelper.handleError.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class QueryOrderListTask extends AsyncTask<Void, Void, Object> {
    final ComboDoFragment owner;

    private QueryOrderListTask(ComboDoFragment owner) {
        this.owner = owner;
    }

    QueryOrderListTask(ComboDoFragment owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Void... params) {
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("TRADERID", owner.account.getName());
        options.put("TRADEPWD", owner.account.getAlias());
        return new NfxgApi().a1042(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        Map<String, Object> toastMessages = (Map<String, Object>) result;
        super.onPostExecute(toastMessages);

        Logger.debug(ComboDoFragment.TAG, JsonFormatter.format(toastMessages.toString(),
                "  "));

        // This is called before the success check, so the refresh indicator also stops when the
        // request fails.
        owner.listView.onRefreshComplete();
        if (ResponseUtil.isSuccess(toastMessages)) {
            // On success the response is logged a second time, in raw form after the formatted
            // copy above.
            Logger.debug(ComboDoFragment.TAG, toastMessages.toString());

            // DATAS is cast without a check. A missing entry makes addAll(null) throw after items
            // has already been cleared.
            ArrayList<Object> datas = (ArrayList<Object>) toastMessages.get("DATAS");
            // The list is cleared and refilled in place because owner.adapter reads this same
            // list. notifyDataSetChanged then redraws it.
            owner.items.clear();
            owner.items.addAll(datas);
            owner.adapter.notifyDataSetChanged();
        } else {
            owner.dataHelper.handleError(null, owner.context, toastMessages, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
