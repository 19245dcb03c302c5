/*
 * Hosts the funds-module change-password form, with the same three password fields, submit button
 * and loading dialog as ChangePwdFragment but its own layout. The static helpers take the fragment
 * as an argument and work on its package-private fields, so the submit listener and ChangePwdTask2
 * can drive validation, task launch, the dialog and field reset through them. onCreate must have
 * run before those helpers are used, because it creates the context, the first task, the user and
 * the dialog.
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

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

/**
 * 资金模块上的 修改密码Fragment
 */
public class FundsChangePwdFragment extends BaseFragment {
    static final String TAG = Logger.getTag(FundsChangePwdFragment.class);
    EditText currentPwdEdit;
    EditText newPwdEdit;
    EditText repeatPwdEdit;
    private Button submitButton;
    Context context2;
    ChangePwdTask2 changePwdTask;
    PatternInfo user;
    ProgressDialog loadingDialog2;

    /**
     * Only the plain space character counts; tabs and other whitespace are not detected.
     */
    static boolean containsSpace(String text) {
        return text.indexOf(" ") != -1;
    }

    /**
     * Starts a PENDING task, shows a wait toast while one is RUNNING, and replaces a FINISHED task
     * with a new ChangePwdTask2 because an AsyncTask runs only once; without a network the call
     * goes to LoginRedirector instead.
     */
    static void submitChangePwd(FundsChangePwdFragment fragment) {
        if (ResponseUtil.isNetworkAvailable(fragment.context2)) {
            if (fragment.changePwdTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.changePwdTask.execute();
            } else if (fragment.changePwdTask.getStatus() == AsyncTask.Status.RUNNING) {
                fragment.showToast("请稍后，正在请求...");
            } else if (fragment.changePwdTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.changePwdTask = new ChangePwdTask2(fragment, (byte) 0);
                fragment.changePwdTask.execute();
            }
        } else {
            LoginRedirector.redirect(fragment.getActivity());
        }
    }

    /**
     * Guarded by isShowing, so a call while the dialog is already visible does nothing.
     */
    static void showLoadingDialog(FundsChangePwdFragment fragment) {
        if (!fragment.loadingDialog2.isShowing()) {
            fragment.loadingDialog2.show();
        }
    }

    static void dismissLoadingDialog(FundsChangePwdFragment fragment) {
        if (fragment.loadingDialog2.isShowing()) {
            fragment.loadingDialog2.dismiss();
        }
    }

    /**
     * Empties all three password fields; needs onCreateView to have run, since the fields are
     * assigned there.
     */
    static void clearInputs(FundsChangePwdFragment fragment) {
        fragment.currentPwdEdit.setText("");
        fragment.newPwdEdit.setText("");
        fragment.repeatPwdEdit.setText("");
    }

    @Override
    protected final void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context2 = getActivity();
        changePwdTask = new ChangePwdTask2(this, (byte) 0);
        user = ATradeApp.appConfig.getPatternInfo();
        loadingDialog2 = ProgressDialog.create(context2);
        loadingDialog2.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        loadingDialog2.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_change_pwd, container, false);
        currentPwdEdit = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_current);
        newPwdEdit = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_new);
        repeatPwdEdit = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_repeat);
        submitButton = (Button) view.findViewById(R.id.trade_funds_change_pwd_btn_submit);
        submitButton.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Built by a field initializer, so it is ready before onCreateView sets it on the submit
     * button.
     */
    View.OnClickListener clickListener = new PwdSubmitListener(this);

}
