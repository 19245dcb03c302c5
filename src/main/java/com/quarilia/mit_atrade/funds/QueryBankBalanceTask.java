/*
 * Queries the bank card balance for the logged-in user through FundsAdapter.queryMtzj9006 and
 * shows the result in TradeFundsRemainFragment. Account fields come from the fragment's
 * PatternInfo and the password from the fragment's input; onPreExecute shows the progress bar, and
 * onPostExecute hides it, fills three list rows on success and swaps the login form for the list.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于查询余额
 */
final class QueryBankBalanceTask extends AsyncTask {
    final TradeFundsRemainFragment fragment;

    QueryBankBalanceTask(TradeFundsRemainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map request = new HashMap();
        request.put("CUSTBANKACCTNO", fragment.user.getMinValue());//客户银行帐号
        request.put("CUSTTRADEID", fragment.user.getName());//客户交易帐号
        request.put("BANKID", fragment.user.getUnit());//银行代码
        request.put("BUSINTYPE", "0");//业务类型
        request.put("MONEYSTY", "0");//币种
        request.put("MONEYTYPE", "0");//金额类型
        request.put("TRADERNO", fragment.user.getScale());//交易商代码
        request.put("MEMO", "查询银行卡余额");//摘要
        // accountType 0 sends the typed text as the funds password; 1 sends the stored funds
        // password plus the typed text as the bank password; any other value, such as the initial
        // -1, sends no password.
        if (fragment.accountType == 0) {
            request.put("CUSTMONEYPWD", fragment.passwordEdit.getText().toString().trim());//客户资金密码
        } else if (fragment.accountType == 1) {
            request.put("CUSTMONEYPWD", fragment.user.getMaxValue());//客户资金密码
            request.put("CUSTBANKPASS", fragment.passwordEdit.getText().toString().trim());//客户银行密码
        }
        return fragment.service.queryMtzj9006(request);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map response = (Map) result;
        super.onPostExecute(response);
        Logger.debug(TradeFundsRemainFragment.TAG, JsonFormatter.format(response.toString(), "  "));
        // Hidden before the success check so it disappears on both outcomes.
        fragment.progressBar.setVisibility(View.GONE);

        if (ResponseUtil.isSuccess(response)) {
            fragment.items.clear();
            // Always three rows: trader name, then BANKENABLEMONEY, then BANKEOUTMONEY for i = 2
            // via the default branch; a success response must carry both keys, since their values
            // are dereferenced.
            for (int i = 0; i < 3; i++) {
                FundsItem item = new FundsItem();
                switch (i) {
                    case 0:
                        item.label = "交易商";
                        item.value = fragment.user.getName();
                        break;
                    case 1:
                        item.label = "总可用资金";
                        item.value = response.get("BANKENABLEMONEY").toString();
                        break;
                    default:
                        item.label = "总可出资金";
                        item.value = response.get("BANKEOUTMONEY").toString();
                        break;
                }
                fragment.items.add(item);
            }
            fragment.adapter.notifyDataSetChanged();
            // Hiding the login layout and showing the list only on success keeps the form
            // available for another attempt after an error.
            fragment.loginLayout.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        } else {
            fragment.dataHelper.handleError(null, fragment.context3, response, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
