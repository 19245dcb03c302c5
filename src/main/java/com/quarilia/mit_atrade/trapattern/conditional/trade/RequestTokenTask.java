/*
 * First step of the package request in ComboDoFragment. It shows the progress dialog and fetches a
 * token through CommonAdapter.queryMt1009 in the background. On success with a TOKEN entry it
 * starts ApplyPackageTask with that token, leaving the dialog open for that task to close. On
 * failure it reports the error and closes the dialog itself.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.HashMap;
import java.util.Map;

final class RequestTokenTask extends AsyncTask<Void, Void, Object> {
    final ComboDoFragment owner;

    private RequestTokenTask(ComboDoFragment owner) {
        this.owner = owner;
    }

    RequestTokenTask(ComboDoFragment owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Void... params) {
        return new CommonAdapter().queryMt1009();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        Map<String, Object> toastMessages = (Map<String, Object>) result;
        super.onPostExecute(toastMessages);

        // the token is not written to the log
        Map<String, Object> logged = new HashMap<String, Object>(toastMessages);
        // The removal acts on a copy, so toastMessages still holds TOKEN for the check and
        // hand-off below.
        logged.remove("TOKEN");
        Logger.debug(ComboDoFragment.TAG, JsonFormatter.format(logged.toString(),
                "  "));

        // Both conditions are required, so a success response without a TOKEN key takes the error
        // path. A TOKEN key mapped to null would throw on the toString call.
        if (ResponseUtil.isSuccess(toastMessages)
                && toastMessages.containsKey("TOKEN")) {
            new ApplyPackageTask(owner, toastMessages.get("TOKEN").toString()).execute(new Void[0]);
        } else {
            owner.dataHelper.handleError(null, owner.context, toastMessages, true);
            // The dialog from onPreExecute has to be closed here, because no ApplyPackageTask will
            // run to close it.
            ComboDoFragment.dismissProgressDialog(owner);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        ComboDoFragment.showProgressDialog(owner);
    }
}
