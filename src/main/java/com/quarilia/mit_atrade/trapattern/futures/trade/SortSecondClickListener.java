/*
 * Sorts the query results on the fragment's second sort key, which is set only for type 2,
 * switching direction on each tap of the fourth title button. It resets both sort arrows, shows
 * only the second one with the new direction, and runs a RequestTask that applies the OrderRequest
 * to the adapter.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class SortSecondClickListener implements View.OnClickListener {
    final QueryResultFragment fragment;

    SortSecondClickListener(QueryResultFragment queryResultFragment) {
        this.fragment = queryResultFragment;
    }

    @Override
    public final void onClick(View view) {
        OrderRequest orderRequest;
        RequestTask.resetSortViews(this.fragment.sortViews);
        // 0 means the next tap sorts ascending; the flag is shared with the first column, so its
        // state carries over between the two columns.
        if (this.fragment.sortOrder == 0) {
            this.fragment.sortOrder = 1;
            this.fragment.sortTwoButton.setImageResource(R.drawable.ic_arrow_up);
            this.fragment.sortTwoButton.setVisibility(View.VISIBLE);
            orderRequest = new OrderRequest(OrderRequest.ORDER_ASC, this.fragment.secondSortKey, this.fragment.adapter);
        } else {
            this.fragment.sortOrder = 0;
            this.fragment.sortTwoButton.setImageResource(R.drawable.ic_arrow_down);
            this.fragment.sortTwoButton.setVisibility(View.VISIBLE);
            orderRequest = new OrderRequest(OrderRequest.ORDER_DESC, this.fragment.secondSortKey, this.fragment.adapter);
        }
        new RequestTask().execute(new OrderRequest[]{orderRequest});
    }
}
