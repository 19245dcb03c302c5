/*
 * Gives the transaction screen's pager one fragment per title in tradePages, each built on demand
 * by position. Positions 0 and 1 both use OtcOpenClosePositionFragment, told apart by the position
 * passed to newInstance. Positions 2 to 4 each get their own fragment type.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 交易页PagerAdapter
 */
public final class TradePagerAdapter extends
												android.support.v4.app.FragmentPagerAdapter {
	final OtcAtyFragmentTransaction fragmentTransaction;

	/**
	 * 交易页PagerAdapter
	 * 
	 * @param fm
	 */
	public TradePagerAdapter(OtcAtyFragmentTransaction fragmentTransaction,
												FragmentManager fm) {
		super(fm);
		this.fragmentTransaction = fragmentTransaction;
	}

	@Override
	public final int getCount() {
		// getItem returns null for any position above 4, so this count should not exceed five.
		return fragmentTransaction.tradePages.length;
	}

	@Override
	public final Fragment getItem(int position) {
		Logger.debug(OtcAtyFragmentTransaction.logTag, "MyPagerAdapter getItem = " + position);
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			fragment = OtcOpenClosePositionFragment.newInstance(position);
			break;
		case 1:
			fragment = OtcOpenClosePositionFragment.newInstance(position);
			break;
		case 2:
			fragment = new OtcRevokeFragment();
			break;
		case 3:
			fragment = new OtcOwnFragment();
			break;
		case 4:
			fragment = new OtcTransDealFragment();
			break;
		}
		return fragment;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// Titles are indexed by the same position as getItem, so their order must match the
		// switch.
		return fragmentTransaction.tradePages[position];
	}
}
