/*
 * Hosts the change-password form: it inflates three password fields and a submit button, wires the
 * button to ChangePwdClickListener, and prepares the state that the listener and ChangePwdTask
 * read through package-private fields. onCreate must run before any click, since it sets the
 * context, the first task instance, the current PatternInfo user and the loading dialog.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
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
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

/**
 * 修改密码Fragment
 */
public class ChangePwdFragment extends BaseFragment {
    static final String TAG = Logger.getTag(ChangePwdFragment.class);
    EditText currentPwdEdit;
    EditText newPwdEdit;
    EditText repeatPwdEdit;
    private Button submitButton;
    /**
     * Activity captured in onCreate; the listener uses it for the network check and the task for
     * error handling.
     */
    Context context5;
    /**
     * The click listener replaces this once a run has finished, because an AsyncTask instance runs
     * only once.
     */
    ChangePwdTask changePwdTask;
    PatternInfo user;
    ProgressDialog loadingDialog3;

    @Override
    protected final void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context5 = getActivity();
        changePwdTask = new ChangePwdTask(this);
        user = ATradeApp.appConfig.getPatternInfo();
        // The dialog is built while the fragment is being created; the task shows it in
        // onPreExecute and hides it in onPostExecute.
        loadingDialog3 = ProgressDialog.create(context5);
        loadingDialog3.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        loadingDialog3.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_change_pwd, container, false);
        currentPwdEdit = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_current);
        newPwdEdit = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_new);
        repeatPwdEdit = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_repeat);
        submitButton = (Button) view.findViewById(R.id.trade_funds_change_pwd_btn_submit);
        submitButton.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Assigned by a field initializer during construction, so it exists before onCreateView
     * attaches it to the button even though it is declared last.
     */
    View.OnClickListener clickListener = new ChangePwdClickListener(this);

}
