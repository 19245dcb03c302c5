/*
 * Supplies the information screen's pages: the titles and the page count come from the owning
 * activity's pageTitles array, and each position builds its own fragment class.
 * FragmentPagerAdapter calls getItem only when its fragment manager does not yet hold a fragment
 * for that position.
 */
package com.quarilia.mit_atrade.trapattern.gxtw;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarilia.mit_atrade.commons.base.activity.VisibilityFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.gxtw.info.FifthInfoFragment;
import com.quarilia.mit_atrade.trapattern.gxtw.info.FirstInfoFragment;
import com.quarilia.mit_atrade.trapattern.gxtw.info.FourthInfoFragment;
import com.quarilia.mit_atrade.trapattern.gxtw.info.SecondInfoFragment;
import com.quarilia.mit_atrade.trapattern.gxtw.info.SixthInfoFragment;
import com.quarilia.mit_atrade.trapattern.gxtw.info.ThirdInfoFragment;

public final class InformationPagerAdapter extends FragmentPagerAdapter
{

    final TWAtyInformation owner;

    public InformationPagerAdapter(TWAtyInformation information, FragmentManager fm)
    {
        super(fm);
        owner = information;
    }

    @Override
    public final CharSequence getPageTitle(int position)
    {
        // Reads the owner's array directly, so initViews must fill pageTitles before the pager
        // asks for titles or for the count.
        return owner.pageTitles[position];
    }

    @Override
    public final int getCount()
    {
        return owner.pageTitles.length;
    }

    @Override
    public final Fragment getItem(int position)
    {
        Logger.debug("TWAtyInformation", "MyPagerAdapter getItem = " + position);

        VisibilityFragment fragment = null;

        // Positions 0 to 5 map one-to-one to the six info fragments, and any other position
        // returns null, so the length of the title array and these cases go together.
        switch (position)
        {
            case 0:
                fragment = new FirstInfoFragment();
                break;
            case 1:
                fragment = new SecondInfoFragment();
                break;
            case 2:
                fragment = new ThirdInfoFragment();
                break;
            case 3:
                fragment = new FourthInfoFragment();
                break;
            case 4:
                fragment = new FifthInfoFragment();
                break;
            case 5:
                fragment = new SixthInfoFragment();
                break;
            default:
                break;
        }

        return fragment;
    }
}
