/*
 * Container fragment with two radio tabs that swaps a child fragment in
 * xg_combo_fragment_container through the ComboTabListener built in the constructor. onCreateView
 * wires both buttons to that listener and then checks the first one, which makes the listener
 * place MyComboFragment as the first child. tabIndex and current are also written by the listener.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

public class ComboTradeFragment extends BaseFragment
{
	private static final String TAG = Logger.getTag(ComboTradeFragment.class);
	Fragment current;
	int tabIndex = 0;
	/**
	 * Built in the constructor so it exists before onCreateView attaches it to the buttons.
	 */
	CompoundButton.OnCheckedChangeListener tabListener;
	
	private PatternInfo account;
	
	private RadioButton myButton;
	
	private RadioButton doButton;
	
	public ComboTradeFragment()
	{
		tabListener =new ComboTabListener(this);
	}
	
	protected final void loadData()
	{
		
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		
		account = ATradeApp.appConfig.getPatternInfo();
	}
	
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = layoutInflater.inflate(R.layout.xg_trade_combo, container, false);

		myButton = (RadioButton) view.findViewById(R.id.xg_combo_bt_my); //我的套餐
		doButton = (RadioButton) view.findViewById(R.id.xg_combo_bt_do); //套餐操作

		myButton.setOnCheckedChangeListener(tabListener);
		doButton.setOnCheckedChangeListener(tabListener);
		// Listeners are attached before setChecked(true) so that this call reaches
		// ComboTabListener and the first child fragment is loaded.
		tabIndex = 0;
		myButton.setChecked(true);

		return view;
	}
}
