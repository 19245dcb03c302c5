/*
 * Defines the abstract contract for a bottom tab menu's look, with subclasses providing titles,
 * icons, backgrounds, text colours and a highlight colour. A static lookup picks the activity
 * classes shown as pages for the current trade pattern. The public final get...Array methods only
 * expose the protected abstract getters, so callers read arrays through them while subclasses only
 * implement the getters. The shown subclasses return arrays of the same length as the matching
 * page list: three entries like the JQ-style lists, or four like GXTW.
 */
package com.quarilia.mit_atrade.commons.widget.tabmenu;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.market.activity.optional.AtyOptional;
import com.quarilia.mit_atrade.market.activity.optional.OtcAtyOptional;
import com.quarilia.mit_atrade.market.activity.optional.TZPActiyOptional;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.OtcAtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.TZPActiyQuotation;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.gxtw.TWAtyInformation;
import com.quarilia.mit_atrade.trapattern.gxtw.TWAtyMine;
import com.quarilia.mit_atrade.trapattern.gxtw.TWAtyQuotation;
import com.quarilia.mit_atrade.trapattern.gxtw.TWAtyServices;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.conditional.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TzpAtyFragmentTransaction;

/**
 * 菜单配置 抽象方法用于创建相应版本主菜单
 *
 */
public abstract class TabMenuConfig
{

    private static final String TAG = Logger.getTag(TabMenuConfig.class);

    /**
     * Chooses by ATradeApp.tradePattern, a static field read on each call; a fresh array is built
     * each time, so callers may keep it.
     */
    public static Class[] getPageClasses()
    {
        Class[] classes;
        // Calling equals on the TradeType constant means a null pattern matches nothing and falls
        // through to the default branch.
        if (TradeType.JQ.equals(ATradeApp.tradePattern))
        {
            classes = new Class[]
                    {
                            AtyQuotation.class,
                            AtyOptional.class,
                            AtyFragmentTransaction.class
                    };
        }
        else if (TradeType.OTC.equals(ATradeApp.tradePattern))
        {
            classes = new Class[]
                    {
                            OtcAtyQuotation.class,
                            OtcAtyOptional.class,
                            OtcAtyFragmentTransaction.class
                    };
        }
        else if (TradeType.TZP.equals(ATradeApp.tradePattern))
        {
            classes = new Class[]
                    {
                            TZPActiyQuotation.class,
                            TZPActiyOptional.class,
                            TzpAtyFragmentTransaction.class
                    };
        }  else if (TradeType.NFXG.equals(ATradeApp.tradePattern))
        {
            // NFXG shares the JQ quotation and optional pages and differs only in the transaction
            // page.
            classes = new Class[]
                    {
                            AtyQuotation.class,
                            AtyOptional.class,
                            XGAtyFragmentTransaction.class
                    };
        }
        else if (TradeType.GXTW.equals(ATradeApp.tradePattern))
        {
            // The only four-page layout, with the same count as TwTabMenu's arrays.
            classes = new Class[]
                    {
                            TWAtyInformation.class,
                            TWAtyServices.class,
                            TWAtyQuotation.class,
                            TWAtyMine.class
                    };
        }
        else
        {
            // An unknown pattern is logged and then gets the JQ page set, so an unhandled mode
            // still receives three pages instead of failing.
            Logger.log(TAG
                    , "3、新交易模式需要添加=======默认为======>" + TradeType.JQ);
            Logger.log(TAG
                    , "3、新交易模式==============>" + ATradeApp.tradePattern);
            //默认使用JQ模式的页面
            classes = new Class[]
                    {
                            AtyQuotation.class,
                            AtyOptional.class,
                            AtyFragmentTransaction.class
                    };
        }

        return classes;
    }

    /**
     * 获取激活图标
     *
     * @param position 菜单项位置
     * @return 图标资源ID
     */
    public abstract int getActiveIcon(int position);


    /**
     * 获取图标名称
     *
     * @return 图标名称数组
     */
    protected abstract String[] getTitles();

    /**
     * 获取默认图标
     *
     * @return 图标资源ID数组
     */
    protected abstract int[] getDefaultIcons();

    /**
     * 获取图片背景数组
     *
     * @return 图片背景数组
     */
    protected abstract int[] getBackgroundColors();

    /**
     * 获取字体颜色数组
     *
     * @return 字体颜色数组
     */
    protected abstract int[] getTextColors();

    /**
     * 获取菜单背景资源
     *
     * @return 背景资源ID
     */
    public abstract int getBarBackground();

    /**
     * 获取选中项高亮色
     *
     * @return 高亮色
     */
    public abstract int getHighlightColor();

    /**
     * Public bridge to the protected getter; final so subclasses cannot change the routing.
     */
    public final String[] getTitleArray()
    {
        return getTitles();
    }

    public final int[] getDefaultIconArray()
    {
        return getDefaultIcons();
    }

    public final int[] getBackgroundColorArray()
    {
        return getBackgroundColors();
    }

    /**
     * Returns resolved color values in the shown subclasses, while getBackgroundColorArray returns
     * resource ids.
     */
    public final int[] getTextColorArray()
    {
        return getTextColors();
    }

}
