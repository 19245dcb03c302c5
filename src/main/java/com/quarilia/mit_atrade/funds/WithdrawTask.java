/*
 * Sends the withdrawal request with the token from TokenTask, the entered amount and the account
 * fields that LoginTask saved, choosing the password fields from the owner's hasPassword and
 * passwordType. When the reply arrives it closes the progress dialog. On success it shows the
 * server's MSG or a default pending-review message and refreshes the funds; otherwise it shows an
 * error message. It clears the password field on every outcome.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;

import java.util.HashMap;
import java.util.Map;

final class WithdrawTask extends AsyncTask<Void, Void, Map> {
	final TradeFundsGainFragment owner;
	/**
	 * The token from TokenTask's successful reply, sent unchanged as TOKEN.
	 */
	private String token;

	public WithdrawTask(TradeFundsGainFragment owner, String token) {
		this.owner = owner;
		this.token = token;
	}

	@Override
	protected final Map doInBackground(Void[] dummy) {
		Map params = new HashMap();
		params.put("CUSTBANKACCTNO", owner.accountInfo.getMinValue());
		params.put("CUSTTRADEID", owner.accountInfo.getName());
		params.put("BANKID", owner.accountInfo.getUnit());
		params.put("BUSINTYPE", "0");
		params.put("MONEYSTY", "0");
		params.put("MONEYTYPE", "0");
		params.put("TRADERNO", owner.accountInfo.getScale());
		params.put("CHANGEMONEY", owner.amountField.getText().toString().trim());
		params.put("MEMO", "出金交易");
		params.put("TOKEN", token);

		// 设置银行密码
		if (owner.hasPassword) {
			// Type 0 sends the typed password as CUSTMONEYPWD. Type 1 sends the stored funds
			// password as CUSTMONEYPWD and the typed one as CUSTBANKPASS. Any other type adds no
			// password parameter. Without a password row only the stored funds password is sent.
			if (owner.passwordType == 0) {
				params.put("CUSTMONEYPWD", owner.passwordField.getText().toString().trim());
			} else if (owner.passwordType == 1) {
				params.put("CUSTMONEYPWD", owner.accountInfo.getMaxValue());
				params.put("CUSTBANKPASS", owner.passwordField.getText().toString().trim());
			}
		} else {
			params.put("CUSTMONEYPWD", owner.accountInfo.getMaxValue());
		}

		return owner.api.queryMtzj9005(params);
	}

	@Override
	protected final void onPostExecute(Map map) {
		super.onPostExecute(map);

		Logger.debug(TradeFundsGainFragment.TAG, JsonFormatter.format(map.toString(), "  "));

		// 停止加载
		if (owner.loadingDialog.isShowing()) {
			owner.loadingDialog.dismiss();
		}

		// 处理数据
		if (ResponseUtil.isSuccess(map)) {
			// 成功
			if (map.containsKey("MSG")) {
				if (owner.messageDialog == null) {
					owner.messageDialog = new CommonDialogBuilder(owner.getActivity());
				}
				owner.messageDialog.setMessage(map.get("MSG").toString())
						.setPositiveButton("确定", new DismissDialogListener(owner));
				owner.messageDialog.create(false).show();
			} else {
				if (owner.messageDialog == null) {
					owner.messageDialog = new CommonDialogBuilder(owner.getActivity());
				}
				owner.messageDialog.setMessage("资金申请已成功发出，等待审核")
						.setPositiveButton("确定", new DismissDialogListener(owner));
				owner.messageDialog.create(false).show();
			}

			// Runs the funds query again so the shown amounts and maxAmount reflect the accepted
			// request.
			owner.refreshFunds();
		} else {

			if (owner.messageDialog == null) {
				owner.messageDialog = new CommonDialogBuilder(owner.getActivity());
			}
			owner.messageDialog.setMessage(TradeFundsGainFragment.getMessage(map, "出金操作出错"))
					.setPositiveButton("确定", new DismissDialogListener(owner));
			owner.messageDialog.create(false).show();
		}

		// Cleared on both outcomes so the password must be typed again for the next attempt.
		owner.passwordField.setText("");
	}
}
