/*
 * Handles a tap on the count column header of the store list. It zeroes the cost and float sort
 * states and toggles the count sort. It then shows the up or down arrow and starts a RequestTask
 * that orders the fragment's adapter by "CANSNUM" in that direction.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class CountSortClickListener implements View.OnClickListener {
    
    /**
     * This fragment is shared with the other header listeners and OwnDetailTask, which all read
     * and write its sort fields directly.
     */
    final TradeStoreFragment fragment;
    
    CountSortClickListener(TradeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Clearing the other states keeps at most one column marked as sorted.
        fragment.costSortState = 0;
        fragment.floatSortState = 0;

        // The cycle runs 0 to 1 (up), 1 to 2 (down) and 2 back to 1, so the sort is never switched
        // off from here.
        if ((fragment.countSortState == 0)
                || (fragment.countSortState == 2)) {
            fragment.countSortState = 1;
        } else {
            fragment.countSortState = 2;
        }

        // 重置各个 Sort 箭头，准备响应新一轮排序
        RequestTask.resetSortViews(fragment.sortArrows);

        if (fragment.countSortState != 0) {
            OrderRequest request;
            
            if (fragment.countSortState == 1) {
                fragment.countSortArrow.setImageResource(R.drawable.ic_arrow_up);
                fragment.countSortArrow.setVisibility(View.VISIBLE);
                request = new OrderRequest(OrderRequest.ORDER_ASC,
                        "CANSNUM", fragment.adapter);
            } else {
                fragment.countSortArrow.setImageResource(R.drawable.ic_arrow_down);
                fragment.countSortArrow.setVisibility(View.VISIBLE);
                request = new OrderRequest(OrderRequest.ORDER_DESC,
                        "CANSNUM", fragment.adapter);
            }

            // A fresh task is needed for every tap, since a finished AsyncTask cannot be executed
            // again.
            new RequestTask().execute(request);
        }

    }
}
