/*
 * Persists favourite ids for one trade type as a single comma-joined string in preferences, keyed
 * by the type's toString. Arrays are joined on save, and the stored string is split on commas for
 * lookup, removal and comparison. Saving an empty string removes the key instead of storing it.
 * orderKinds uses the stored ids to filter a ware list by each ware's WAREID.
 */
package com.quarilia.mit_atrade.market.favorite;

import android.content.Context;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FavoriteStore
 *
 * @Description:自选保存
 */
public class FavoriteStore {

    private static final String TAG = Logger.getTag(FavoriteStore.class);

    protected Context context;

    /**
     * @see TradeType
     */
    private String key;

    /**
     * 持久化存储
     *
     * @param context 上下文信息
     * @param type    存储的类型
     */
    public FavoriteStore(Context context, TradeType type) {
        this.context = context;
        // Each trade type gets its own preference entry, so favourites of different types do not
        // mix.
        this.key = type.toString();
    }


    /**
     * 收藏数据保存
     *
     * @param data
     */
    public final void saveArray(String[] data) {
        // Joining ["a","b","c"] gives "a,b,c". A null or empty array yields "", which saveValue
        // turns into removing the key.
        String strData = "";
        if (data == null) {
            this.saveValue(strData);
        } else {
            for (int i = 0; i < data.length; i++) {
                strData += data[i];
                if (i != data.length - 1) {
                    strData += ",";
                }
            }
            this.saveValue(strData);
        }

    }

    /**
     * 判断是否包含收藏数据
     *
     * @param aParam 要判断的数据
     */
    public final boolean containsValue(String aParam) {
        if (aParam == null || aParam.trim() == "") {
            return false;
        }
        // 检查是否包含值
        String sValue = this.getStoredValue();
        // A missing entry means no favourites, so nothing matches.
        if (sValue == null) {
            return false;
        }
        // Matching is exact per element: with "ab,c" stored, "ab" matches but "a" does not.
        String[] sValues = sValue.split(",");
        for (int i = 0; i < sValues.length; i++) {
            if (aParam.equals(sValues[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除收藏数据
     *
     * @param aParam 要删除的数据
     */
    public final void removeValue(String aParam) {

        if (aParam == null || aParam.trim() == "") {
            return;
        }
        // 收藏存储的数据直接去掉该数据，然后存储
        String sValue = this.getStoredValue();
        if (sValue == null) {
            return;
        }
        String[] sValues = sValue.split(",");
        String sNewValues = "";
        for (int i = 0; i < sValues.length; i++) {
            if (!aParam.equals(sValues[i])) {
                sNewValues += sValues[i];
                if (i != sValues.length - 1) {
                    sNewValues += ",";
                }
            }
        }
        // A trailing comma is left when the last element is the one removed. For "a,b,c" minus
        // "c", the loop builds "a,b," and this trims it to "a,b". For "a,b,c" minus "b", it builds
        // "a,c" with nothing to trim. Removing the only value builds "", which clears the key.
        if (!sNewValues.equals("")
                && sNewValues.charAt(sNewValues.length() - 1) == ',')
            this.saveValue(sNewValues.substring(0, sNewValues.length() - 1));
        else {
            if (!sNewValues.equals("")) {
                this.saveValue(sNewValues);
            } else {
                this.saveValue("");
            }
        }
    }

    /**
     * 获取收藏数据
     */
    public final String getStoredValue() {
        // Callers treat a null result as no stored favourites.
        return PreferenceUtil.getString(context, key);
    }

    /**
     * 收藏前与保存进行比较
     *
     * @param data 要比较的数据
     */
    public final boolean equalsStoredArray(String[] data) {
        String strData = "";
        if (data == null) {
            strData = "";
        } else {
            // The array is joined exactly as saveArray does, so equality also depends on order:
            // ["b","a"] does not equal a stored "a,b".
            for (int i = 0; i < data.length; i++) {
                strData += data[i];
                if (i != data.length - 1) {
                    strData += ",";
                }
            }

        }
        return strData.equals(this.getStoredValue()) ? true : false;
    }

    /**
     * 下单品种：设置 settingKey 为自选品种("2")且有自选时，只留自选的商品(按 WAREID)；否则全部
     */
    public final List orderKinds(List wares, String settingKey) {
        // Filtering only happens when the setting stored under settingKey is "2" and this type has
        // a favourites entry. Otherwise the same list object is returned unchanged.
        if (!"2".equals(PreferenceUtil.getString(context, settingKey)) || !PreferenceUtil.contains(context, key)) {
            return wares;
        }
        List kinds = new ArrayList();
        for (Object ware : wares) {
            // Each ware must be a Map whose WAREID is a String. Wares matched by containsValue
            // keep their original order in the new list.
            if (containsValue((String) ((Map) ware).get("WAREID"))) kinds.add(ware);
        }
        return kinds;
    }

    /**
     * 收藏数据保存
     *
     * @param data 保存的数据
     */
    public final void saveValue(String data) {
        // Storing "" is never done. Clearing removes the key, so contains checks such as the one
        // in orderKinds see no favourites.
        if ("".equals(data)) {// 如果是空表示清空
            PreferenceUtil.remove(context, key);
        } else {
            PreferenceUtil.putString(context, key, data);
        }
    }
}
