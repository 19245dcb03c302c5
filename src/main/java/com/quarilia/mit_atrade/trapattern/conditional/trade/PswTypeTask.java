/*
 * Asks the funds service which password type applies to one IOTYPE and stores the answer on the
 * fragment's user account. Each successful reply increments the fragment's shared pageIndex
 * counter. When the counter reaches 3, for example after one reply each for types 0, 1 and 2, the
 * task shows the current page, closes both dialogs and clears the password input. A failed reply
 * goes to the error handler, closes the progress dialog and clears the input, but is not counted.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取密码类型的异步线程
 *
 */
final class PswTypeTask extends AsyncTask<Object, String, Object> {
    // 外部类实例
    final FundsFragment activity;

    /**
     * 请求的 IOTYPE
     */
    private int pswType;

    /**
     * pswTypeArg also picks the account setter in onPostExecute: 0 for volume, 1 for amount, 2 for
     * turnover. Any other value stores nothing.
     */
    public PswTypeTask(FundsFragment activity, int pswTypeArg) {
        this.activity = activity;
        this.pswType = pswTypeArg;
    }

    @Override
    protected final Object doInBackground(Object[] doInBackgroundArg0) {
        Map<String, String> pswTypeParams = new HashMap<>();
        pswTypeParams.put("IOTYPE", String.valueOf(pswType));
        pswTypeParams.put("BANKID", activity.userAccount.getUnit());
        pswTypeParams.put("CUSTTRADEID", activity.userAccount.getName());
        return activity.fundsService.queryMtzj90012(pswTypeParams);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        Map<String, Object> pswTypeRespParam = (Map<String, Object>) result;
        super.onPostExecute(pswTypeRespParam);
        Logger.debug(FundsFragment.logTag, JsonFormatter.format(pswTypeRespParam.toString(), "  "));

        if (ResponseUtil.isSuccess(pswTypeRespParam)) {
            if (pswTypeRespParam.containsKey("NEEDFLAG") &&
                    pswTypeRespParam.get("NEEDFLAG") != null) {
                String needFlag = pswTypeRespParam.get("NEEDFLAG").toString();
                // Only a NEEDFLAG of "Y" stores a type. Any other flag, or a missing one, leaves
                // the account field as it was, yet the reply still counts toward the three.
                if (needFlag.equals("Y")) {
                    // PASSTYPE is read only here, so a response with NEEDFLAG "Y" but no PASSTYPE
                    // throws.
                    String passType = pswTypeRespParam.get("PASSTYPE").toString();
                    switch (pswType) {
                        case 0:
                            activity.userAccount.setVolume(passType);
                            break;
                        case 1:
                            activity.userAccount.setAmount(passType);
                            break;
                        case 2:
                            activity.userAccount.setTurnover(passType);
                            break;
                    }
                }
            }



            // The increment and the check run together under the fragment's lock. The completion
            // step fires only when the count is exactly 3, so a fourth reply does not repeat it.
            synchronized (activity) {
                activity.pageIndex++;
                Logger.debug(FundsFragment.logTag, "mPswTypeNum = " + activity.pageIndex);
                // 三种密码类型都已返回
                if (activity.pageIndex == 3) {
                    Logger.debug(FundsFragment.logTag, "payPwdType = " + activity.userAccount.getVolume() +
                            "gainPwdType = " + activity.userAccount.getAmount() +
                            "remainPwdType = " + activity.userAccount.getTurnover());

                    activity.showCurrentFragment();
                    if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
                    if (activity.pwdDialog.isShowing()) activity.pwdDialog.dismiss();
                    FundsFragment.pwdEdit.setText("");
                }
            }
        } else {
            // Unlike the success path, the failure path leaves pwdDialog open.
            activity.dataHelper.handleError(null, activity.context, pswTypeRespParam, true);
            if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
            FundsFragment.pwdEdit.setText("");
        }
    }
}
