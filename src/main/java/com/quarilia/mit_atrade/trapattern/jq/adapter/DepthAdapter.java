/*
 * Binds depth rows of NAME, PRICE and QTY, and colours each price against the reference price
 * given through setBasePrice. Colouring is skipped while NumberUtil.isNumber rejects either price.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 五档行情：每行 NAME / PRICE / QTY；价格高于参考价红色，低于参考价绿色
 */
public final class DepthAdapter extends BaseListAdapter {
    /**
     * Reference price; it stays null until setBasePrice is called.
     */
    private String basePrice;

    public DepthAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    /** 参考价(昨结算价) */
    public final void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jq_depth_item, parent, false);
        }
        Map row = (Map) list.get(position);
        // A missing price shows "--", which fails the numeric check below and stays white.
        String price = row.get("PRICE") == null ? "--" : row.get("PRICE").toString();
        ((TextView) convertView.findViewById(R.id.jq_depth_name)).setText((CharSequence) row.get("NAME"));
        ((TextView) convertView.findViewById(R.id.jq_depth_qty)).setText(row.get("QTY") == null ? "--" : row.get("QTY").toString());
        TextView priceView = (TextView) convertView.findViewById(R.id.jq_depth_price);
        priceView.setText(price);
        int color = R.color.white;
        // White is the default. A colour is chosen only when both prices are numeric and the price
        // is above zero, so levels quoted as 0 stay white. For example, price 101.5 against base
        // 100 compares greater and turns red, 99 turns green, and 100 stays white.
        if (NumberUtil.isNumber(price) && NumberUtil.isNumber(basePrice) && NumberUtil.toDouble(price) > 0) {
            int diff = Double.compare(NumberUtil.toDouble(price), NumberUtil.toDouble(basePrice));
            color = diff > 0 ? R.color.red : diff < 0 ? R.color.green : R.color.white;
        }
        // The colour is set every time, white included, so a recycled row does not keep the
        // previous row's colour.
        priceView.setTextColor(context.getResources().getColor(color));
        return convertView;
    }
}
