/*
 * Shows the form for moving money from the user's bank account into the market account, and holds
 * the state shared by its listeners and tasks. onCreate loads the account info and prepares the
 * service, token task and progress dialog. onCreateView binds the form, and onActivityCreated then
 * fills it, so it relies on both having run first. A submit tap goes to SubmitClickListener2,
 * which validates the form and asks for confirmation. Confirming starts TokenTask2, which fetches
 * a token and then runs SubmitPayTask to send the deposit.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

public class FundsPayFragment extends BaseFragment
{
    static final String logTag = Logger.getTag(FundsPayFragment.class);

    // -- logic

    boolean needPwd = false;
    /**
     * Stays -1 until parsed. 0 selects a fund password, 1 a bank password, and any other value
     * keeps the field's default label and hint.
     */
    int pwdType = -1;

    // -- view

    private EditText bankAcctNoEdit;
    private EditText tradeIdEdit;
    EditText amountEdit;
    EditText pwdEdit;
    private LinearLayout pwdLayout;
    private TextView pwdLabel;

    private Button submitButton;
    View.OnClickListener submitClickListener;

    // -- service and data

    Context context;

    FundsAdapter fundsService;
    /**
     * ConfirmClickListener replaces this with a new instance once it has finished, because each
     * AsyncTask runs only once.
     */
    TokenTask2 tokenTask;
    CommonDialogBuilder confirmDialog;
    CommonDialogBuilder resultDialog;
    ProgressDialog progressDialog;
    PatternInfo userInfo;

    public FundsPayFragment()
    {
        // 输入按钮的点击监听事件
        submitClickListener = new SubmitClickListener2(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        needPwd = userInfo.getVolume() != null;
        pwdLayout.setVisibility(needPwd ? View.VISIBLE : View.GONE);

        if (needPwd)
        {
            // A volume that is not a decimal integer throws NumberFormatException here; for
            // example, "1" gives 1 and selects the bank password labels.
            pwdType = Integer.parseInt(userInfo.getVolume());
            if (pwdType == 0)
            {
                pwdLabel.setText("资金密码");
                pwdEdit.setHint("请输入资金密码");
            }
            else if (pwdType == 1)
            {
                pwdLabel.setText("银行密码");
                pwdEdit.setHint("请输入银行密码");
            }
        }

        bankAcctNoEdit.setText(userInfo.getFormat());
        tradeIdEdit.setText(userInfo.getName());
    }

    @Override
    protected final void loadData()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        fundsService = new FundsAdapter();
        tokenTask = new TokenTask2(this);

        userInfo = ATradeApp.appConfig.getPatternInfo();

        progressDialog = ProgressDialog.create(context);
        progressDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        // Not cancelable, so the user can't close it while the token and deposit requests are in
        // flight; the tasks dismiss it themselves.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // create
        View view = inflater.inflate(R.layout.trade_funds_pay, container, false);

        // reference
        bankAcctNoEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_custbankacctno);
        tradeIdEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_custtradeid);
        amountEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_changemoney);
        pwdEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_pwd);
        pwdLayout = (LinearLayout) view.findViewById(R.id.trade_funds_pay_layout_pwd);
        pwdLabel = (TextView) view.findViewById(R.id.trade_funds_pay_tv_pwd);

        submitButton = (Button) view.findViewById(R.id.trade_funds_pay_btn_submit);
        // The listener is created once in the constructor and reused each time the view is
        // recreated.
        submitButton.setOnClickListener(submitClickListener);

        return view;
    }
}
