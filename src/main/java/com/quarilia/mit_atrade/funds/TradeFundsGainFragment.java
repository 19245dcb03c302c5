/*
 * Withdrawal screen that moves money from the market account to the bank account. onCreate
 * prepares the adapter, the first TokenTask and QueryFundsTask, the account record and a
 * non-cancelable progress dialog, and onCreateView binds the form views. onActivityCreated runs
 * after both: it adjusts labels, decides whether a password is needed, fills the account fields
 * and starts the funds query. A submit runs SubmitClickListener, then ConfirmDialogListener,
 * TokenTask and WithdrawTask in turn. The tasks read and write this fragment's package-private
 * fields for input, state and dialogs, and WithdrawTask calls refreshFunds after a success.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

/**
 * 出金
 */
public class TradeFundsGainFragment extends BaseFragment {
    static final String TAG = Logger.getTag(TradeFundsGainFragment.class);

    // 资金相关接口
    FundsAdapter api;
    Context context;
    CommonDialogBuilder messageDialog;

    // 账户信息
    PatternInfo accountInfo;
    /**
     * Withdrawable amount from the last successful funds query, and null until one succeeds;
     * SubmitClickListener rejects amounts above it.
     */
    Double maxAmount;

    // 密码
    boolean hasPassword = false;
    /**
     * 0 means the field takes the funds password and 1 the bank password; the value stays -1 until
     * onActivityCreated reads it, and WithdrawTask picks its password parameters from it.
     */
    int passwordType = -1;

    CommonDialogBuilder confirmDialog;

    // 提示框
    ProgressDialog loadingDialog;
    /**
     * ConfirmDialogListener replaces this with a new instance when the previous one has finished.
     */
    TokenTask tokenTask;
    /**
     * Kept here so refreshFunds can tell whether a query is already running.
     */
    private QueryFundsTask queryTask;

    // resource
    RelativeLayout contentLayout;
    ProgressBar progressBar;
    View firstItem;
    EditText enableMoneyField;
    EditText outMoneyField;
    private EditText bankAccountField;
    private EditText tradeIdField;
    private TextView tradeIdLabel;
    EditText amountField;
    EditText passwordField;
    private LinearLayout passwordLayout;
    private TextView passwordLabel;
    Button submitButton;

    View.OnClickListener submitClickListener = new SubmitClickListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // For the NFXG pattern the first row is hidden and the trade id label is changed to read
        // as a bank card number.
        if (TradeType.NFXG == ATradeApp.tradePattern) {
            firstItem.setVisibility(View.GONE);
            tradeIdLabel.setText("银行卡卡号");
        }

        // The password row appears only when login stored a value through setAmount; for example
        // "1" shows the row labelled for the bank password.
        hasPassword = accountInfo.getAmount() != null;
        passwordLayout.setVisibility(hasPassword ? View.VISIBLE : View.GONE);

        // 设置密码
        if (hasPassword) {
            // Values other than 0 and 1 keep the label and hint from the layout.
            passwordType = Integer.parseInt(accountInfo.getAmount());
            if (passwordType == 0) {
                passwordLabel.setText("资金密码");
                passwordField.setHint("请输入资金密码");
            } else if (passwordType == 1) {
                passwordLabel.setText("银行密码");
                passwordField.setHint("请输入银行密码");
            }
        }

        bankAccountField.setText(accountInfo.getFormat());
        tradeIdField.setText(accountInfo.getName());

        // The first funds query starts here, and the password, amount and submit controls follow
        // its result.
        refreshFunds();

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
        // Sets the content area to a fixed height of 1200 px, whatever the screen size.
        lp.height = 1200;
        contentLayout.setLayoutParams(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = new FundsAdapter();
        context = this.getActivity();
        // Both tasks are created once here and replaced only after they finish, because an
        // AsyncTask can execute only once.
        tokenTask = new TokenTask(this);
        queryTask = new QueryFundsTask(this);
        accountInfo = ATradeApp.appConfig.getPatternInfo();

        loadingDialog = ProgressDialog.create(context);
        loadingDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trade_funds_gain, container, false);

        contentLayout = (RelativeLayout)v.findViewById(R.id.trade_funds_gain_content_layout);
        progressBar = (ProgressBar)v.findViewById(R.id.trade_funds_gain_progressbar);

        firstItem = v.findViewById(R.id.item_first);
        enableMoneyField = (EditText)v.findViewById(R.id.trade_funds_gain_edit_compenablemoney);
        outMoneyField = (EditText)v.findViewById(R.id.trade_funds_gain_edit_compoutmoney);
        bankAccountField = (EditText)v.findViewById(R.id.trade_funds_gain_edit_custbankacctno);
        tradeIdField = (EditText)v.findViewById(R.id.trade_funds_gain_edit_custtradeid);
        tradeIdLabel = (TextView)v.findViewById(R.id.trade_funds_gain_title_custtradeid);
        amountField = (EditText)v.findViewById(R.id.trade_funds_gain_edit_changemoney);
        passwordField = (EditText)v.findViewById(R.id.trade_funds_gain_edit_pwd);
        passwordLayout = (LinearLayout) v.findViewById(R.id.trade_funds_gain_layout_pwd);
        passwordLabel = (TextView) v.findViewById(R.id.trade_funds_gain_tv_pwd);
        submitButton = (Button)v.findViewById(R.id.trade_funds_gain_btn_submit);

        submitButton.setOnClickListener(submitClickListener);


        return v;
    }

    @Override
    protected final void loadData() {
    }

    /**
     * Starts the funds query if the network is available. A pending task is run, a running one
     * only brings up a wait toast, and a finished one is replaced and run again. Without network
     * the user is handed to LoginRedirector.
     */
    final void refreshFunds() {
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
                queryTask.execute();
            } else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                queryTask = new QueryFundsTask(this);
                queryTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }
}
