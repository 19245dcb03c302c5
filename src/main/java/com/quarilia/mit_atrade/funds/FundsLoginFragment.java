/*
 * Login screen that asks for the funds password of the preset account before the funds page can be
 * used. onCreate builds the adapter, the first LoginTask, the account record and a non-cancelable
 * progress dialog. onCreateView inflates the form, fills the account field from the record and
 * locks it, and routes both the submit button and the show-password checkbox to one
 * LoginClickListener. That listener starts LoginTask, which reads passwordField and accountInfo,
 * drives loadingDialog and on success reopens the host activity.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

/**
 * 登录
 */
public class FundsLoginFragment extends BaseFragment {
    static final String TAG = Logger.getTag(FundsLoginFragment.class);

    FundsAdapter api;
    Context context;
    LoginTask loginTask;

    int loginState = 0;
    /**
     * Number of password-type replies received; PwdTypeTask moves on at 3.
     */
    int mPswTypeNum = 0;
    ProgressDialog loadingDialog;
    PatternInfo accountInfo;

    // resource
    private EditText accountField;
    EditText passwordField;
    CheckBox showPasswordBox;
    private Button submitButton;

    /**
     * One listener serves the submit button and the checkbox; it tells them apart by view id.
     */
    View.OnClickListener clickListener = new LoginClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = new FundsAdapter();
        context = getActivity();
        loginTask = new LoginTask(this);
        // LoginTask writes the login results into this record with its setters.
        accountInfo = ATradeApp.appConfig.getPatternInfo();

        loadingDialog = ProgressDialog.create(context);
        loadingDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        // The dialog is not cancelable, so the user cannot close it while a request runs.
        loadingDialog.setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup  container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trade_funds_login, container, false);
        accountField = (EditText)v.findViewById(R.id.trade_funds_login_edittext_account);
        passwordField = (EditText)v.findViewById(R.id.trade_funds_login_edittext_password);
        showPasswordBox = (CheckBox)v.findViewById(R.id.trade_funds_login_checkbox_password);
        submitButton = (Button)v.findViewById(R.id.trade_funds_login_btn_submit);

        submitButton.setOnClickListener(clickListener);
        showPasswordBox.setOnClickListener(clickListener);

        accountField.setText(accountInfo.getName());
        // The account name comes from the stored record and cannot be edited; only the password is
        // typed.
        accountField.setEnabled(false);

        return v;
    }

    @Override
    protected final void loadData() {
    }

    final void dismissProgressDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 刷新页面：宿主重新打开，进入资金页面
    final void mNextFragment() {
        // Reuses the intent that opened the host activity, adds intent_key_refresh = true and
        // starts it again.
        Intent intent = getActivity().getIntent();
        intent.putExtra("intent_key_refresh", true);
        startActivity(intent);
    }
}
