/*
 * Fills one five-column row per historic order map through RowViews, reusing the row the list
 * hands back when there is one.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 历史委托列表：日期、品种、方向、价格/数量、状态
 */
public final class HisOrderAdapter extends BaseListAdapter {

    public HisOrderAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map item = (Map) getItem(position);
        // STATUS appears as the raw value from the response; it is not translated into text here.
        return RowViews.bind(context, convertView, RowViews.text(item, "ORDERDATE"), RowViews.name(item),
                RowViews.direction(item), RowViews.pair(item, "PRICE", "NUM"), RowViews.text(item, "STATUS"));
    }
}
