/*
 * Supplies the trade activity's tab pages. The tab count and titles come from the activity's
 * pageTitles, and each position maps to one fragment type. FragmentPagerAdapter keeps the
 * fragments it has created, so getItem runs only when a page has no fragment yet.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 交易Tab
 */
public final class TradePagerAdapter extends FragmentPagerAdapter {
	final AtyFragmentTransaction transaction;

	public TradePagerAdapter(AtyFragmentTransaction transaction, FragmentManager fm) {
		super(fm);
		this.transaction = transaction;
	}
	
	@Override
	public final int getCount() {
		// Positions below handle 0 to 4 only; if pageTitles has more entries, getItem returns null
		// for positions 5 and up.
		return transaction.pageTitles.length;
	}

	@Override
	public final Fragment getItem(int position) {
		Logger.debug(AtyFragmentTransaction.TAG, "MyPagerAdapter getItem = " + position);
		BaseFragment fragment = null;
		switch (position) {
			// Positions 0 and 1 both build a TradeFragment, told apart by the position passed in.
			case 0:
				fragment = TradeFragment.newInstance(position);
				break;
			case 1:
				fragment = TradeFragment.newInstance(position);
				break;
			case 2:
				fragment = RevokeFragment.newInstance();
				break;
			case 3:
				fragment = PreOrdersFragment.newInstance();
				break;
			case 4:
				fragment = FifthTabFragment.newInstance();
				break;
		}
		// Stays null for any position not matched by the switch.
		return fragment;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return transaction.pageTitles[position];
	}
}
