/*
 * Selection listener that copies the chosen entry's WAREID and WARENAME from owner.wareList into
 * ConditionOrderFragment2. It then calls startOwnDetailTask to reload details for that entry.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareSelectedListener2 implements AdapterView.OnItemSelectedListener {

	final ConditionOrderFragment2 owner;

	WareSelectedListener2(ConditionOrderFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes wareList directly, so wareList must hold its entries in the order
		// the selector shows them. Both values are cast to String.
		owner.wareId = (String) ((Map) owner.wareList.get(position)).get(
				"WAREID");
		owner.wareName = (String) ((Map) owner.wareList.get(position)).get(
				"WARENAME");

		// 处理选中的合约，重新获取该合约的信息
		owner.startOwnDetailTask();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
