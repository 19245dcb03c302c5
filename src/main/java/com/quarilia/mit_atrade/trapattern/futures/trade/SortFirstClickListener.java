/*
 * Sorts the query results on the fragment's first sort key when the third title button is tapped,
 * switching direction on each tap. Both sort arrows are reset first, then only the first arrow
 * shows the new direction. A RequestTask then applies the OrderRequest to the adapter.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class SortFirstClickListener implements View.OnClickListener {
    final QueryResultFragment fragment;

    SortFirstClickListener(QueryResultFragment queryResultFragment) {
        this.fragment = queryResultFragment;
    }

    @Override
    public final void onClick(View view) {
        OrderRequest orderRequest;
        RequestTask.resetSortViews(this.fragment.sortViews);
        // sortOrder is shared with SortSecondClickListener, so after an ascending sort here, a tap
        // on the other column starts with a descending sort.
        if (this.fragment.sortOrder == 0) {
            this.fragment.sortOrder = 1;
            this.fragment.sortOneButton.setImageResource(R.drawable.ic_arrow_up);
            this.fragment.sortOneButton.setVisibility(View.VISIBLE);
            orderRequest = new OrderRequest(OrderRequest.ORDER_ASC, this.fragment.firstSortKey, this.fragment.adapter);
        } else {
            this.fragment.sortOrder = 0;
            this.fragment.sortOneButton.setImageResource(R.drawable.ic_arrow_down);
            this.fragment.sortOneButton.setVisibility(View.VISIBLE);
            orderRequest = new OrderRequest(OrderRequest.ORDER_DESC, this.fragment.firstSortKey, this.fragment.adapter);
        }
        new RequestTask().execute(new OrderRequest[]{orderRequest});
    }
}
