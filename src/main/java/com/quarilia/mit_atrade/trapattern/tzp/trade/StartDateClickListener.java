/*
 * Opens the fragment's start-date picker when the start-date label is clicked, after setting the
 * fragment's firstLoad flag to true.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class StartDateClickListener implements View.OnClickListener
{
    final HisOrderFragment fragment;

    StartDateClickListener(HisOrderFragment historyOrderListFragment)
    {
        this.fragment = historyOrderListFragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.firstLoad = true;
        fragment.startDatePicker.show();
    }
}
