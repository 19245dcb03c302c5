/*
 * Handles clicks on the amount column header of the deal-detail list: it clears the sort arrows,
 * flips the fragment's toggleState between 0 and 1, and prepares a COMMMONEY sort request with
 * this column's arrow button, the progress bar and the adapter before running it on a new
 * RequestTask.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class CommMoneyClickListener implements View.OnClickListener
{
    final DealDetailFragment fragment;

    CommMoneyClickListener(DealDetailFragment tradeFragment)
    {
        this.fragment = tradeFragment;
    }

    @Override
    public final void onClick(View view)
    {
        RequestTask.resetSortViews(this.fragment.arrowViews);
        OrderRequest orderRequest = new OrderRequest();
        // toggleState is one field shared with the price/quantity header, so switching columns
        // keeps flipping the last value instead of starting over; loadData sets it to 1, so a
        // first click sends 0.
        if (this.fragment.toggleState == 0)
        {
            this.fragment.toggleState = 1;
        }
        else
        {
            this.fragment.toggleState = 0;
        }
        TradeDataManager.prepareSortRequest(orderRequest, this.fragment.commMoneyImageButton, this.fragment.toggleState, this.fragment.progressBar, "COMMMONEY", this.fragment.adapter);
        (new RequestTask()).execute(new OrderRequest[]
                {orderRequest});
    }
}
