/*
 * One checked-change handler serves all three funds tabs: when a button becomes checked, it maps
 * the button's id to FundsFragment.tabIndex 0, 1 or 2 and shows that child.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.E144.R;

final class FundsTabListener implements CompoundButton.OnCheckedChangeListener {
    final FundsFragment fragment;

    FundsTabListener(FundsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The previously checked button also reports here when it is unchecked; acting only on the
        // checked event avoids a second fragment swap.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.xg_funds_bt_pay: fragment.tabIndex = 0; break;
                case R.id.xg_funds_bt_gain: fragment.tabIndex = 1; break;
                case R.id.xg_funds_bt_detail: fragment.tabIndex = 2; break;
                default: break;
            }
            fragment.showCurrentFragment();
        }
    }
}
