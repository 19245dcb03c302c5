/*
 * Handles a click on the quantity column title of the revoke list. It clears every sort indicator,
 * flips the quantity sort state, and builds a new OrderRequest through the shared requester, which
 * a RequestTask then executes.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;

final class NumSortClickListener implements View.OnClickListener {
    final OtcRevokeFragment fragment;

    NumSortClickListener(OtcRevokeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        RequestTask.resetSortViews(fragment.sortViews);
        OrderRequest or = new OrderRequest();
        // State 1 becomes 0, and any other value, including the initial 0, becomes 1.
        if (fragment.numSortState == 1) {
            fragment.numSortState = 0;
        } else {
            fragment.numSortState = 1;
        }
        fragment.orderHelper.setSortState(or, fragment.sortNumButton, fragment.numSortState, "ORDER_NUM", fragment.adapter);
        new RequestTask().execute(or);
    }
}
