/*
 * Supplies the four-tab bottom bar used with the GXTW page set: titles from app resources,
 * separate default and active icons per tab, a shared menu background, one text colour and one
 * highlight colour.
 */
package com.quarilia.mit_atrade.commons.widget.tabmenu;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;

public class TwTabMenu extends TabMenuConfig
{

    private static final String TAG2 = Logger.getTag(TwTabMenu.class);


    @Override
	public final int getActiveIcon(int position)
	{
        int id = 0;
        int[] activeIcons = new int[]{
                R.drawable.tw_info_active,
                R.drawable.tw_service_active,
                R.drawable.tw_market_active,
                R.drawable.tw_mine_active,
        };
        // Position indexes the four active icons directly, from 0 to 3; position 2 gives
        // tw_market_active, and anything outside that range throws ArrayIndexOutOfBoundsException.
        id = activeIcons[position];

        return id;
	}

    @Override
    protected final String[] getTitles()
    {
        String[] titles = new String[]{
                ATradeApp.getInstance().getResources().getString(R.string.information),
                ATradeApp.getInstance().getResources().getString(R.string.services),
                ATradeApp.getInstance().getResources().getString(R.string.twquotation),
                ATradeApp.getInstance().getResources().getString(R.string.mine)
        };
        return titles;
    }

    @Override
	protected final int[] getDefaultIcons()
	{
        int[] defaultIcons = new int[]{
                R.drawable.tw_info_default,
                R.drawable.tw_service_default,
                R.drawable.tw_market_default,
                R.drawable.tw_mine_default,
        };
        return defaultIcons;
	}

    @Override
    protected final int[] getBackgroundColors()
    {
        // Color resource ids, left unresolved, and the same for all four tabs.
        int[] bgIcons = new int[]{
                R.color.tw_menu_bg,
                R.color.tw_menu_bg,
                R.color.tw_menu_bg,
                R.color.tw_menu_bg,
        };
        return bgIcons;
    }

    @Override
    protected final int[] getTextColors()
    {
        // Resolved to color values with getColor on each call, identical for every tab.
        int[] textIcons = new int[]{
                ATradeApp.getInstance().getResources().getColor(R.color.tw_bottom_menu_color),
                ATradeApp.getInstance().getResources().getColor(R.color.tw_bottom_menu_color),
                ATradeApp.getInstance().getResources().getColor(R.color.tw_bottom_menu_color),
                ATradeApp.getInstance().getResources().getColor(R.color.tw_bottom_menu_color),
        };
        return textIcons;
    }

    @Override
    public final int getBarBackground()
    {
        // Returns a color resource id, whereas BottomTabMenu returns a drawable id here; callers
        // get a resource id either way.
        return R.color.tw_menu_bg;
    }

    @Override
    public final int getHighlightColor()
    {
        // A resolved color value, not a resource id.
        return ATradeApp.getInstance().getResources().getColor(R.color.tw_bottom_menu_high_light_color);
    }
}
