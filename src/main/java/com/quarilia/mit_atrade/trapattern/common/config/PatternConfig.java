/*
 * Holds one shared, process-wide set of trading-pattern settings: configuration lists read once
 * from XML, one PatternInfo per pattern type, the tab-menu style, and screen state such as the
 * current ware, period and page. Other code stores and reads that screen state through setters and
 * getters. getInstance builds the object on its first call: it runs ConfigXmlParser.parseConfig,
 * fills the type-to-info map and copies the parsed list references into fields. Later calls return
 * the same object. The static name helpers read the instance field directly, so getInstance must
 * have run before them.
 */
package com.quarilia.mit_atrade.trapattern.common.config;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.xml.ConfigXmlParser;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.tabmenu.BottomTabMenu;
import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;
import com.quarilia.mit_atrade.commons.widget.tabmenu.TwTabMenu;
import com.quarilia.mit_atrade.trapattern.TradeEnvironment;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PatternConfig
{
    /**
     * Together with sectors, groups, tags, periods, levels, categories and types, this is set only
     * by getInstance from the parsed PatternLists; no setter replaces any of them.
     */
    private List regions = null;

    private List sectors = null;

    private List groups = null;

    private List tags = null;

    private String remark = null;

    private List periods = null;

    private String status = null;

    private String reserved = null;

    private List levels = null;

    private String startDate = null;

    private String endDate = null;

    private String keyword = null;

    private String subtitle = null;

    private List markets = null;

    private ArrayList history = null;

    private String code = null;

    private String lastCode = null;

    private long lastUpdateTime;

    private String sortKey = null;

    private int pageCount;

    private int level = 0;

    private int index = 0;

    private String title;

    private int mode = 0;

    private List categories;

    private TabMenuConfig widgetStyle;

    /**
     * Maps a pattern type name, as a string, to its PatternInfo; it is created together with the
     * instance and filled once during the first getInstance call.
     */
    private Map infoByType;

    private List types;

    private List quotes;

    /**
     * The single shared object; null until the first getInstance call.
     */
    private static PatternConfig instance = null;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private PatternConfig()
    {

    }

    /**
     * Creates and fills the shared object on the first call and returns it unchanged afterwards;
     * the parse, the map fill and the menu choice below run only on that first call, because later
     * calls leave at the else branch.
     */
    public static PatternConfig getInstance()
    {
        if (instance == null)
        {
            instance = new PatternConfig();
            instance.infoByType = new HashMap();
        }
        else
        {
            return instance;
        }

        // Reads the configured lists; the returned holder is used only inside this method, but the
        // lists it carries are kept in fields.
        PatternLists lists = ConfigXmlParser.parseConfig();

        // Every call re-creates the info entries for the configured pattern types
        if (TradeEnvironment.isSinglePattern())
        {
            // In single-pattern mode the map gets exactly one entry, keyed by the patterntype
            // string resource rather than by a TradeEnvironment type name.
            PatternInfo info = new PatternInfo();
            instance.infoByType.put(ATradeApp.getInstance().getString(
                R.string.patterntype), info);
        }
        else
        {
            // Otherwise one new PatternInfo is stored per name from
            // TradeEnvironment.getPatternTypes(); a name listed twice keeps only the later
            // PatternInfo, since put replaces the earlier value.
            for (int i = 0; i < TradeEnvironment.getPatternTypes().length; i++)
            {
                PatternInfo info = new PatternInfo();
                instance.infoByType.put(TradeEnvironment.getPatternTypes()[i], info);
            }
        }

        // The GXTW pattern gets the TwTabMenu style, and every other pattern gets the
        // BottomTabMenu.
        if (ATradeApp.tradePattern.equals(TradeType.GXTW))
        {
            instance.widgetStyle = new TwTabMenu();
        }
        else
        {
            instance.widgetStyle = new BottomTabMenu();

        }

        // The fields point at the parser's own list objects, so changes made through either
        // reference show in both.
        instance.periods = lists.getPeriods();
        instance.types = lists.getTypes();

        instance.sectors = lists.getSectors();
        instance.categories = lists.getCategories();
        instance.regions = lists.getRegions();
        instance.tags = lists.getTags();
        instance.groups = lists.getGroups();
        instance.levels = lists.getLevels();

        return instance;
    }

    /**
     * Turns each element of the types list into its toString text, in list order; an empty list
     * gives an empty array, and a null element or a missing instance ends in NullPointerException.
     */
    public static String[] getTypeNames()
    {
        Object[] typeNameList = instance.types.toArray();
        String[] typeNames = new String[typeNameList.length];

        for (int i = 0; i < typeNameList.length; i++)
        {
            typeNames[i] = typeNameList[i].toString();
        }

        return typeNames;
    }

    /**
     * Same conversion as getTypeNames, applied to the categories list.
     */
    public static String[] getCategoryNames()
    {
        Object[] typeNameList = instance.categories.toArray();
        String[] typeNames = new String[typeNameList.length];

        for (int i = 0; i < typeNameList.length; i++)
        {
            typeNames[i] = typeNameList[i].toString();
        }

        return typeNames;
    }

    /**
     * Looks up by the type's toString text, so it finds an entry only when that text equals a key
     * stored by getInstance; otherwise it returns null.
     */
    public final PatternInfo getPatternInfo(TradeType type)
    {
        return (PatternInfo) infoByType.get(type.toString());
    }

    public final PatternInfo getPatternInfo(String type)
    {
        return (PatternInfo) infoByType.get(type);
    }

    public final void setLevel(int level)
    {
        this.level = level;
    }

    public final void setLastUpdateTime(long lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public final void setHistory(ArrayList history)
    {
        this.history = history;
    }

    public final void setQuotes(List quotes)
    {
        this.quotes = quotes;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    public final void setLastCode(String lastCode)
    {
        this.lastCode = lastCode;
    }

    public final void setMarkets(List markets)
    {
        this.markets = markets;
    }

    public final void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public final void setSortKey(String sortKey)
    {
        this.sortKey = sortKey;
    }

    /**
     * Returns the info for the app's current pattern, ATradeApp.tradePattern, keyed by its
     * toString text; the result is null when no entry has that key.
     */
    public final PatternInfo getPatternInfo()
    {
        return (PatternInfo) infoByType.get(ATradeApp.tradePattern.toString());
    }

    public final void setMode(int mode)
    {
        this.mode = mode;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final String getLastCode()
    {
        return lastCode;
    }

    public final void setCode(String code)
    {
        this.code = code;
    }

    public final long getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public final void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public final int getLevel()
    {
        return level;
    }

    public final void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }

    /**
     * Returns the periods list parsed from configuration.
     */
    public final List getTopLabelKeys()
    {
        return periods;
    }

    public final void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    /**
     * Returns the types list parsed from configuration, the same list getTypeNames reads.
     */
    public final List getTopLabels()
    {
        return types;
    }

    public final void setRemark(String remark)
    {
        this.remark = remark;
    }

    public final List getQuotes()
    {
        return quotes;
    }

    public final void setStatus(String status)
    {
        this.status = status;
    }

    public final List getMarkets()
    {
        return markets;
    }

    public final void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public final int getIndex()
    {
        return index;
    }

    public final int getPageCount()
    {
        return pageCount;
    }

    public final String getCode()
    {
        return code;
    }

    public final ArrayList getHistory()
    {
        return history;
    }

    public final String getKeyword()
    {
        return keyword;
    }

    public final int getMode()
    {
        return mode;
    }

    public final List getSectors()
    {
        return sectors;
    }

    public final List getCategories()
    {
        return categories;
    }

    public final List getRegions()
    {
        return regions;
    }

    /**
     * Returns the tags list parsed from configuration.
     */
    public final List getDialogTexts()
    {
        return tags;
    }

    /**
     * Returns the groups list parsed from configuration.
     */
    public final List getTitles()
    {
        return groups;
    }

    public final List getLevels()
    {
        return levels;
    }

    /**
     * Null until getInstance has run.
     */
    public final TabMenuConfig getWidgetStyle()
    {
        return widgetStyle;
    }

    private String signature;// 报备服务返回的签名

    private String wareId;// 当前品种ID

    private String wareName;// 当前品种名称

    private List wareIds;// 行情列表的品种ID

    private List wareNames;// 行情列表的品种名称

    private int wareIndex;// 当前品种在列表中的位置

    private int periodIndex;// 当前周期(Tab)角标

    private String periodCode;// 当前周期代码

    private int menuIndex;// 分时K线页所属底部菜单

    private ArrayList timeSharingParam;// 交易时间节

    private String defaultStartPage;// 默认启动页

    private String defaultOrderKinds;// 默认下单品种

    public final String getSignature()
    {
        return signature;
    }

    public final void setSignature(String signature)
    {
        this.signature = signature;
    }

    public final String getWareId()
    {
        return wareId;
    }

    public final void setWareId(String wareId)
    {
        this.wareId = wareId;
    }

    public final String getWareName()
    {
        return wareName;
    }

    public final void setWareName(String wareName)
    {
        this.wareName = wareName;
    }

    public final List getWareIds()
    {
        return wareIds;
    }

    public final void setWareIds(List wareIds)
    {
        this.wareIds = wareIds;
    }

    public final List getWareNames()
    {
        return wareNames;
    }

    public final void setWareNames(List wareNames)
    {
        this.wareNames = wareNames;
    }

    /**
     * 自选列表的行(EntyMarket)拆成品种ID与名称列表
     */
    public final void setMarketList(List marketList)
    {
        // Builds two new parallel lists, so index i of wareIds and index i of wareNames always
        // describe the same row; lists handed out earlier by getWareIds or getWareNames keep their
        // old contents.
        wareIds = new ArrayList();
        wareNames = new ArrayList();
        // Every element must be an EntyMarket or the cast fails; an empty list leaves both lists
        // empty, and a null list throws NullPointerException.
        for (Object item : marketList)
        {
            wareIds.add(((EntyMarket) item).getWareId());
            // The name is read from each row's values under the key WARENAME.
            wareNames.add(((EntyMarket) item).getValues().get("WARENAME"));
        }
    }

    public final int getWareIndex()
    {
        return wareIndex;
    }

    public final void setWareIndex(int wareIndex)
    {
        this.wareIndex = wareIndex;
    }

    public final int getPeriodIndex()
    {
        return periodIndex;
    }

    public final void setPeriodIndex(int periodIndex)
    {
        this.periodIndex = periodIndex;
    }

    public final String getPeriodCode()
    {
        return periodCode;
    }

    public final void setPeriodCode(String periodCode)
    {
        this.periodCode = periodCode;
    }

    public final int getMenuIndex()
    {
        return menuIndex;
    }

    public final void setMenuIndex(int menuIndex)
    {
        this.menuIndex = menuIndex;
    }

    public final ArrayList getTimeSharingParam()
    {
        return timeSharingParam;
    }

    public final void setTimeSharingParam(ArrayList timeSharingParam)
    {
        this.timeSharingParam = timeSharingParam;
    }

    public final void setDefaultStartPage(String defaultStartPage)
    {
        this.defaultStartPage = defaultStartPage;
    }

    public final void setDefaultOrderKinds(String defaultOrderKinds)
    {
        this.defaultOrderKinds = defaultOrderKinds;
    }
}
