/*
 * Handles a tap on the cost-price column header of the store list. It clears the other two sort
 * states and flips the cost sort between ascending and descending. It then shows the matching
 * arrow and runs a new RequestTask with an OrderRequest keyed on "COSTPRICE" and the fragment's
 * adapter.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class CostSortClickListener implements View.OnClickListener {
    
    /**
     * This is the fragment whose sort state this listener writes; OwnDetailTask reads the same
     * fields after each refresh.
     */
    final TradeStoreFragment fragment;
    
    CostSortClickListener(TradeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only one column sorts at a time, so the count and float states drop to 0 first.
        fragment.countSortState = 0;
        fragment.floatSortState = 0;

        // A state of 0 or 2 becomes 1 and a state of 1 becomes 2, so repeated taps alternate
        // between ascending and descending.
        if ((fragment.costSortState == 0)
                || (fragment.costSortState == 2)) {
            fragment.costSortState = 1;
        } else {
            fragment.costSortState = 2;
        }

        // 重置各个 Sort 箭头，准备响应新一轮排序
        RequestTask.resetSortViews(fragment.sortArrows);

        if (fragment.costSortState != 0) {
            OrderRequest request;

            if (fragment.costSortState == 1) {
                fragment.costSortArrow.setImageResource(R.drawable.ic_arrow_up);
                fragment.costSortArrow.setVisibility(View.VISIBLE);
                request = new OrderRequest(OrderRequest.ORDER_ASC,
                        "COSTPRICE", fragment.adapter);
            } else {
                fragment.costSortArrow.setImageResource(R.drawable.ic_arrow_down);
                fragment.costSortArrow.setVisibility(View.VISIBLE);
                request = new OrderRequest(OrderRequest.ORDER_DESC,
                        "COSTPRICE", fragment.adapter);
            }

            // Each tap builds a new RequestTask because an AsyncTask instance can execute only
            // once.
            new RequestTask().execute(request);
        }

    }
}
