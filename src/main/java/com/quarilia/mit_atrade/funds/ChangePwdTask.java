/*
 * Sends the password change request off the UI thread and handles the reply on it. doInBackground
 * picks the request keys and API from the global ATradeApp.tradePattern and reads the old and new
 * passwords from the fragment's fields; onPreExecute and onPostExecute show and hide the
 * fragment's loading dialog around it. On success the stored user is reset and the activities are
 * closed; otherwise the response goes to the fragment's data helper.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求，请求修改密码
 */
final class ChangePwdTask extends AsyncTask {
    final ChangePwdFragment fragment;
    ChangePwdTask(ChangePwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map params1 = new HashMap();
        // Starts as an empty map, so a trade pattern that matches none of the branches hands an
        // empty response to onPostExecute rather than null.
        Map result = new HashMap();
        // JQ and TZP send the same keys to queryMt1004; OTC takes TRADERID from user.code, adds
        // TRADERNO and names the new password NEWPASSWD; NFXG names the old password OLDPWD and
        // calls a1032.
        if (TradeType.JQ == ATradeApp.tradePattern) {
            params1.put("TRADERID", fragment.user.getName());
            params1.put("TRADEPWD", fragment.currentPwdEdit.getText().toString());
            params1.put("NEWPWD", fragment.newPwdEdit.getText().toString());
            result = new CommonAdapter().queryMt1004(params1);
        } else if (TradeType.OTC == ATradeApp.tradePattern) {
            params1.put("TRADERID", fragment.user.code);
            params1.put("TRADERNO", fragment.user.getName());
            params1.put("TRADEPWD", fragment.currentPwdEdit.getText().toString());
            params1.put("NEWPASSWD", fragment.newPwdEdit.getText().toString());
            result = new OtcTradeApi().changePassword(params1);
        } else if (TradeType.TZP == ATradeApp.tradePattern) {
            params1.put("TRADERID", fragment.user.getName());
            params1.put("TRADEPWD", fragment.currentPwdEdit.getText().toString());
            params1.put("NEWPWD", fragment.newPwdEdit.getText().toString());
            result = new CommonAdapter().queryMt1004(params1);
        } else if (TradeType.NFXG == ATradeApp.tradePattern) {
            params1.put("TRADERID", fragment.user.getName());
            params1.put("OLDPWD", fragment.currentPwdEdit.getText().toString());
            params1.put("NEWPWD", fragment.newPwdEdit.getText().toString());
            result = new NfxgApi().a1032(params1);
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map response = (Map) result;
        super.onPostExecute(response);
        Logger.debug(ChangePwdFragment.TAG, JsonFormatter.format(response.toString(), "  "));

        // Dismissal happens before the success check so the dialog closes on both outcomes.
        if (fragment.loadingDialog3.isShowing()) {
            fragment.loadingDialog3.dismiss();
        }

        if (ResponseUtil.isSuccess(response)) {
            fragment.showToast(ChangePwdFragment.getMessage(response, "修改密码成功"));
            // After a successful change the user state is reset and every activity tracked by the
            // host's activity manager is finished; the cast requires the host activity to be an
            // AtyFragmentTransactionMore.
            fragment.user.resetAll();
            ((AtyFragmentTransactionMore) fragment.getActivity()).getActivityManager().finishAll();
            fragment.getActivity().finish();//关闭当前Activity
        } else {
            fragment.dataHelper.handleError(null, fragment.context5, response, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (!fragment.loadingDialog3.isShowing()) {
            fragment.loadingDialog3.show();
        }
    }

}
