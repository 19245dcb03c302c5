package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;

/**
 * Toggles the price sort between states 0 and 1 and asks for a re-sort on ORDER_PRICE.
 */
final class PriceSortClickListener implements View.OnClickListener {
    final OtcRevokeFragment fragment;

    PriceSortClickListener(OtcRevokeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        // All sort arrows are cleared first so only the clicked column shows a direction.
        RequestTask.resetSortViews(fragment.sortViews);
        OrderRequest or = new OrderRequest();

        // The number sort state is left as it is, so switching columns keeps the other column's
        // last state.
        if (fragment.priceSortState == 1) {
            fragment.priceSortState = 0;
        } else {
            fragment.priceSortState = 1;
        }
        fragment.orderHelper.setSortState(or, fragment.sortPriceButton, fragment.priceSortState, "ORDER_PRICE", fragment.adapter);
        new RequestTask().execute(or);
    }
}
