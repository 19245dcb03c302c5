/*
 * Maps each subscription record to a four-column row through RowViews; the fifth column is hidden,
 * and any absent field is shown as "--".
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 认购列表：品种、价格/数量、委托日期、状态
 */
public final class SubscribeListAdapter extends BaseListAdapter {

    public SubscribeListAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map item = (Map) getItem(position);
        // ORDERDATE and STATUS are shown exactly as the response map holds them.
        return RowViews.bind(context, convertView, RowViews.name(item), RowViews.pair(item, "PRICE", "NUM"),
                RowViews.text(item, "ORDERDATE"), RowViews.text(item, "STATUS"));
    }
}
