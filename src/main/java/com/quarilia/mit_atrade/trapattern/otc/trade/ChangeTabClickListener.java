/*
 * Shared click handler for the fragment's two change buttons. Tapping button one hides layoutOne
 * and shows layoutTwo, and tapping button two does the reverse, so exactly one layout is visible
 * after either tap.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;

final class ChangeTabClickListener implements View.OnClickListener {

    final OtcOwnFragment fragment;

    ChangeTabClickListener(final OtcOwnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.otc_own_change_bt_one: {
                fragment.layoutOne.setVisibility(View.GONE);
                fragment.layoutTwo.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.otc_own_change_bt_two: {
                fragment.layoutOne.setVisibility(View.VISIBLE);
                fragment.layoutTwo.setVisibility(View.GONE);
                break;
            }
            // Any other view id leaves both layouts as they are.
            default: {
                break;
            }
        }
    }

}
