/*
 * Checked-change listener shared by the two tab radio buttons of ComboTradeFragment; a newly
 * checked button sets owner.tabIndex from its id and puts a new MyComboFragment or ComboDoFragment
 * into the child container.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;

import com.quarilia.mit_atrade.E144.R;

final class ComboTabListener implements CompoundButton.OnCheckedChangeListener
{
	final ComboTradeFragment owner;
	
	ComboTabListener(ComboTradeFragment comboTradeFragment)
	{
		this.owner = comboTradeFragment;
	}	

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isCheck)
	{
		// Calls with isCheck false come from a button being unchecked and are ignored, so only the
		// newly checked button leads to a replace.
		if (isCheck) 
		{
			switch (compoundButton.getId())
			{
			case R.id.xg_combo_bt_my:
				owner.tabIndex = 0;
				break;
			case R.id.xg_combo_bt_do:
				owner.tabIndex = 1;
				break;
			}

			FragmentTransaction ft = owner.getChildFragmentManager().beginTransaction();
			switch (owner.tabIndex)
			{
			case 0:
				owner.current = new MyComboFragment();
				break;
			case 1:
				owner.current = new ComboDoFragment();
				break;
			}
			// A fresh fragment is built on each switch, so a tab's earlier state is not kept.
			ft.replace(R.id.xg_combo_fragment_container, owner.current).commit();
		}
	}
}
