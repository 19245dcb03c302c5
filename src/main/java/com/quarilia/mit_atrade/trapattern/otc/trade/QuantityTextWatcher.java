/*
 * Keeps the market screen's quantity field numeric: while isEditEnabled is false, any non-numeric
 * text is replaced with "1".
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.text.Editable;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

/**
 * 交易数量输入变更监听器
 */
final class QuantityTextWatcher implements
												android.text.TextWatcher {
	final OtcAtyTransMarketCP activity;

	/**
	 * 交易数量输入变更监听器
	 * 
	 */
	QuantityTextWatcher(OtcAtyTransMarketCP activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String value = s.toString().trim();
		if (activity.isEditEnabled == false) {
			if (NumberUtil.isNumber(value) == false) {
				// The flag is raised around setText because setText fires afterTextChanged again;
				// with the flag set, that nested call skips the check, and the flag is then
				// cleared.
				activity.isEditEnabled = true;
				activity.numEdit.setText("1");
				activity.isEditEnabled = false;
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		if (activity.isEditEnabled) {
			return;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
