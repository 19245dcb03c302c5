/*
 * Feeds the trade pager of TzpAtyFragmentTransaction: the title and page count come from the
 * owner's pageTitles array, and each position from 0 to 4 maps to a fragment.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class TzpPagerAdapter extends FragmentPagerAdapter {
    final TzpAtyFragmentTransaction owner;

    public TzpPagerAdapter(TzpAtyFragmentTransaction tzpAtyFragmentTransaction, FragmentManager fm) {
        super(fm);
        this.owner = tzpAtyFragmentTransaction;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // Titles are read from the owner's array on each call, so they must line up with the
        // positions in getItem.
        return owner.pageTitles[i];
    }

    @Override
    public final Fragment getItem(int i) {
        // Positions 0 to 2 all use TradeOrderFragment, told apart by the index passed in; 3 is
        // TradeTabFragment and 4 the deal detail list.
        switch (i) {
            case 0:
            case 1:
            case 2:
                return TradeOrderFragment.newInstance(i);
            case 3:
                return TradeTabFragment.newInstance();
            case 4:
                return DealDetailFragment.newInstance();
        }
        // Any position above 4 yields null, so pageTitles must not hold more than five entries.
        return null;
    }

    @Override
    public final int getCount() {
        // The page count follows the title array length.
        return owner.pageTitles.length;
    }
}
