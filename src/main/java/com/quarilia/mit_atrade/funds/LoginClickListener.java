/*
 * Handles clicks on the login form. The submit button checks the password and starts the owner's
 * LoginTask, and the checkbox switches the password field between visible and masked input.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

/**
* click
*/
final class LoginClickListener implements View.OnClickListener {
	final FundsLoginFragment owner;

	LoginClickListener(FundsLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_funds_login_btn_submit:
			// The text is trimmed first, so input made only of spaces counts as empty and only
			// shows a toast.
			if (StringUtil.isEmpty(owner.passwordField.getText().toString().trim())) {
				owner.showToast("请输入资金密码");
			} else {
				if (ResponseUtil.isNetworkAvailable(owner.context)) {
					if (owner.loginTask.getStatus() == AsyncTask.Status.PENDING) {
						owner.loginTask.execute();
					} else if (owner.loginTask.getStatus() == AsyncTask.Status.RUNNING) {
						owner.showToast("请稍后，正在请求...");
					} else if (owner.loginTask.getStatus() == AsyncTask.Status.FINISHED) {
						// A finished task cannot run again, so a fresh LoginTask replaces the one
						// held by the owner.
						owner.loginTask = new LoginTask(owner);
						owner.loginTask.execute();
					}
				} else {
					LoginRedirector.redirect(owner.getActivity());
				}
			}

			break;
		case R.id.trade_funds_login_checkbox_password:
			if (owner.showPasswordBox.isChecked()) {
				// The checked state uses the visible-password variation; the unchecked branch
				// restores text class plus password variation to mask the characters.
				owner.passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				owner.passwordField.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			break;
		}
	}
}
