/*
 * Checks the withdrawal form and, only when every check passes, shows a confirmation dialog whose
 * buttons are CancelDialogListener and ConfirmDialogListener.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;

/**
* click
*/
final class SubmitClickListener implements View.OnClickListener {
	final TradeFundsGainFragment owner;

	SubmitClickListener(TradeFundsGainFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_funds_gain_btn_submit:
			String password = owner.passwordField.getText().toString();
			String amount = owner.amountField.getText().toString();
			// The checks run in order and stop at the first failure: an empty password when one is
			// required, a space in the password, a missing, non-numeric or non-positive amount, a
			// NumberUtil.isMoneyFormat failure, and then an amount above maxAmount. For example,
			// "0" and "-5" both fail the third check.
			if (owner.hasPassword && "".equals(password)) {
				owner.showToast("请输入密码信息");
			} else if (password.indexOf(" ") != -1) {
				owner.showToast("请不要在密码中包含空格");
			} else if ("".equals(amount) || !NumberUtil.isNumber(amount) || Double.valueOf(amount) <= 0) {
				owner.showToast("请输入正确金额");
			} else if (!NumberUtil.isMoneyFormat(amount)) {
				owner.showToast("资金格式不正确，最多有两位小数");
			} else if (Double.valueOf(amount) > owner.maxAmount) {
				owner.showToast("输入金额超出可取金额");
			} else {
				// The builder is kept on the owner and reused for later confirmations.
				if (owner.confirmDialog == null) {
					owner.confirmDialog = new CommonDialogBuilder(owner.getActivity());
				}
				owner.confirmDialog.setMessage("从您的市场账户向银行账户转入" + amount + "元");
				owner.confirmDialog.setNegativeButton("取消", new CancelDialogListener(owner));
				owner.confirmDialog.setPositiveButton("确定", new ConfirmDialogListener(owner));
				owner.confirmDialog.create(true).show();
			}
			break;
		}
	}
}
