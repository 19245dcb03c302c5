/*
 * Sorts the detail list by HOLD_DIFF when its fourth title button is tapped. Both detail sort
 * icons are reset and detailSortState flips between 0 and 1. sortHelper then applies it to
 * detailSortFourButton and detailAdapter before a RequestTask runs. Unlike the collect listeners,
 * it sets neither sortField nor a selection flag.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class HoldDiffSortClickListener implements View.OnClickListener {

    final OtcOwnFragment fragment;

    HoldDiffSortClickListener(final OtcOwnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        RequestTask.resetSortViews(fragment.detailSortViews);

        OrderRequest holdDiffSortRequest = new OrderRequest();
        if (1 == fragment.detailSortState) {
            fragment.detailSortState = 0;
        }
        else {
            fragment.detailSortState = 1;
        }

        fragment.sortHelper.setSortState(holdDiffSortRequest,
                fragment.detailSortFourButton, fragment.detailSortState, "HOLD_DIFF",
                fragment.detailAdapter);
        new RequestTask().execute(holdDiffSortRequest);
    }

}
