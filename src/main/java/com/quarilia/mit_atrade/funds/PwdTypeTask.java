/*
 * Asks the server in the background whether one transfer direction needs a password and of which
 * kind, and records the kind on the login fragment's account info. ioType sets both the IOTYPE
 * sent and the field that receives PASSTYPE: 0 sets volume, 1 amount, 2 turnover. Each successful
 * reply raises the fragment's shared counter, and the third moves the fragment on to its next
 * screen. A failed reply goes to the error handler and is not counted.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码类型控制任务
 *
 */
final class PwdTypeTask extends AsyncTask<Void, Void, Map<String, Object>>
{
    final FundsLoginFragment fragment;

    /**
     * 交易类型
     */
    private int ioType;

    /**
     * 交易类型
     */
    public PwdTypeTask(FundsLoginFragment fragment, int ioType)
    {
        this.fragment = fragment;
        this.ioType = ioType;
    }

    @Override
    protected final Map<String, Object> doInBackground(Void... params)
    {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("IOTYPE", String.valueOf(ioType));
        requestMap.put("BANKID", fragment.accountInfo.getUnit());
        requestMap.put("CUSTTRADEID", fragment.accountInfo.getName());

        // The bank and trade ids come from the fragment's account info; the returned map is
        // handled on the UI thread in onPostExecute.
        return fragment.api.queryMtzj90012(requestMap);
    }

    @Override
    protected final void onPostExecute(Map<String, Object> responseMap)
    {
        super.onPostExecute(responseMap);

        // 打印出 json 数据
        Logger.debug(FundsLoginFragment.TAG, JsonFormatter.format(responseMap.toString(), "  "));
        // The progress dialog is dismissed before the reply is examined, on success and failure
        // alike.
        fragment.dismissProgressDialog();
        if (ResponseUtil.isSuccess(responseMap))
        {
            if (responseMap.containsKey("NEEDFLAG"))
            {
                if (responseMap.get("NEEDFLAG") != null)
                {
                    String needFlag = responseMap.get("NEEDFLAG").toString();

                    // A NEEDFLAG other than "Y", or one that is null or absent, leaves the account
                    // field unchanged, but the reply still counts below.
                    if (needFlag.equals("Y"))
                    {
                        // PASSTYPE is read only here, so a reply with NEEDFLAG "Y" but no PASSTYPE
                        // throws.
                        String passType = responseMap.get("PASSTYPE").toString();
                        // Example: ioType 1 with PASSTYPE "1" stores "1" through setAmount; an
                        // ioType outside 0 to 2 stores nothing.
                        switch (ioType)
                        {
                            case 0:
                                fragment.accountInfo.setVolume(passType);
                                break;
                            case 1:
                                fragment.accountInfo.setAmount(passType);
                                break;
                            case 2:
                                fragment.accountInfo.setTurnover(passType);
                                break;
                        }
                    }
                }
            }

            // The counter is guarded by the fragment's lock. Only the exact value 3 logs the three
            // password types and opens the next fragment, so that happens once.
            synchronized (fragment)
            {
                ++fragment.mPswTypeNum;
                Logger.debug(FundsLoginFragment.TAG, "mPswTypeNum = " + fragment.mPswTypeNum);

                if (fragment.mPswTypeNum == 3)
                {
                    Logger.debug(FundsLoginFragment.TAG, "payPwdType = " + fragment.accountInfo.getVolume() +
                            "gainPwdType = " + fragment.accountInfo.getAmount() +
                            "remainPwdType = " + fragment.accountInfo.getTurnover());
                    //进入下一Fragment
                    fragment.mNextFragment();
                }
            }
        }
        else
        {
            fragment.dataHelper.handleError(null, fragment.context, responseMap, true);
        }
    }
}
