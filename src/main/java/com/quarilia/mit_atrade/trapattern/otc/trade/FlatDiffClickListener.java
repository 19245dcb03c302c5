/*
 * Toggles the flat-diff column's sort between 1 and 0 when the fourth title button is tapped, then
 * sends a sort request. All sort views are reset first, and then setSortState applies the new
 * state to sortButtonFour.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;

final class FlatDiffClickListener implements View.OnClickListener
{
	FlatDiffClickListener(OtcTransDealFragment fragment)
	{
		this.fragment = fragment;
	}

	public final void onClick(View view)
	{
		RequestTask.resetSortViews(fragment.sortViews);

		OrderRequest sortRequest = new OrderRequest();
		@SuppressWarnings("unused")
      OtcTradeRequester helper;

		// Any value other than 1, including the initial 0, becomes 1.
		if (fragment.flatDiffSort == 1)
		{
			fragment.flatDiffSort = 0;
		} else
		{
			fragment.flatDiffSort = 1;
		}
		// Set request params.
		helper = fragment.orderHelper;

		OtcTradeRequester.setSortState(sortRequest, fragment.sortButtonFour, fragment.flatDiffSort, "FLAT_DIFF", fragment.dealAdapter);

		// Start to send request.
		(new RequestTask()).execute(new OrderRequest[] { sortRequest });
	}

	final OtcTransDealFragment fragment;
}
