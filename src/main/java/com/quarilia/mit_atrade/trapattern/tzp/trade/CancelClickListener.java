/*
 * Click handler that re-sorts the order list by the CANSNUM key. It resets the highlight and sort
 * icons, toggles the fragment-wide sort step between 0 and 1, and runs the resulting request on a
 * new RequestTask.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class CancelClickListener implements View.OnClickListener {
    final TradeOrderFragment owner;

    CancelClickListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        TradeOrderFragment.resetItemBackground(owner.lastSelectedView);
        RequestTask.resetSortViews(owner.imageButtons);
        OrderRequest request = new OrderRequest();
        if (owner.initialStep == 0) {
            owner.initialStep = 1;
        } else {
            owner.initialStep = 0;
        }
        // handForNumImgBtn is passed so prepareSortRequest gets this column's button together with
        // the new step and the loadingBar.
        TradeDataManager.prepareSortRequest(request, owner.handForNumImgBtn, owner.initialStep, owner.loadingBar, "CANSNUM", owner.orderAdapter2);
        new RequestTask().execute(request);
    }
}
