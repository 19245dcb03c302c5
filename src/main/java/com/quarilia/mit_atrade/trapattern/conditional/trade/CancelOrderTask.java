/*
 * Cancels a conditional order in the background. It builds a request from the trader name and
 * alias held by the fragment's tradeDataProvider, the selected order's BILLNO and WAREID, and a
 * token handed in by FetchTokenTask, then sends it through NfxgApi.a1019. On the UI thread it
 * dismisses the loading dialog that FetchTokenTask left showing and reports the outcome.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 撤单
 */
final class CancelOrderTask extends AsyncTask {

    final ConditionOrderFragment2 context;

    private String token;
    public CancelOrderTask(ConditionOrderFragment2 context, String token) {
        super();
        this.context = context;
        this.token = token;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Map map = new HashMap();
        map.put("TRADEPWD", context.tradeDataProvider.getAlias());
        map.put("TRADERID", context.tradeDataProvider.getName());
        // The request's SERIALNO field is filled from the order detail's BILLNO entry, not from a
        // field of the same name.
        map.put("SERIALNO", context.orderDetail.get("BILLNO"));
        map.put("WAREID", context.orderDetail.get("WAREID"));
        map.put("TOKEN", token);
        return new NfxgApi().a1019(map);
    }


    @Override
    protected void onPostExecute(Object result) {
        Map map = (Map) result;
        super.onPostExecute(map);
        Logger.debug(ConditionOrderFragment2.TAG, JsonFormatter.format(map.toString(), "  "));
        context.dismissLoadingDialog();
        // On success the order detail is refreshed so the new state shows. On failure the shared
        // error handler reports the reply.
        if (ResponseUtil.isSuccess(map)) {
            context.showMessageDialog(ConditionOrderFragment2.getMessage(map, "撤单成功"));
            context.startOwnDetailRefreshTask();
        } else {
            context.dataHelper.handleError(null, context.context, map, true);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
