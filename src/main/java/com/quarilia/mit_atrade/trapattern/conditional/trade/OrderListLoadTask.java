/*
 * Loads the trader's condition orders into ConditionOrderFragment's list. doInBackground sends the
 * account name and alias through NfxgApi.a1020. onPostExecute dismisses the owner's progress
 * dialog. On success it replaces orderList with the DATAS list and notifies listAdapter; otherwise
 * it passes the response to the error helper.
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

final class OrderListLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {
    private final ConditionOrderFragment owner;

    /**
     * Private; instances are built through the byte overload, whose byte is ignored.
     */
    private OrderListLoadTask(ConditionOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Map<String, Object> doInBackground(Void... params) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("TRADERID", owner.account.getName());
        param.put("TRADEPWD", owner.account.getAlias());
        return new NfxgApi().a1020(param);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Map<String, Object> result) {
        super.onPostExecute(result);
        Logger.debug(ConditionOrderFragment.TAG, JsonFormatter.format(result.toString(), "  "));
        owner.progressDialog.dismiss();
        if (ResponseUtil.isSuccess(result)) {
            Logger.debug(ConditionOrderFragment.TAG, result.toString());
            // DATAS is cast to a raw ArrayList unchecked, so a success response must hold a list
            // there. Clear-then-addAll keeps the adapter's list object and only replaces its
            // contents.
            List<Map<String, Object>> list = (ArrayList) result.get("DATAS");

            owner.orderList.clear();
            owner.orderList.addAll(list);
            owner.listAdapter.notifyDataSetChanged();
        } else {
            owner.dataHelper.handleError(null, owner.context, result, true);
        }
    }

    // 构造方法
    OrderListLoadTask(ConditionOrderFragment owner, byte b) {
        this(owner);
    }
}
