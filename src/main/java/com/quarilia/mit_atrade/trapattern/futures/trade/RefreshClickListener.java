/*
 * On click, stops the fragment's pending and running requests, flips the sort order and sends a
 * fresh order query sorted by BHOLDNUM.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class RefreshClickListener
        implements View.OnClickListener
{
    final TradeFragment owner;

    RefreshClickListener(TradeFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        TradeFragment.stopTask(this.owner.pendingTask);
        RequestTask.stopTask(this.owner.runningRequest);
        OrderRequest request = new OrderRequest();
        // Toggles between 0 and 1: 0 becomes 1, and 1 or any other value becomes 0.
        if (this.owner.sortFlag == 0)
            this.owner.sortFlag = 1;
        else {
            this.owner.sortFlag = 0;
        }
        // The query key, mode and deal data are taken from the fragment as they stand at click
        // time.
        TradeHelper.setOrderState(request, this.owner.queryKey,
                this.owner.sortFlag, this.owner.queryMode, "BHOLDNUM", this.owner.dealData);

        RequestTask requestTask = new RequestTask();
        OrderRequest[] requests = new OrderRequest[1];
        requests[0] = request;
        requestTask.execute(requests);
    }
}
