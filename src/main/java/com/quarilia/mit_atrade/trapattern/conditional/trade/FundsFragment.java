/*
 * Funds screen with three radio tabs (pay, gain, today's detail), each swapping a child fragment
 * into one container, behind a fund-password dialog. onCreate loads the shared PatternInfo and
 * creates the first FundPwdCheckTask, the FundsAdapter service and a non-cancellable progress
 * dialog. onCreateView wires the tabs to FundsTabListener and calls loadData. When the fragment is
 * both visible and loaded, loadData rebuilds and shows the password dialog and selects the pay
 * tab. ConfirmPwdListener and CancelDialogListener act on the dialog's buttons, and
 * FundPwdCheckTask fills userAccount.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.BaseDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.funds.FundsPayFragment;
import com.quarilia.mit_atrade.funds.TradeFundsGainFragment;
import com.quarilia.mit_atrade.funds.TradeFundsTodayDetailFragment;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

public class FundsFragment extends BaseFragment {
    static final String logTag = Logger.getTag(FundsFragment.class);

    private RadioButton payRadio;
    private RadioButton gainRadio;
    private RadioButton detailRadio;
    private Fragment currentFragment;

    /**
     * Selects the child in showCurrentFragment: 0 pay, 1 gain, 2 today's detail; FundsTabListener
     * sets it.
     */
    int tabIndex = 0;
    int pageIndex = 0;

    CompoundButton.OnCheckedChangeListener tabListener = new FundsTabListener(this);

    /**
     * Static so the listeners and FundPwdCheckTask can read it; each buildPwdDialog call points it
     * at the newly inflated field.
     */
    static EditText pwdEdit;
    ProgressDialog progressDialog;
    BaseDialog pwdDialog;

    PatternInfo userAccount;
    /**
     * ConfirmPwdListener replaces this once it has finished, since an AsyncTask runs only once.
     */
    FundPwdCheckTask verifyTask;

    // 工具
    FundsAdapter fundsService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xg_trade_funds, container, false);

        payRadio = (RadioButton) view.findViewById(R.id.xg_funds_bt_pay);
        gainRadio = (RadioButton) view.findViewById(R.id.xg_funds_bt_gain);
        detailRadio = (RadioButton) view.findViewById(R.id.xg_funds_bt_detail);

        payRadio.setOnCheckedChangeListener(tabListener);
        gainRadio.setOnCheckedChangeListener(tabListener);
        detailRadio.setOnCheckedChangeListener(tabListener);

        // loaded is set first because loadData does nothing unless both loaded and userVisible are
        // true.
        loaded = true;
        loadData();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();

        userAccount = ATradeApp.appConfig.getPatternInfo();

        verifyTask = new FundPwdCheckTask(this, (byte) 0);

        // 初始化资金服务
        fundsService = new FundsAdapter();

        // 创建进度提示框
        progressDialog = ProgressDialog.create(context);
        progressDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        progressDialog.setCancelable(false);

        buildPwdDialog();
    }

    @Override
    protected final void loadData() {
        if (userVisible && loaded) {
            tabIndex = 0;
            // If pay was not checked, this fires FundsTabListener, which already shows the pay
            // child; showCurrentFragment below then replaces it once more.
            payRadio.setChecked(true);

            // Rebuilding gives the dialog a fresh layout and a fresh password field each time the
            // page loads.
            buildPwdDialog();
            pwdDialog.show();

            showCurrentFragment();
        }
    }

    final void showCurrentFragment() {
        // 隐藏键盘
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        switch (tabIndex) {
            // Each case creates a new child instance; an index outside 0 to 2 re-adds whatever
            // currentFragment already holds.
            case 0: currentFragment = new FundsPayFragment(); break;
            case 1: currentFragment = new TradeFundsGainFragment(); break;
            case 2: currentFragment = new TradeFundsTodayDetailFragment(); break;
            default: break;
        }
        ft.replace(R.id.xg_funds_fragment_container, currentFragment).commit();
    }

    private void buildPwdDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder(this.getActivity());
        View layout = LayoutInflater.from(context).inflate(R.layout.xg_trade_funds_login_dialog, null);
        pwdEdit = (EditText) layout.findViewById(R.id.xg_funds_dialog_edit_pwd);

        builder.setView(layout);
        builder.setNegativeButton("取消", new CancelDialogListener(this));
        builder.setPositiveButton("确定", new ConfirmPwdListener(this));

        pwdDialog = builder.create();
    }

    @Override
    public final void onHidden() {
        super.onHidden();
        // Detaching the child and clearing prices means the next loadData rebuilds the tab and
        // asks for the password again.
        if (currentFragment != null) getChildFragmentManager().beginTransaction().detach(currentFragment).commit();
        if (userAccount != null) userAccount.clearPrices();
        pageIndex = 0;
    }
}
