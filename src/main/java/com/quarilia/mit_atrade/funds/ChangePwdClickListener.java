/*
 * Validates the change-password form when its submit button is clicked and, if the input passes,
 * starts the fragment's ChangePwdTask. It reads the three password fields straight from
 * ChangePwdFragment and reuses or replaces that fragment's single task instance according to its
 * AsyncTask status.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;

final class ChangePwdClickListener implements View.OnClickListener {
    final ChangePwdFragment fragment;

    ChangePwdClickListener(ChangePwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.trade_funds_change_pwd_btn_submit:
                String currentPwd = fragment.currentPwdEdit.getText().toString();
                String newPwd = fragment.newPwdEdit.getText().toString();
                String repeatPwd = fragment.repeatPwdEdit.getText().toString();
                //判断密码中是不是有空格
                boolean newHasSpace = newPwd.indexOf(" ") != -1;
                boolean repeatHasSpace = repeatPwd.indexOf(" ") != -1;
                // The space check runs before the empty and length checks, so a form with an empty
                // field and a space in the new password shows the space message first; the current
                // password is not checked for spaces.
                if (newHasSpace || repeatHasSpace) {
                    fragment.showToast("请不要在密码中包含空格");
                    return;
                }

                // The checks stop at the first failure: any empty field, then a new password
                // length outside 6 to 15 inclusive (6 or 15 chars pass, 5 or 16 fail), then a
                // repeat that differs from the new password.
                if (StringUtil.isEmpty(currentPwd) || StringUtil.isEmpty(newPwd) || StringUtil.isEmpty(repeatPwd)) {
                    fragment.showToast("输入信息不完整");
                } else if (newPwd.length() < 6 || newPwd.length() > 15) {
                    fragment.showToast("密码长度限制在6到15之间");
                } else if (!newPwd.equals(repeatPwd)) {
                    fragment.showToast("新密码两次输入不一致");
                } else {
                    if (ResponseUtil.isNetworkAvailable(fragment.context5)) {
                        // An AsyncTask executes only once, so a PENDING task is started, a RUNNING
                        // one only shows a wait toast, and a FINISHED one is replaced by a fresh
                        // ChangePwdTask before executing.
                        if (fragment.changePwdTask.getStatus() == AsyncTask.Status.PENDING) {
                            fragment.changePwdTask.execute();
                        } else if (fragment.changePwdTask.getStatus() == AsyncTask.Status.RUNNING) {
                            fragment.showToast("请稍后，正在请求...");
                        } else if (fragment.changePwdTask.getStatus() == AsyncTask.Status.FINISHED) {
                            fragment.changePwdTask = new ChangePwdTask(fragment);
                            fragment.changePwdTask.execute();
                        }
                    } else {
                        // Without a network connection the click goes to LoginRedirector instead
                        // of sending the request.
                        LoginRedirector.redirect(fragment.getActivity());
                    }
                }
                break;
        }
    }
}
