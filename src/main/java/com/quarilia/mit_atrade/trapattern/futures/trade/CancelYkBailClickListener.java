/*
 * Same flow as the TRUSTNUM header, but for the column behind profitBailSortButton. It clears the
 * selection, toggles the sort direction and requests the list sorted by "YKBAIL".
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;

final class CancelYkBailClickListener implements View.OnClickListener {
    final RevokeFragment fragment;

    CancelYkBailClickListener(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.adapter.clearSelection();
        fragment.selectedKeys.clear();
        fragment.revokeButton.setText("确认撤单");
        fragment.revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
        RequestTask.resetSortViews(fragment.sortViews);
        OrderRequest orderRequest = new OrderRequest();
        // Any value other than 0 becomes 0, so the direction alternates on each tap. The flag is
        // shared with the TRUSTNUM header.
        if (fragment.sortOrder == 0)
            fragment.sortOrder = 1;
        else
            fragment.sortOrder = 0;
        // setOrderState maps 1 to ascending with an up arrow and anything else to descending with
        // a down arrow. The request itself is sent on the next line.
        TradeHelper.setOrderState(orderRequest, fragment.profitBailSortButton,
                fragment.sortOrder, fragment.progressBar,
                "YKBAIL", fragment.adapter);
        new RequestTask().execute(orderRequest);
    }
}
