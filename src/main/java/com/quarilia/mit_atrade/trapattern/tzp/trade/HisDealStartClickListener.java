/*
 * Handles taps on the start-date view: it sets reloadPending so the next valid pick reloads, then
 * opens the start-date picker.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class HisDealStartClickListener implements View.OnClickListener {
    final HisDealFragment owner;

    HisDealStartClickListener(HisDealFragment hisDealFragment) {
        this.owner = hisDealFragment;
    }

    @Override
    public final void onClick(View view) {
        owner.reloadPending = true;
        owner.startDatePicker.show();
    }
}
