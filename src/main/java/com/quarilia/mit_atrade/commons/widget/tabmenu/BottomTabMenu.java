/*
 * Supplies the three-tab bottom bar: titles read from app resources, one default icon per tab,
 * transparent backgrounds and white text.
 */
package com.quarilia.mit_atrade.commons.widget.tabmenu;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;

public class BottomTabMenu extends TabMenuConfig
{

    private static final String TAG3 = Logger.getTag(BottomTabMenu.class);


    @Override
	public final int getActiveIcon(int position)
	{

        // Position is ignored, so every tab uses the bar background drawable as its active icon
        // and no index is checked.
        return  R.drawable.bot_bg;

	}

    @Override
    protected final String[] getTitles()
    {
        // The order follows the three-page lists in TabMenuConfig.getPageClasses: quotation,
        // optional, transaction.
        String[] titles = new String[]{
                ATradeApp.getInstance().getResources().getString(R.string.quotation),
                ATradeApp.getInstance().getResources().getString(R.string.optional),
                ATradeApp.getInstance().getResources().getString(R.string.transaction)
        };
        return titles;
    }

    @Override
	protected final int[] getDefaultIcons()
	{
        int[] defaultIcons = new int[]{
                R.drawable.bottom_menu_bot01,
                R.drawable.bottom_menu_bot02,
                R.drawable.bottom_menu_bot03,
        };
        return defaultIcons;
	}

    @Override
    protected final int[] getBackgroundColors()
    {
        // These are color resource ids, not resolved colors, unlike getTextColors.
        int[] bgIcons = new int[]{
                R.color.transparent,
                R.color.transparent,
                R.color.transparent
        };
        return bgIcons;
    }

    @Override
    protected final int[] getTextColors()
    {
        // Resolved through getColor into color values on each call.
        int[] textIcons = new int[]{
                ATradeApp.getInstance().getResources().getColor(R.color.white),
                ATradeApp.getInstance().getResources().getColor(R.color.white),
                ATradeApp.getInstance().getResources().getColor(R.color.white),
        };
        return textIcons;
    }

    @Override
    public final int getBarBackground()
    {
        // The same drawable that getActiveIcon returns.
        return R.drawable.bot_bg;


    }

    @Override
    public final int getHighlightColor()
    {
        return ATradeApp.getInstance().getResources().getColor(R.color.white);
    }
}
