/*
 * Fetches an account summary for MyComboFragment off the UI thread and writes it into the
 * fragment's three text views. doInBackground sends the alias and name from owner.service through
 * NfxgApi.a1041. onPostExecute reads only the first DATAS entry and sets each view only when
 * MapUtil.hasValue finds its key. On failure the response goes to the owner's dataHelper, with
 * true as the last flag.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class QueryAccountTask3 extends AsyncTask<Void, Void, Object> {
    final MyComboFragment owner;

    private QueryAccountTask3(MyComboFragment owner) {
        this.owner = owner;
    }

    /**
     * This is the constructor MyComboFragment uses. It delegates to the private one and does not
     * keep the byte argument.
     */
    QueryAccountTask3(MyComboFragment owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Void... params) {
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("TRADEPWD", owner.service.getAlias());
        options.put("TRADERID", owner.service.getName());
        return new NfxgApi().a1041(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        Map<String, Object> toastMessages = (Map<String, Object>) result;
        super.onPostExecute(toastMessages);

        Logger.debug(MyComboFragment.TAG, JsonFormatter.format(toastMessages.toString(),
                "  "));

        if (ResponseUtil.isSuccess(toastMessages)) {
            // The cast to ArrayList is unchecked. A success response with no DATAS yields null
            // here, and the size() call then throws.
            List<Object> datas = (ArrayList<Object>) toastMessages.get("DATAS");
            // An empty DATAS list leaves all three views unchanged.
            if (datas.size() > 0) {
                Map<String, Object> item = (Map<String, Object>) datas.get(0);
                // Each key is checked on its own, so a missing key keeps the text that view
                // already shows.
                if (MapUtil.hasValue(item, "VALID_DATE")) {
                    // The value is cast to CharSequence, so a numeric VALID_DATE, QUOTA or
                    // USEABLE_QUOTA would throw a ClassCastException.
                    owner.validDateView.setText((CharSequence) item.get("VALID_DATE"));
                }
                if (MapUtil.hasValue(item, "QUOTA")) {
                    owner.quotaView.setText((CharSequence) item.get("QUOTA"));
                }
                if (MapUtil.hasValue(item, "USEABLE_QUOTA")) {
                    owner.useableQuotaView.setText((CharSequence) item.get("USEABLE_QUOTA"));
                }
            }
        } else {
            owner.dataHelper.handleError(null, owner.context, toastMessages, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
