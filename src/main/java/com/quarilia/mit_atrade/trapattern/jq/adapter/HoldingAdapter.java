/*
 * Shows a holding summary row as ware, buy and sell held numbers and profit or loss, with "--" for
 * missing fields.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * 订货汇总：商品 / 买订货量 / 卖订货量 / 订货盈亏
 */
public final class HoldingAdapter extends ColumnsAdapter {

    public HoldingAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    String[] columns(Map row) {
        return new String[]{value(row, "WARENAME"), value(row, "BHOLDNUM"), value(row, "SHOLDNUM"), value(row, "DHYK")};
    }
}
