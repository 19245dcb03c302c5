/*
 * Shows the bank-balance query screen: a read-only account field, a password field with a
 * show-password checkbox and a submit button, and a list that QueryBankBalanceTask fills after a
 * successful query. Setup is split across the lifecycle in order: onCreate creates the
 * FundsAdapter service, context, first task and user; onCreateView finds the views and attaches
 * TradeFundsRemainClickListener; onActivityCreated binds the list adapter and configures the form
 * from the user's PatternInfo. The listener and task share this fragment's package-private fields
 * rather than receiving values as arguments.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.funds.adapter.FundsSimpleAdapter;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.ArrayList;

/**
 * 资金模块查询银行余额的Fragment
 */
public class TradeFundsRemainFragment extends BaseFragment {
    static final String TAG = Logger.getTag(TradeFundsRemainFragment.class);

    FundsAdapter service;
    Context context3;
    LinearLayout loginLayout;
    private Button loginButton;
    EditText passwordEdit;
    CheckBox passwordCheckBox;
    ListView listView;
    FundsSimpleAdapter adapter;
    /**
     * Backs the list adapter; QueryBankBalanceTask clears and refills it in place, so the adapter
     * keeps the same list instance.
     */
    ArrayList items = new ArrayList();
    private EditText accountEdit;
    ProgressBar progressBar;
    QueryBankBalanceTask queryTask;
    private CommonDialogBuilder infoDialog;

    PatternInfo user;
    /**
     * Stays -1 until onActivityCreated parses it; values other than 0 or 1 leave the password hint
     * and the request's password keys unset.
     */
    int accountType = -1;//用户登录的帐号类型。 0:资金密码；1：银行密码

    @Override
    protected final void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FundsSimpleAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        // When the stored default value is "N", querying is turned off by hiding the submit button
        // and disabling the password field, and a notice dialog is shown; the rest of the setup
        // still runs.
        if ("N".equals(ATradeApp.appConfig.getPatternInfo().getDefaultValue())) {
            loginButton.setVisibility(View.GONE);
            passwordEdit.setEnabled(false);

            if (infoDialog == null) {
                infoDialog = new CommonDialogBuilder(getActivity());
            }
            infoDialog.setMessage("对不起,该银行不支持查询余额").setPositiveButton("确定", new DismissDialogListener(this));
            infoDialog.create(false).show();
        }

        // getTurnover must hold an integer string, since Integer.parseInt throws
        // NumberFormatException otherwise; for example "1" selects the bank-password mode.
        this.accountType = Integer.parseInt(user.getTurnover());
        accountEdit.setText(user.getFormat());
        accountEdit.setEnabled(false);
        if (accountType == 0) {
            passwordEdit.setHint("请输入资金密码");
        } else if (accountType == 1) {
            passwordEdit.setHint("请输入银行密码");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new FundsAdapter();
        context3 = getActivity();
        queryTask = new QueryBankBalanceTask(this);
        user = ATradeApp.appConfig.getPatternInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_remain, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.trade_funds_remain_progressbar);
        loginLayout = (LinearLayout) view.findViewById(R.id.trade_funds_remain_login_layout);
        accountEdit = (EditText) view.findViewById(R.id.trade_funds_remain_login_edittext_account);
        passwordEdit = (EditText) view.findViewById(R.id.trade_funds_remain_login_edittext_password);
        passwordCheckBox = (CheckBox) view.findViewById(R.id.trade_funds_remain_login_checkbox_password);
        loginButton = (Button) view.findViewById(R.id.trade_funds_remain_login_btn_submit);
        listView = (ListView) view.findViewById(R.id.trade_funds_remain_listview);

        loginButton.setOnClickListener(clickListener);
        passwordCheckBox.setOnClickListener(clickListener);
        return view;
    }

    View.OnClickListener clickListener = new TradeFundsRemainClickListener(this);

}
