/*
 * Holds one quote row as a string map, plus a flag for the direction of the last NEWPRICE change.
 * putAll merges a record and returns that direction, but setting the flag is left to the caller.
 * Only the map is written to a Parcel, so the flag is 0 after the row is rebuilt from one.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 行情列表的一行：品种的各项行情值
 */
public class EntyMarket implements Parcelable {

    /**
     * Keys and values are stored as strings; a null value in a record stays null.
     */
    private final HashMap<String, String> values = new HashMap<String, String>();

    /** 最新价变动标记：1 上涨，-1 下跌，0 无变动 */
    private int changeFlag;

    public EntyMarket(Map row) {
        // The result is dropped here because there is no earlier NEWPRICE, so it is always 0.
        putAll(row);
    }

    /**
     * 合入一条行情，返回最新价的变动方向
     */
    public final int putAll(Map row) {
        // Read before merging so the old price can be compared afterwards.
        String oldPrice = values.get("NEWPRICE");
        for (Iterator it = row.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys go through String.valueOf, so a null key is stored as "null".
            values.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : entry.getValue().toString());
        }
        String newPrice = values.get("NEWPRICE");
        int flag = 0;
        // The result is 0 on first fill, when either price is missing, when it is unchanged, or
        // when either is not a number; "10.5" to "10.7" gives 1.
        if (oldPrice != null && newPrice != null && !oldPrice.equals(newPrice)) {
            try {
                flag = Double.compare(Double.parseDouble(newPrice), Double.parseDouble(oldPrice));
            } catch (NumberFormatException e) {
                flag = 0;
            }
        }
        return flag;
    }

    /**
     * Returns the live map, not a copy.
     */
    public final Map<String, String> getValues() {
        return values;
    }

    public final String getValue(String key) {
        return values.get(key);
    }

    public final String getWareId() {
        return values.get("WAREID");
    }

    public final int getChangeFlag() {
        return changeFlag;
    }

    public final void setChangeFlag(int changeFlag) {
        this.changeFlag = changeFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(values);
    }

    public static final Creator<EntyMarket> CREATOR = new EntyMarketCreator();

    static final class EntyMarketCreator implements Creator<EntyMarket> {
        @Override
        public EntyMarket createFromParcel(Parcel in) {
            HashMap map = new HashMap();
            // readMap fills the map; the rebuilt row starts with flag 0.
            in.readMap(map, EntyMarket.class.getClassLoader());
            return new EntyMarket(map);
        }

        @Override
        public EntyMarket[] newArray(int size) {
            return new EntyMarket[size];
        }
    }
}
