/*
 * Page listener for the OTC transaction pager that reacts only to page selection: it logs the
 * index, closes the host's trade menu and reopens it when index 4 is chosen.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.commons.base.log.Logger;

final class OtcTransactionPageListener implements ViewPager.OnPageChangeListener {

    /**
     * 宿主引用
     */
    final OtcAtyFragmentTransaction host;

    /**
     * 接收宿主引用作为参数<br>
     * 赋值给成员变量
     * @param frag
     */
    OtcTransactionPageListener(OtcAtyFragmentTransaction frag) {
        host = frag;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        Logger.debug(OtcAtyFragmentTransaction.logTag
                , "OnPageChangeListener position = " + position);
        // 关闭抽屉
        host.tradeHelper.closeMenu();
        // Closing first means the menu ends open only on index 4 and closed on every other page.
        switch (position) {
            case 4:
                // 打开抽屉
                host.tradeHelper.openMenu();
                break;
            default:
                break;
        }
    }
}
