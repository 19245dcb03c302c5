/*
 * Updates fields of ConditionOrderFragment2 when either of its two toggles changes. The trade
 * toggle switches buyOrSell and the quantity hint, and the price toggle switches priceCondition.
 * Other ids are ignored.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.E144.R;

final class ToggleCheckedListener implements
        CompoundButton.OnCheckedChangeListener {

    final ConditionOrderFragment2 owner;

    ToggleCheckedListener(ConditionOrderFragment2 from) {
        owner = from;
    }

    @Override
    public final void onCheckedChanged(
            CompoundButton toggle, boolean isChecked) {
        switch (toggle.getId()) {
            case R.id.xg_cond_toggle_trade:
                // The quantity field is cleared on every side change, so a quantity entered
                // against one limit is not carried over to the other.
                owner.tradeEdit.setText("");
                if (isChecked) {
                    owner.buyOrSell = "S";
                    // The hint shows the matching maximum. For example, a maxSellQty of 500 gives
                    // the hint "可卖500".
                    owner.tradeEdit.setHint("可卖" + owner.maxSellQty);
                } else {
                    owner.buyOrSell = "B";
                    owner.tradeEdit.setHint("可买" + owner.maxBuyQty);
                }
                break;
            case R.id.xg_cond_toggle_price:
                if (isChecked) {
                    // Checked maps to "B" and unchecked to "A".
                    owner.priceCondition = "B";
                } else {
                    owner.priceCondition = "A";
                }
                break;
            default:
                break;
        }
    }
}
