/*
 * Fetches the market account's available and withdrawable funds for TradeFundsGainFragment. It
 * sends the account name, stored funds password, bank id and trader number that LoginTask saved
 * into accountInfo, and the owner's progress bar is visible while it runs. A successful reply
 * enables the password, amount and submit controls, shows both amounts and sets maxAmount, the
 * upper limit that SubmitClickListener checks. A failed reply shows an error dialog and passes the
 * reply to dataHelper.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;

import java.util.HashMap;
import java.util.Map;

/*
* query account funds
*/
final class QueryFundsTask extends AsyncTask<Void, Void, Map> {
	final TradeFundsGainFragment owner;

	QueryFundsTask(TradeFundsGainFragment owner) {
		this.owner = owner;
	}

	@Override
	final protected Map doInBackground(Void[] dummy) {
		Map params = new HashMap();
		params.put("CUSTTRADEID", owner.accountInfo.getName());
		params.put("CUSTMONEYPWD", owner.accountInfo.getMaxValue());
		params.put("BANKID", owner.accountInfo.getUnit());
		// These are fixed codes sent with every query; WithdrawTask sends the same three values.
		params.put("BUSINTYPE", "0");
		params.put("MONEYSTY", "0");
		params.put("MONEYTYPE", "0");
		params.put("TRADERNO", owner.accountInfo.getScale());
		params.put("MEMO", "查询市场可用资金");

		return owner.api.queryMtzj90011(params);
	}

	@Override
	protected final void onPostExecute(Map map) {
		super.onPostExecute(map);

		Logger.debug(TradeFundsGainFragment.TAG, JsonFormatter.format(map.toString(), "  "));
		owner.progressBar.setVisibility(View.GONE);

		if (ResponseUtil.isSuccess(map)) {
			owner.passwordField.setEnabled(true);
			owner.amountField.setEnabled(true);
			owner.submitButton.setEnabled(true);

			// 可用资金
			if (map.containsKey("COMPENABLEMONEY") && map.get("COMPENABLEMONEY") != null) {
				// Each amount is written only when its key holds a non-null value; otherwise the
				// field keeps its earlier text.
				owner.enableMoneyField.setText(map.get("COMPENABLEMONEY").toString());
			}

			// 可出金
			if (map.containsKey("COMPOUTMONEY") && map.get("COMPOUTMONEY") != null) {
				// The limit is parsed from the reply text, so for example "1500.50" gives 1500.5.
				owner.maxAmount = Double.valueOf(map.get("COMPOUTMONEY").toString());
				owner.outMoneyField.setText(map.get("COMPOUTMONEY").toString());
			}
		} else {
			// After a failed query, input is locked until the task runs again and a later query
			// succeeds.
			owner.passwordField.setEnabled(false);
			owner.amountField.setEnabled(false);
			owner.submitButton.setEnabled(false);

			// The builder is created on first use and is then shared with WithdrawTask.
			if (owner.messageDialog == null) {
				owner.messageDialog = new CommonDialogBuilder(owner.getActivity());
			}
			owner.messageDialog.setMessage(TradeFundsGainFragment.getMessage(map, "可用资金查询出错"))
					.setPositiveButton("确定", new DismissDialogListener(owner));
			owner.messageDialog.create(false).show();
			owner.dataHelper.handleError(null, owner.context, map, false);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		owner.progressBar.setVisibility(View.VISIBLE);
	}
}
