/*
 * Requests a one-time token through CommonAdapter.queryMt1009. If the reply succeeds and carries
 * TOKEN, it passes the token to the step chosen by tokenType: 0 starts SubmitOrderTask and 1
 * starts CancelOrderTask. The loading dialog appears before the request and stays up while the
 * follow-up task runs, because those tasks dismiss it. On failure it is dismissed here, after the
 * error has been reported.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.Map;

/**
 * 获取Token
 */
final class FetchTokenTask extends AsyncTask {

    final ConditionOrderFragment2 context;

    /***Token类型*/
    private int tokenType = -1;
    public FetchTokenTask(ConditionOrderFragment2 context, int tokenType) {
        super();
        this.context = context;
        this.tokenType = tokenType;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return new CommonAdapter().queryMt1009();
    }


    @Override
    protected void onPostExecute(Object result) {
        Map map = (Map) result;
        super.onPostExecute(map);
        Logger.debug(ConditionOrderFragment2.TAG, JsonFormatter.format(map.toString(), "  "));
        if (ResponseUtil.isSuccess(map) && map.containsKey("TOKEN")) {
            // Any tokenType other than 0 or 1 starts no follow-up task.
            if (tokenType == 0) {
                new SubmitOrderTask(context, map.get("TOKEN").toString()).execute(new Void[0]);
            } else if (tokenType == 1) {
                new CancelOrderTask(context, map.get("TOKEN").toString()).execute(new Void[0]);
            }
        } else {
            context.dataHelper.handleError(null, context.context, map, true);
            context.dismissLoadingDialog();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        context.showLoadingDialog();
    }
}
