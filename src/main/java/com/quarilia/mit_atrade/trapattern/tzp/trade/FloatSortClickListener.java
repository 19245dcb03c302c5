/*
 * Handles a tap on the floating profit column header of the store list. It resets the count and
 * cost states, advances floatSortState and marks the header with an up or down arrow. It then
 * sends an ascending or descending "BSFLOAT" OrderRequest for the fragment's adapter to a new
 * RequestTask.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class FloatSortClickListener implements View.OnClickListener {
    
    /**
     * This is the fragment that holds the three sort states and arrows; OwnDetailTask replays the
     * float state from it after a reload.
     */
    final TradeStoreFragment fragment;
    
    FloatSortClickListener(TradeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The two other columns are cleared first so that only the float column stays sorted.
        fragment.countSortState = 0;
        fragment.costSortState = 0;

        // For example, the first tap moves 0 to 1 (ascending), the second moves 1 to 2
        // (descending) and the third moves 2 back to 1.
        if ((fragment.floatSortState == 0)
                || (fragment.floatSortState == 2)) {
            fragment.floatSortState = 1;
        } else {
            fragment.floatSortState = 2;
        }

        // 重置各个 Sort 箭头，准备响应新一轮排序
        RequestTask.resetSortViews(fragment.sortArrows);

        if (fragment.floatSortState != 0) {
            OrderRequest request;

            if (fragment.floatSortState == 1) {
                fragment.floatSortArrow.setImageResource(R.drawable.ic_arrow_up);
                fragment.floatSortArrow.setVisibility(View.VISIBLE);
                request = new OrderRequest(OrderRequest.ORDER_ASC,
                        "BSFLOAT", fragment.adapter);
            } else {
                fragment.floatSortArrow.setImageResource(R.drawable.ic_arrow_down);
                fragment.floatSortArrow.setVisibility(View.VISIBLE);
                request = new OrderRequest(OrderRequest.ORDER_DESC,
                        "BSFLOAT", fragment.adapter);
            }

            // The task is created per tap because an AsyncTask runs at most once.
            new RequestTask().execute(request);
        }

    }
}
