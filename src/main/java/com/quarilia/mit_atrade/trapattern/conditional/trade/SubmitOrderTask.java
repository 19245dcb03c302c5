/*
 * Places a conditional order in the background through NfxgApi.a1018. It reads side, ware, prices,
 * quantity and condition from ConditionOrderFragment2 and attaches the token FetchTokenTask
 * obtained. On the UI thread it dismisses the loading dialog left up by FetchTokenTask, then
 * either confirms and resets the form or reports the error.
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
 * 委托下单
 */
final class SubmitOrderTask extends AsyncTask {

    final ConditionOrderFragment2 context;

    private String token;
    public SubmitOrderTask(ConditionOrderFragment2 context, String token) {
        super();
        this.context = context;
        this.token = token;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Map map = new HashMap();
        map.put("TRADERID", context.tradeDataProvider.getName());
        map.put("TRADEPWD", context.tradeDataProvider.getAlias());
        map.put("BUYORSAL", context.buyOrSell);
        map.put("WAREID", context.wareId);
        // PRICE comes from condPriceEdit and TOUCHPRICE from priceEdit. The text is trimmed but
        // not checked here, so an empty field is sent as an empty string.
        map.put("PRICE", context.condPriceEdit.getText().toString().trim());
        map.put("NUM", context.tradeEdit.getText().toString().trim());
        map.put("TOUCHPRICE", context.priceEdit.getText().toString().trim());
        map.put("CONDITION", context.priceCondition);
        map.put("TOKEN", token);
        return new NfxgApi().a1018(map);
    }


    @Override
    protected void onPostExecute(Object result) {
        Map map = (Map) result;
        super.onPostExecute(map);
        Logger.debug(ConditionOrderFragment2.TAG, JsonFormatter.format(map.toString(), "  "));
        context.dismissLoadingDialog();

        // On success it shows the text getMessage builds from the reply and 下单成功, refreshes the
        // order detail and calls resetInput. After a failure the form keeps its values.
        if (ResponseUtil.isSuccess(map)) {
            context.showMessageDialog(ConditionOrderFragment2.getMessage(map, "下单成功"));
            context.startOwnDetailRefreshTask();
            context.resetInput();
        } else {
            context.dataHelper.handleError(null, context.context, map, true);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
