/*
 * Binds each deal map into a reused row through RowViews; four texts are passed, so the fifth
 * column stays hidden, and any missing field reads "--".
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 当日成交明细：品种、方向、价格/数量、金额
 */
public final class DealDetailAdapter extends BaseListAdapter {

    public DealDetailAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map item = (Map) getItem(position);
        // Direction shows B and S as 买 and 卖, and any other code exactly as sent.
        return RowViews.bind(context, convertView, RowViews.name(item), RowViews.direction(item),
                RowViews.pair(item, "PRICE", "NUM"), RowViews.text(item, "COMMMONEY"));
    }
}
