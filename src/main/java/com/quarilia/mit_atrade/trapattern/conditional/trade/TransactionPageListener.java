/*
 * Page-change listener for XGAtyFragmentTransaction's pager. It records the selected page as
 * currentIndex and closes the trade menu. Selecting page 4 instead opens the menu and leaves
 * currentIndex at the previous page.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 交易主页面滑动监听
 */
final class TransactionPageListener implements ViewPager.OnPageChangeListener {

    final XGAtyFragmentTransaction transaction;

    TransactionPageListener(XGAtyFragmentTransaction transaction) {
        this.transaction = transaction;
    }


    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skipping page 4 here means selectCurrentPage returns the user to the last other page
        // selected.
        if (position != 4) {
            transaction.currentIndex = position;
        }
        Logger.debug(XGAtyFragmentTransaction.TAG, "OnPageChangeListener position = " + position);
        // closeMenu runs on every selection, so for page 4 the menu is closed and then opened
        // again.
        transaction.tradeHelper.closeMenu();
        switch (position) {
            case 4:
                transaction.tradeHelper.openMenu();
                break;
        }
    }
}
