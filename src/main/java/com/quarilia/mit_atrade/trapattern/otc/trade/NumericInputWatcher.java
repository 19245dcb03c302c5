/*
 * Recomputes the owner's stop prices as the user types. After each edit, the trimmed text is
 * passed to updateStopPrices, but only when NumberUtil.isNumber accepts it. Any other text leaves
 * the stop prices as they were, and the before and on-change callbacks do nothing.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

final class NumericInputWatcher implements TextWatcher {
    final OtcOpenClosePositionFragment owner;

    NumericInputWatcher(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (NumberUtil.isNumber(s.toString().trim())) {
            OtcOpenClosePositionFragment.updateStopPrices(owner, s.toString().trim());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
