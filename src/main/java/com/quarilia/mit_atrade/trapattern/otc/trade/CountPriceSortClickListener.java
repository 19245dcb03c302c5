/*
 * Sorts the collect list by COUNT_PRICE from its third title button. It resets both collect sort
 * icons, flips collectSortState between 0 and 1, and records the column in sortField and
 * collectSortSelected. sortHelper then applies the state to collectSortThreeButton and
 * collectAdapter before a RequestTask executes the request.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class CountPriceSortClickListener implements View.OnClickListener {

    final OtcOwnFragment fragment;

    CountPriceSortClickListener(final OtcOwnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        RequestTask.resetSortViews(fragment.collectSortViews);

        OrderRequest countPriceSortRequest = new OrderRequest();
        // collectSortState is shared with the HOLD_DIFF collect button, so moving to the other
        // column also reverses the direction.
        if (1 == fragment.collectSortState) {
            fragment.collectSortState = 0;
        }
        else {
            fragment.collectSortState = 1;
        }
        fragment.collectSortSelected = true;
        fragment.sortField = "COUNT_PRICE";

        fragment.sortHelper.setSortState(countPriceSortRequest,
                fragment.collectSortThreeButton, fragment.collectSortState, "COUNT_PRICE",
                fragment.collectAdapter);
        new RequestTask().execute(countPriceSortRequest);
    }

}
