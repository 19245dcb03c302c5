/*
 * Opens the fragment's end-date picker when the end-date label is clicked, after setting the
 * fragment's firstLoad flag to true.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class EndDateClickListener implements View.OnClickListener
{
    final HisOrderFragment fragment;

    EndDateClickListener(HisOrderFragment historyOrderListFragment)
    {
        this.fragment = historyOrderListFragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.firstLoad = true;
        fragment.endDatePicker.show();
    }
}
