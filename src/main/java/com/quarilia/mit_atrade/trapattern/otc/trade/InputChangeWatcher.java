/*
 * Watches an input for non-numeric text while honoring owner.suppressWatch. Its only work is in
 * afterTextChanged; the other two callbacks change nothing.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

final class InputChangeWatcher implements TextWatcher {
    final OtcOpenClosePositionFragment owner;

    InputChangeWatcher(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Returns early when the owner has suppressed watching or when the trimmed text is
        // numeric.
        if (owner.suppressWatch
                || NumberUtil.isNumber(s.toString().trim())) {
            return;
        }
        // 仅切换标志位，不做其他处理
        owner.suppressWatch = true;
        // After the set above, the flag is back to false when this call returns.
        owner.suppressWatch = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (owner.suppressWatch) {

        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
