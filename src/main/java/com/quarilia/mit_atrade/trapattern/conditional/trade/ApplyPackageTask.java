/*
 * Submits a package request on a background thread using a token passed in by RequestTokenTask,
 * then reports the outcome through the owning ComboDoFragment. onPreExecute shows the owner's
 * progress dialog. doInBackground builds the request from the owner's account and its result map
 * and calls NfxgApi.a1039. onPostExecute, on the UI thread, closes the dialog and then shows
 * either a success message or an error message.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

final class ApplyPackageTask extends AsyncTask<Void, Void, Object> {
    final ComboDoFragment owner;
    private String token;

    public ApplyPackageTask(ComboDoFragment owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    protected final Object doInBackground(Void... params) {
        // The alias is sent under TRADEPWD and the name under TRADERID. COMM is copied from
        // owner.result, and its TAOCANID entry is sent as PACKAGEID.
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("TRADEPWD", owner.account.getAlias());
        options.put("TRADERID", owner.account.getName());
        options.put("TOKEN", this.token);
        options.put("COMM", owner.result.get("COMM"));
        options.put("PACKAGEID", owner.result.get("TAOCANID"));
        return new NfxgApi().a1039(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        // The cast is unchecked. If the response is null, the toString call below throws a
        // NullPointerException on the UI thread.
        Map<String, Object> toastMessages = (Map<String, Object>) result;
        super.onPostExecute(toastMessages);

        Logger.debug(ComboDoFragment.TAG, JsonFormatter.format(toastMessages.toString(),
                "  "));

        // The dialog is closed before the branch, so it closes on both outcomes. That includes a
        // dialog that RequestTokenTask opened and left showing.
        ComboDoFragment.dismissProgressDialog(owner);

        if (ResponseUtil.isSuccess(toastMessages)) {
            // getMessage receives the response and a fallback text, one fallback for each branch.
            ComboDoFragment.showMessage(owner, ComboDoFragment.getMessage(toastMessages, "申请套餐成功"));
        } else {
            ComboDoFragment.showMessage(owner, ComboDoFragment.getMessage(toastMessages, "申请套餐出错"));
            // The error path passes false as the last flag to handleError, whereas the query tasks
            // in this package pass true.
            owner.dataHelper.handleError(null, owner.context, toastMessages, false);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        ComboDoFragment.showProgressDialog(owner);
    }
}
