/*
 * Checks the fund password typed into FundsFragment.pwdEdit and, on success, fills the shared
 * PatternInfo account from the response. onPreExecute shows the owner's progress dialog, and
 * doInBackground sends the account name and trimmed password through fundsService.queryMtzj9001.
 * onPostExecute copies the returned fields into userAccount, or reports the error. The VERSION
 * field picks the next step: "1" reads the three password types from this response and shows the
 * current tab at once, while "0" or a missing VERSION starts three PswTypeTask requests instead.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;

import java.util.HashMap;
import java.util.Map;

final class FundPwdCheckTask extends AsyncTask<Void, Void, Map<String, Object>> {
    private final FundsFragment owner;

    /**
     * Private; callers use the two-argument constructor, whose byte argument is ignored.
     */
    private FundPwdCheckTask(FundsFragment owner) {
        this.owner = owner;
    }
    // 资金密码验证
    @Override
    protected final Map<String, Object> doInBackground(Void... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("CUSTTRADEID", owner.userAccount.getName());
        map.put("CUSTMONEYPWD", FundsFragment.pwdEdit.getText().toString().trim());
        return owner.fundsService.queryMtzj9001(map);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Map<String, Object> result) {
        super.onPostExecute(result);
        Logger.debug(FundsFragment.logTag, JsonFormatter.format(result.toString(), "  "));
        if (ResponseUtil.isSuccess(result)) {
            // The trimmed entry is stored through setMaxValue. The BANKID, BANKNAME, BANKTYPE,
            // CUSTBANKACCTNO, IFRATE and MONEYTYPE keys below are read without a presence check,
            // so a success response must carry all of them.
            owner.userAccount.setMaxValue(FundsFragment.pwdEdit.getText().toString().trim());
            owner.userAccount.setUnit(result.get("BANKID").toString());
            owner.userAccount.setFormat(result.get("BANKNAME").toString());
            owner.userAccount.setPrecision(result.get("BANKTYPE").toString());
            owner.userAccount.setMinValue(result.get("CUSTBANKACCTNO").toString());
            owner.userAccount.setRounding(result.get("IFRATE").toString());
            owner.userAccount.setLotSize(result.get("MONEYTYPE").toString());
            // Optional keys fall back to an empty string, so a value from an earlier check is
            // overwritten rather than kept.
            if (MapUtil.hasKey(result, "TRADERNO"))
                owner.userAccount.setScale(result.get("TRADERNO").toString());
            else owner.userAccount.setScale("");

            if (MapUtil.hasKey(result, "ISQUERY"))
                owner.userAccount.setDefaultValue(result.get("ISQUERY").toString());
            else owner.userAccount.setDefaultValue("");
            // 根据版本字段决定密码类型的获取方式
            if (MapUtil.hasKey(result, "VERSION")) {
                // A VERSION other than "0" or "1" matches neither branch, so nothing more happens
                // and the progress dialog stays shown.
                String version = result.get("VERSION").toString();
                // 版本为0时，分别查询每一项密码类型
                if ("0".equals(version)) {
                    // Unlike version 1, this branch does not show the fragment or close the
                    // dialogs itself.
                    new PswTypeTask(owner, 1).execute();
                    new PswTypeTask(owner, 0).execute();
                    new PswTypeTask(owner, 2).execute();
                }
                // 版本为1时，直接取出每一项密码类型
                else if ("1".equals(version)) {
                    owner.userAccount.setVolume(result.get("INPWDTYPE").toString());
                    owner.userAccount.setAmount(result.get("OUTPWDTYPE").toString());
                    owner.userAccount.setTurnover(result.get("QUERYPWDTYPE").toString());
                    owner.showCurrentFragment();
                    // Each dialog is checked before dismissing because either may already be
                    // closed.
                    if (owner.progressDialog.isShowing()) owner.progressDialog.dismiss();
                    if (owner.pwdDialog.isShowing()) owner.pwdDialog.dismiss();
                    FundsFragment.pwdEdit.setText("");
                }
            } else {
                // 分别查询每一项密码类型
                new PswTypeTask(owner, 1).execute();
                new PswTypeTask(owner, 0).execute();
                new PswTypeTask(owner, 2).execute();
            }
        } else {
            // On failure the password dialog is not dismissed, so the user can retry, but the
            // field is emptied.
            owner.dataHelper.handleError(null, owner.context, result, true);
            if (owner.progressDialog.isShowing()) owner.progressDialog.dismiss();
            FundsFragment.pwdEdit.setText("");
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (!owner.progressDialog.isShowing()) owner.progressDialog.show();
    }

    // 构造方法
    FundPwdCheckTask(FundsFragment owner, byte b) {
        this(owner);
    }
}
