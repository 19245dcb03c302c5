/*
 * Base for the four-column result lists. getView inflates a row or reuses a recycled one, asks the
 * subclass's columns() for the current row map's texts, and writes them into the four TextViews in
 * COLUMN_IDS order. value and wareWithSide are the shared formatters the subclasses build their
 * columns from.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 四列列表的数据适配器基类：子类给出每行四列的文字 (行布局 jq_trade_result_item)
 */
abstract class ColumnsAdapter extends BaseListAdapter {
    private static final int[] COLUMN_IDS = {R.id.jq_result_item_one, R.id.jq_result_item_two,
            R.id.jq_result_item_three, R.id.jq_result_item_four};

    ColumnsAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    /** 一行的四列文字 */
    abstract String[] columns(Map row);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jq_trade_result_item, parent, false);
        }
        // columns() must return at least four elements; element i lands in COLUMN_IDS[i].
        String[] texts = columns((Map) list.get(position));
        for (int i = 0; i < COLUMN_IDS.length; i++) {
            ((TextView) convertView.findViewById(COLUMN_IDS[i])).setText(texts[i]);
        }
        return convertView;
    }

    /** 字段值，缺失时显示 "--" */
    static String value(Map row, String key) {
        Object value = row.get(key);
        return value == null ? "--" : value.toString();
    }

    /** 商品名称加买卖方向 */
    static String wareWithSide(Map row) {
        // Any BUYORSAL other than "B", a missing one included, reads as sell. For example,
        // WARENAME 铜 with S gives "铜 卖", and no WARENAME gives "-- 卖".
        return value(row, "WARENAME") + ("B".equals(row.get("BUYORSAL")) ? " 买" : " 卖");
    }
}
