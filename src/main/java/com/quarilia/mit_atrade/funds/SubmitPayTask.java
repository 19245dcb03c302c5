/*
 * Sends the deposit request in the background with a token from TokenTask2, then reports the
 * result on the UI thread. The request combines account ids from the fragment's user info, fixed
 * codes, the typed amount and the token, plus password fields chosen by needPwd and pwdType.
 * Afterwards it closes the progress dialog that TokenTask2 opened, shows a result dialog for
 * success or failure, and clears the password field either way.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 转入操作 AsyncTask
 *
 */
final class SubmitPayTask extends AsyncTask<Void, Void, Map<String, Object>>
{
    final FundsPayFragment fragment;
    /**
     * Taken by TokenTask2 from its reply and sent unchanged as TOKEN.
     */
    private String token;

    public SubmitPayTask(FundsPayFragment fragment, String token)
    {
        this.fragment = fragment;
        this.token = token;
    }

    @Override
    protected final Map<String, Object> doInBackground(Void... params)
    {
        Map<String, String> requestMap = new HashMap<>();

        requestMap.put("CUSTBANKACCTNO", fragment.userInfo.getMinValue());
        requestMap.put("CUSTTRADEID", fragment.userInfo.getName());
        requestMap.put("BANKID", fragment.userInfo.getUnit());
        requestMap.put("BUSINTYPE", "0");
        requestMap.put("MONEYSTY", "0");
        requestMap.put("MONEYTYPE", "0");
        // The amount is sent as trimmed text rather than parsed, so it goes as
        // SubmitClickListener2 validated it, minus surrounding spaces.
        requestMap.put("CHANGEMONEY", fragment.amountEdit.getText().toString().trim());
        requestMap.put("MEMO", "入金交易");
        requestMap.put("TRADERNO", fragment.userInfo.getScale());
        requestMap.put("TOKEN", token);

        // pwdType 0 sends the typed fund password. pwdType 1 sends the stored getMaxValue value
        // plus the typed bank password. With no password needed, only the stored value is sent. A
        // needed password with any other pwdType sends neither field.
        if (fragment.needPwd)
        {
            if (fragment.pwdType == 0)
            {
                // 资金密码
                requestMap.put("CUSTMONEYPWD", fragment.pwdEdit.getText().toString().trim());
            }
            else if (fragment.pwdType == 1)
            {
                // 银行密码
                requestMap.put("CUSTMONEYPWD", fragment.userInfo.getMaxValue());
                requestMap.put("CUSTBANKPASS", fragment.pwdEdit.getText().toString().trim());
            }
        } else {
            requestMap.put("CUSTMONEYPWD", fragment.userInfo.getMaxValue());
        }

        return fragment.fundsService.queryMtzj9004(requestMap);
    }

    @Override
    protected final void onPostExecute(Map<String, Object> responseMap)
    {
        super.onPostExecute(responseMap);
        Logger.debug(FundsPayFragment.logTag, JsonFormatter.format(responseMap.toString(), "  "));

        // The dialog has stayed up since TokenTask2's onPreExecute, so it is closed here before
        // any result dialog appears.
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }

        if (ResponseUtil.isSuccess(responseMap))
        {
            // On success a server MSG is shown as it is; without one, a fixed text says the
            // request was sent and awaits review.
            if (responseMap.containsKey("MSG"))
            {
                if (fragment.resultDialog == null) {
                    fragment.resultDialog = new CommonDialogBuilder(fragment.getActivity());
                }
                fragment.resultDialog.setMessage(responseMap.get("MSG").toString())
                        .setPositiveButton("确定", new ResultClickListener(fragment));
                fragment.resultDialog.create(false).show();
            }
            else
            {
                // 转入发送成功
                if (fragment.resultDialog == null) {
                    fragment.resultDialog = new CommonDialogBuilder(fragment.getActivity());
                }
                fragment.resultDialog.setMessage("资金申请已成功发出，等待审核")
                        .setPositiveButton("确定", new ResultClickListener(fragment));
                fragment.resultDialog.create(false).show();
            }
        }
        else
        {
            if (fragment.resultDialog == null) {
                fragment.resultDialog = new CommonDialogBuilder(fragment.getActivity());
            }
            // The failure text comes from getMessage given the reply, with a fixed fallback text
            // passed in.
            fragment.resultDialog.setMessage(FundsPayFragment.getMessage(responseMap, "入金操作出错"))
                    .setPositiveButton("确定", new ResultClickListener(fragment));
            fragment.resultDialog.create(false).show();
        }

        // 清空密码
        fragment.pwdEdit.setText("");
    }
}
