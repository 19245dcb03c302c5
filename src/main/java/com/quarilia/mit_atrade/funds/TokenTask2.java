/*
 * Fetches a token in the background and, if the reply succeeds and carries TOKEN, starts
 * SubmitPayTask with it to send the deposit. The progress dialog opens before the request and
 * stays open through the deposit on success; on failure the error goes to the fragment's handler
 * and the dialog is closed.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.Map;

final class TokenTask2 extends AsyncTask<Void, Void, Map<String, Object>>
{
    final FundsPayFragment fragment;

    TokenTask2(FundsPayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected final Map<String, Object> doInBackground(Void... params) {
        // 请求 TOKEN
        CommonAdapter adapter = new CommonAdapter();
        return adapter.queryMt1009();
    }

    @Override
    protected final void onPostExecute(Map<String, Object> responseMap)
    {
        super.onPostExecute(responseMap);
        Logger.debug(FundsPayFragment.logTag, JsonFormatter.format(responseMap.toString(), "  "));

        if (ResponseUtil.isSuccess(responseMap) && responseMap.containsKey("TOKEN"))
        {
            String token = responseMap.get("TOKEN").toString();

            // 提交转帐操作
            SubmitPayTask task = new SubmitPayTask(fragment, token);
            // The progress dialog is not dismissed here; SubmitPayTask closes it when its reply
            // arrives.
            task.execute();
        }
        else
        {
            fragment.dataHelper.handleError(null, fragment.context, responseMap, true);

            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();

        // Guarded so a dialog already showing is not shown again.
        if (!fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }
}
