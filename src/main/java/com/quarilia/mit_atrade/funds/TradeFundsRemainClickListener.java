/*
 * Handles the two clickable views of the bank-balance screen: the show-password checkbox switches
 * the password field's input type, and the submit button hides the keyboard, checks that a
 * password was typed and starts the fragment's QueryBankBalanceTask. The listener keeps no state
 * of its own; it reads accountType, passwordEdit and queryTask from TradeFundsRemainFragment and
 * may replace queryTask.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;

final class TradeFundsRemainClickListener implements View.OnClickListener {
    final TradeFundsRemainFragment fragment;

    TradeFundsRemainClickListener(TradeFundsRemainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.trade_funds_remain_login_checkbox_password://显示密码

                if (fragment.passwordCheckBox.isChecked()) {
                    fragment.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    fragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.trade_funds_remain_login_btn_submit://查询
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when no view has focus, so the keyboard is hidden
                // only when a window token is available.
                if (fragment.getActivity().getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                // The text is trimmed first, so a password of only spaces counts as empty; with an
                // accountType other than 0 or 1 no toast is shown and nothing is sent.
                if (StringUtil.isEmpty(fragment.passwordEdit.getText().toString().trim())) {
                    if (fragment.accountType == 0) {
                        fragment.showToast("请输入资金密码");
                    } else if (fragment.accountType == 1) {
                        fragment.showToast("请输入银行密码");
                    }
                } else {
                    if (ResponseUtil.isNetworkAvailable(fragment.context3)) {
                        // A finished AsyncTask cannot be rerun, so a FINISHED task is swapped for
                        // a new QueryBankBalanceTask; a RUNNING one only produces a wait toast.
                        if (fragment.queryTask.getStatus() == AsyncTask.Status.PENDING) {
                            fragment.queryTask.execute();
                        } else if (fragment.queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                            fragment.showToast("请稍后，正在请求...");
                        } else if (fragment.queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                            fragment.queryTask = new QueryBankBalanceTask(fragment);
                            fragment.queryTask.execute();
                        }
                    } else {
                        LoginRedirector.redirect(fragment.getActivity());
                    }
                }
                break;
        }
    }
}
