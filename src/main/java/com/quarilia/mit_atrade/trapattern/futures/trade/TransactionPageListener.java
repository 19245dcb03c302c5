/*
 * Reacts to page changes in AtyFragmentTransaction by logging the new position and closing its
 * sliding menu. Selecting position 4, the fifth page, opens the menu again right after it was
 * closed.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.commons.base.log.Logger;

final class TransactionPageListener implements ViewPager.OnPageChangeListener{
    final AtyFragmentTransaction transaction;

    TransactionPageListener(AtyFragmentTransaction transaction)
    {
        this.transaction = transaction;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        Logger.debug(AtyFragmentTransaction.TAG, "OnPageChangeListener position = " + position);
        this.transaction.pageHelper.closeMenu();
        // Any position other than 4 leaves the menu closed.
        switch (position) {
            case 4:
                this.transaction.pageHelper.openMenu();
        }
    }
}
