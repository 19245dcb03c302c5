/*
 * Handles a tap on the entrust-quantity header of the revoke list. It drops the current selection,
 * flips the fragment's sort direction and reissues the list request sorted by "TRUSTNUM".
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;

final class CancelTrustClickListener implements View.OnClickListener {
    final RevokeFragment fragment;

    CancelTrustClickListener(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The selection is emptied before resorting, so the revoke button goes back to its confirm
        // text and gray background.
        fragment.adapter.clearSelection();
        fragment.selectedKeys.clear();
        fragment.revokeButton.setText("确认撤单");
        fragment.revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
        RequestTask.resetSortViews(fragment.sortViews);
        OrderRequest orderRequest = new OrderRequest();
        // sortOrder is shared with the YKBAIL header. From 0, this tap gives 1 (ascending), and a
        // YKBAIL tap right after gives 0 (descending).
        if (fragment.sortOrder == 0)
            fragment.sortOrder = 1;
        else
            fragment.sortOrder = 0;
        // Runs after resetSortViews; setOrderState then makes this header's button visible with
        // the new arrow.
        TradeHelper.setOrderState(orderRequest, fragment.priceNumSortButton,
                fragment.sortOrder, fragment.progressBar,
                "TRUSTNUM", fragment.adapter);
        new RequestTask().execute(orderRequest);
    }
}
