/*
 * Supplies the pages of a trade view pager: the count and titles come from transaction.pages, and
 * getItem builds the fragment for a position. FragmentPagerAdapter calls getItem only when no
 * fragment exists yet for that position.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;

public final class TradePagerAdapter extends FragmentPagerAdapter {

	final XGAtyFragmentTransaction transaction;

	public TradePagerAdapter(XGAtyFragmentTransaction transaction,
			FragmentManager fm) {
		super(fm);

		this.transaction = transaction;
	}

	@Override
	public final int getCount() {
		return this.transaction.pages.length;
	}

	@Override
	public final Fragment getItem(int position) {
		Logger.debug(XGAtyFragmentTransaction.TAG,
				"MyPagerAdapter getItem = " + position);

		BaseFragment fragment = null;
		// Positions 0 and 1 both use TradeFragment.newInstance with the position; 2 is
		// RevokeFragment, 3 and 4 are TradeOwnFragment and FundsFragment, and any other position
		// returns null.
		switch (position) {
		case 0:
			fragment = TradeFragment.newInstance(position);
			break;
		case 1:
			fragment = TradeFragment.newInstance(position);
			break;
		case 2:
			fragment = new RevokeFragment();
			break;
		case 3:
			fragment = new TradeOwnFragment();
			break;
		case 4:
			fragment = new FundsFragment();
			break;
		default:
			break;
		}

		return fragment;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// The position must be below pages.length, the same bound that getCount reports.
		return this.transaction.pages[position];
	}
}
