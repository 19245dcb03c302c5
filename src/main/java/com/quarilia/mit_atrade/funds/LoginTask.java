/*
 * Background login request for FundsLoginFragment. It posts the account name and the trimmed
 * password, and on success copies the returned bank and account fields into accountInfo. The
 * reply's VERSION picks the next step: "1" reads the three password types and reopens the host
 * activity, while "0" or a missing VERSION starts three PwdTypeTask runs. Error replies go to
 * dataHelper, null or empty replies show a toast, and both cases clear the password field and
 * close the progress dialog.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Intent;
import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;

import java.util.HashMap;
import java.util.Map;

final class LoginTask extends AsyncTask<Void, Void, Map> {
	final FundsLoginFragment owner;

	LoginTask(FundsLoginFragment owner) {
		this.owner = owner;
	}

	// 登录
	@Override
	final protected Map doInBackground(Void[] params) {
		Map postParams = new HashMap();
		postParams.put("CUSTTRADEID", owner.accountInfo.getName());
		postParams.put("CUSTMONEYPWD", owner.passwordField.getText().toString().trim());

		return owner.api.queryMtzj9001(postParams);
	}

	@Override
	protected final void onPostExecute(Map map) {
		super.onPostExecute(map);

		Logger.debug(FundsLoginFragment.TAG, JsonFormatter.format(map.toString(), "  "));

		// On success the trimmed password is kept through setMaxValue; QueryFundsTask and
		// WithdrawTask read it back with getMaxValue and send it as CUSTMONEYPWD.
		if (ResponseUtil.isSuccess(map)) {
			// 保存资金密码
			owner.accountInfo.setMaxValue(owner.passwordField.getText().toString().trim());

			// 数据
			owner.accountInfo.setUnit(map.get("BANKID").toString());
			owner.accountInfo.setFormat(map.get("BANKNAME").toString());

			owner.accountInfo.setPrecision(map.get("BANKTYPE").toString());
			owner.accountInfo.setMinValue(map.get("CUSTBANKACCTNO").toString());
			owner.accountInfo.setRounding(map.get("IFRATE").toString());
			owner.accountInfo.setLotSize(map.get("MONEYTYPE").toString());
			owner.accountInfo.setLotSize(map.get("MONEYTYPE").toString());

			// Optional fields are stored as empty strings when absent, so values from an earlier
			// login are not kept.
			if (MapUtil.hasValue(map, "TRADERNO")) {
				owner.accountInfo.setScale(map.get("TRADERNO").toString());
			} else {
				owner.accountInfo.setScale("");
			}

			if (MapUtil.hasValue(map, "ISQUERY")) {
				owner.accountInfo.setDefaultValue(map.get("ISQUERY").toString());
			} else {
				owner.accountInfo.setDefaultValue("");
			}

			if (MapUtil.hasValue(map, "VERSION")) {
				String version = map.get("VERSION").toString();
				// VERSION values other than "0" and "1" lead to no further step.
				if ("0".equals(version)) {
					new PwdTypeTask(owner, 1).execute();
					new PwdTypeTask(owner, 0).execute();
					new PwdTypeTask(owner, 2).execute();
				} else if ("1".equals(version)) {
					// 密码类型
					owner.accountInfo.setVolume(map.get("INPWDTYPE").toString());
					// OUTPWDTYPE, kept through setAmount, is what TradeFundsGainFragment reads to
					// decide whether a password row is shown and which password it asks for.
					owner.accountInfo.setAmount(map.get("OUTPWDTYPE").toString());
					owner.accountInfo.setTurnover(map.get("QUERYPWDTYPE").toString());

					// 刷新页面
					Intent intent = owner.getActivity().getIntent();
					intent.putExtra("intent_key_refresh", true);
					owner.startActivity(intent);

					if (owner.loadingDialog.isShowing()) {
						owner.loadingDialog.dismiss();
					}
				}
			} else {
				new PwdTypeTask(owner, 1).execute();
				new PwdTypeTask(owner, 0).execute();
				new PwdTypeTask(owner, 2).execute();
			}
		} else if (map != null && map.size() > 0) {
			// A reply with content that is not a success goes to dataHelper, and the password is
			// cleared so it must be typed again.
			owner.dataHelper.handleError(null, owner.context, map, true);
			if (owner.loadingDialog.isShowing()) {
				owner.loadingDialog.dismiss();
			}
			owner.passwordField.setText("");
		} else {
			// A null or empty reply is treated as a failed request.
			owner.showToast("请求发生了异常，请稍后重试！");

			if (owner.loadingDialog.isShowing()) {
				owner.loadingDialog.dismiss();
			}
			owner.passwordField.setText("");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// The dialog is shown only if not already visible, so a repeated start does not open a
		// second one.
		if (!owner.loadingDialog.isShowing()) {
			owner.loadingDialog.show();
		}
	}
}
