/*
 * Keeps TWAtyInformation's currentPage in step with the page the user selects and logs each
 * selection; only onPageSelected does any work.
 */
package com.quarilia.mit_atrade.trapattern.gxtw;

import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.commons.base.log.Logger;

final class InformationPageListener implements ViewPager.OnPageChangeListener
{
    final TWAtyInformation owner;

    InformationPageListener(TWAtyInformation information)
    {
        owner = information;
    }

    public final void onPageScrollStateChanged(int state)
    {

    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    public final void onPageSelected(int position)
    {
        // Selecting position 4 is logged but does not change currentPage, so currentPage keeps the
        // previously selected page.
        if (position != 4)
        {
            owner.currentPage = position;
        }
        Logger.debug("TWAtyInformation", "OnPageChangeListener position = " + position);
    }

}
