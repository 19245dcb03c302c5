/*
 * Handles taps on the order-history end-date view: it sets reloadPending, then shows the end-date
 * picker dialog of HisOrderFragment2.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class HisOrderEndClickListener implements View.OnClickListener {
    final HisOrderFragment2 owner;

    HisOrderEndClickListener(HisOrderFragment2 hisOrderFragment) {
        this.owner = hisOrderFragment;
    }

    @Override
    public final void onClick(View view) {
        owner.reloadPending = true;
        owner.endDatePicker.show();
    }
}
