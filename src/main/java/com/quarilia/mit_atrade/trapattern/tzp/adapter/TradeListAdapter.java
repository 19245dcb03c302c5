/*
 * Draws the trade page's holding rows as four RowViews columns, with NEWPRICE third, then colors
 * the floating profit red when above zero and green below.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 买卖页持仓列表：品种、可卖数量、最新价、浮动盈亏
 */
public final class TradeListAdapter extends BaseListAdapter {

    public TradeListAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map item = (Map) getItem(position);
        View row = RowViews.bind(context, convertView, RowViews.name(item), RowViews.text(item, "CANSNUM"),
                RowViews.text(item, "NEWPRICE"), RowViews.text(item, "BSFLOAT"));
        // Runs after bind because bind repaints all cells dark gray; a zero or non-numeric BSFLOAT
        // keeps that gray.
        RowViews.colorBySign(context, row, 3, RowViews.text(item, "BSFLOAT"));
        return row;
    }
}
