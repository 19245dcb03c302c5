/*
 * Sorts the detail list by HOLD_NUM from its third title button. Both detail sort icons are reset
 * and detailSortState flips between 0 and 1, with the first tap after setup turning 0 into 1. The
 * HOLD_DIFF detail button flips the same field, so changing columns also reverses the direction.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class HoldNumSortClickListener implements View.OnClickListener {

    final OtcOwnFragment fragment;

    HoldNumSortClickListener(final OtcOwnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        RequestTask.resetSortViews(fragment.detailSortViews);

        OrderRequest holdNumSortRequest = new OrderRequest();
        if (1 == fragment.detailSortState) {
            fragment.detailSortState = 0;
        }
        else {
            fragment.detailSortState = 1;
        }

        fragment.sortHelper.setSortState(holdNumSortRequest,
                fragment.detailSortThreeButton, fragment.detailSortState, "HOLD_NUM",
                fragment.detailAdapter);
        new RequestTask().execute(holdNumSortRequest);
    }

}
