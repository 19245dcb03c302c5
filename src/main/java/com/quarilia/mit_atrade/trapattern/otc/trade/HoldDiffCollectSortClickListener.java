/*
 * Sorts the collect list by HOLD_DIFF from its fourth title button. It resets both collect sort
 * icons, flips collectSortState between 0 and 1, and records the column in collectSortSelected and
 * sortField. sortHelper applies this to collectSortFourButton and collectAdapter before a
 * RequestTask executes.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class HoldDiffCollectSortClickListener implements View.OnClickListener {

    final OtcOwnFragment fragment;

    HoldDiffCollectSortClickListener(final OtcOwnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        RequestTask.resetSortViews(fragment.collectSortViews);

        OrderRequest holdDiffSortRequest = new OrderRequest();
        // The state is shared with the COUNT_PRICE button. The first tap after setup turns 0 into
        // 1.
        if (1 == fragment.collectSortState) {
            fragment.collectSortState = 0;
        }
        else {
            fragment.collectSortState = 1;
        }
        fragment.collectSortSelected = true;
        fragment.sortField = "HOLD_DIFF";

        fragment.sortHelper.setSortState(holdDiffSortRequest,
                fragment.collectSortFourButton, fragment.collectSortState, "HOLD_DIFF",
                fragment.collectAdapter);
        new RequestTask().execute(holdDiffSortRequest);
    }

}
