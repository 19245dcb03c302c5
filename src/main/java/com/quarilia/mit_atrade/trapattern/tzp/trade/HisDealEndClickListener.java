/*
 * Handles taps on the end-date view: it sets reloadPending, then opens the fragment's end-date
 * picker dialog.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class HisDealEndClickListener implements View.OnClickListener {
    final HisDealFragment owner;

    HisDealEndClickListener(HisDealFragment hisDealFragment) {
        this.owner = hisDealFragment;
    }

    @Override
    public final void onClick(View view) {
        owner.reloadPending = true;
        owner.endDatePicker.show();
    }
}
