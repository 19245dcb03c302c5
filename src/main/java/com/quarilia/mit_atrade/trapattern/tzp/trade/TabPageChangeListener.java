/*
 * Reacts only to page selection on the trade ViewPager; the two scroll callbacks do nothing. Each
 * selection closes the host's menu through its tradeManager, and selecting position 4 reopens it
 * at once.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 翻页时关闭侧滑菜单，翻到最后一页（成交明细）时打开菜单
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TzpAtyFragmentTransaction host;

    TabPageChangeListener(TzpAtyFragmentTransaction activity) {
        host = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        Logger.debug(TzpAtyFragmentTransaction.TAG, "OnPageChangeListener position = " + position);
        host.tradeManager.closeMenu();
        // Positions are zero-based, so 4 is the fifth page.
        if (position == 4) {
            host.tradeManager.openMenu();
        }
    }
}
