/*
 * Click handler that re-sorts the order list by the BSFLOAT key. It clears the old row highlight
 * and sort icons, flips the fragment's shared sort step, and sends the built request through a new
 * RequestTask.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class BsFloatClickListener implements View.OnClickListener {
    final TradeOrderFragment owner;

    BsFloatClickListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        TradeOrderFragment.resetItemBackground(owner.lastSelectedView);
        RequestTask.resetSortViews(owner.imageButtons);
        OrderRequest request = new OrderRequest();
        // initialStep is shared with the other column listeners, so it flips from whatever value
        // the last sort click left: 0 becomes 1, and 1 or any other value becomes 0.
        if (owner.initialStep == 0) {
            owner.initialStep = 1;
        } else {
            owner.initialStep = 0;
        }
        TradeDataManager.prepareSortRequest(request, owner.loseMarketValImgBtn, owner.initialStep, owner.loadingBar, "BSFLOAT", owner.orderAdapter2);
        new RequestTask().execute(request);
    }
}
