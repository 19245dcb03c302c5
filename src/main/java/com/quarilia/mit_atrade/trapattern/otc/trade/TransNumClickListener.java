/*
 * Toggles the trans-num column's sort between 1 and 0 when the third title button is tapped, then
 * sends a sort request. All sort views are reset first, and then setSortState applies the new
 * state to sortButtonThree.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;

final class TransNumClickListener implements View.OnClickListener
{
	TransNumClickListener(OtcTransDealFragment fragment)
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
		if (fragment.transNumSort == 1)
		{
			fragment.transNumSort = 0;
		} else
		{
			fragment.transNumSort = 1;
		}
		// Set request params.
		helper = fragment.orderHelper;

		OtcTradeRequester.setSortState(sortRequest, fragment.sortButtonThree,
				fragment.transNumSort, "TRANS_NUM", fragment.dealAdapter);
		// Start to send request.
		(new RequestTask()).execute(new OrderRequest[] { sortRequest });
	}

	final OtcTransDealFragment fragment;
}
