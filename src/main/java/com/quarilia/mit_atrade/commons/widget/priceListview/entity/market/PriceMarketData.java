/*
 * Holds a quote list's rows as EntyMarket items in display order, plus an index from ware code to
 * row for applying pushed records. Subclasses only supply the quote key each column shows. sort,
 * updateQuotes and restoreColor synchronize on the instance, and RefreshTimerTask locks the same
 * object while reading the update times, so these steps do not interleave. A pushed price move
 * sets the row's flag and records a time; restoreColor clears both.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.market;

import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情数据门面：行情列表的行、排序、推送更新与涨跌高亮
 */
public abstract class PriceMarketData {

    /**
     * Display order; sort reorders this list in place.
     */
    protected final List<EntyMarket> items = new ArrayList<EntyMarket>();

    /** 品种代码 -> 行 */
    private final Map<String, EntyMarket> index = new HashMap<String, EntyMarket>();

    /** 品种代码 -> 最近一次推送更新的时间(毫秒)，高亮恢复后移除 */
    private final Map<String, Long> updateTimes = new HashMap<String, Long>();

    protected PriceMarketData(List datas) {
        // A null list gives empty data, and entries that are not maps are skipped.
        if (datas != null) {
            for (Object row : datas) {
                if (row instanceof Map) {
                    EntyMarket item = new EntyMarket((Map) row);
                    items.add(item);
                    // Rows with a repeated WAREID all stay in items, but the index keeps only the
                    // last, so pushed updates reach only that row.
                    index.put(item.getWareId(), item);
                }
            }
        }
    }

    /**
     * 各列对应的行情键，与行情列表的列顺序一致
     */
    public abstract String[] getColumnKeys();

    /**
     * Returns the live list, the same object as getMarketList.
     */
    public final List getList() {
        return items;
    }

    public final List getMarketList() {
        return items;
    }

    /** 品种代码列表(当前顺序) */
    public final List getCodeList() {
        // Built fresh on each call, so it follows the order left by the latest sort.
        List<String> codes = new ArrayList<String>();
        for (EntyMarket item : items) {
            codes.add(item.getWareId());
        }
        return codes;
    }

    public final List getSelectedList() {
        return getCodeList();
    }

    /** 品种名称列表(当前顺序) */
    public final List getNameList() {
        List<String> names = new ArrayList<String>();
        for (EntyMarket item : items) {
            names.add(item.getValue("WARENAME"));
        }
        return names;
    }

    public final List getOriginalList() {
        return getNameList();
    }

    /**
     * 按列排序：数值列按数值，其他按文字；无效值("--"等)排在最后
     */
    public final synchronized void sort(int column, boolean descending) {
        // A column outside the key range, e.g. 10 with ten keys, leaves the order unchanged.
        if (column < 0 || column >= getColumnKeys().length) {
            return;
        }
        Collections.sort(items, new ColumnComparator(getColumnKeys()[column], descending));
    }

    /**
     * 合入推送的行情记录，最新价变动的行记下涨跌标记和更新时间
     */
    public final synchronized void updateQuotes(List records) {
        for (Object record : records) {
            if (!(record instanceof Map)) {
                continue;
            }
            // A record without WAREID is looked up as "null" and is ignored unless a row has that
            // code.
            EntyMarket item = index.get(String.valueOf(((Map) record).get("WAREID")));
            if (item != null) {
                int flag = item.putAll((Map) record);
                // Only an actual price move sets the flag and time; an unchanged price keeps any
                // earlier highlight.
                if (flag != 0) {
                    item.setChangeFlag(flag);
                    updateTimes.put(item.getWareId(), System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * 恢复某品种的显示颜色(取消涨跌高亮)
     */
    public final synchronized void restoreColor(String code) {
        // For an unknown code this only removes its time entry, if there is one.
        EntyMarket item = index.get(code);
        if (item != null) {
            item.setChangeFlag(0);
        }
        updateTimes.remove(code);
    }

    /**
     * Live map; RefreshTimerTask iterates it while holding this instance's lock.
     */
    public final Map<String, Long> getUpdateTimes() {
        return updateTimes;
    }

    /**
     * Orders numeric values numerically and others as text, with rows whose value is not a number
     * placed after numeric ones.
     */
    static final class ColumnComparator implements Comparator<EntyMarket> {
        private final String key;
        private final boolean descending;

        ColumnComparator(String key, boolean descending) {
            this.key = key;
            this.descending = descending;
        }

        @Override
        public int compare(EntyMarket a, EntyMarket b) {
            Double x = toNumber(a.getValue(key)), y = toNumber(b.getValue(key));
            int result;
            if (x != null && y != null) {
                result = x.compareTo(y);
            } else if (x != null || y != null) {
                // Returns before the descending flip, so non-numeric rows stay last in both
                // directions: "--" against "12.3" puts "12.3" first.
                return x == null ? 1 : -1;
            } else {
                String s = a.getValue(key), t = b.getValue(key);
                // Between two non-numeric values, null sorts before text when ascending.
                result = s == null ? (t == null ? 0 : -1) : t == null ? 1 : s.compareTo(t);
            }
            return descending ? -result : result;
        }

        private static Double toNumber(String value) {
            try {
                // Strips percent signs and surrounding spaces, so " 1.25% " gives 1.25.
                return value == null ? null : Double.valueOf(value.replace("%", "").trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
