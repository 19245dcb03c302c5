/*
 * Shows or hides the stop-loss and take-profit input sections when their toggles change, matching
 * the toggle by its view id.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.quarilia.mit_atrade.E144.R;

final class OrderCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ConditionOrderFragment context;

    OrderCheckedChangeListener(ConditionOrderFragment context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.xg_zszy_toggle_zs:
                context.zsLayout.setVisibility(
                        (isChecked ? View.VISIBLE : View.GONE));
                // Clearing the price when the toggle is turned off means a hidden section keeps no
                // stale value in lossPriceEdit. The take-profit branch below does the same for
                // profitPriceEdit.
                if (!isChecked) context.lossPriceEdit.setText("");
                break;
            case R.id.xg_zszy_toggle_zy:
                context.zyLayout.setVisibility(
                        (isChecked ? View.VISIBLE : View.GONE));
                if (!isChecked) context.profitPriceEdit.setText("");
                break;
        }
    }
}
