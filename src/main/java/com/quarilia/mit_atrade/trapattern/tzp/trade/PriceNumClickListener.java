/*
 * Handles clicks on the price/quantity header of the deal-detail list: it resets the sort arrows,
 * flips the fragment's toggleState between 0 and 1, and passes a NUM sort request with this
 * column's arrow button, the progress bar and the adapter to TradeDataManager.prepareSortRequest
 * before running it on a new RequestTask.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class PriceNumClickListener implements View.OnClickListener
{
    final DealDetailFragment fragment;

    PriceNumClickListener(DealDetailFragment tradeFragment)
    {
        this.fragment = tradeFragment;
    }

    @Override
    public final void onClick(View view)
    {
        RequestTask.resetSortViews(this.fragment.arrowViews);
        OrderRequest orderRequest = new OrderRequest();
        // toggleState is the same field CommMoneyClickListener flips, and loadData sets it to 1,
        // so the first click after a load sends 0.
        if (this.fragment.toggleState == 0)
        {
            this.fragment.toggleState = 1;
        }
        else
        {
            this.fragment.toggleState = 0;
        }
        TradeDataManager.prepareSortRequest(orderRequest, this.fragment.priceNumImageButton, this.fragment.toggleState, this.fragment.progressBar, "NUM", this.fragment.adapter);
        (new RequestTask()).execute(new OrderRequest[]
                {orderRequest});
    }
}
