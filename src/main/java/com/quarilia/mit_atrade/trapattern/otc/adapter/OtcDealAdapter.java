/*
 * Binds each matched deal row using PositionAdapter's helpers. text turns missing fields into
 * empty text. setDirection colours BUY_SALE "1" red as buy and anything else green as sell.
 * setDiff formats and colours FLAT_DIFF.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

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
 * 撮合成交列表
 */
public final class OtcDealAdapter extends BaseListAdapter {

    public OtcDealAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.otc_trade_deal_list_item, parent, false);
        }
        Map row = (Map) list.get(position);
        ((TextView) convertView.findViewById(R.id.otc_deal_item_ware_name)).setText(PositionAdapter.text(row, "WARE_NAME"));
        PositionAdapter.setDirection(context, (TextView) convertView.findViewById(R.id.otc_deal_item_buy_sale), row.get("BUY_SALE"));
        ((TextView) convertView.findViewById(R.id.otc_deal_item_trans_num)).setText(PositionAdapter.text(row, "TRANS_NUM"));
        // For example, "-12.5" is numeric, goes through NumberUtil.format with 2 and turns green.
        // A missing value gives "", which is not numeric, so it shows empty and red.
        PositionAdapter.setDiff(context, (TextView) convertView.findViewById(R.id.otc_deal_item_flat_diff), PositionAdapter.text(row, "FLAT_DIFF"));
        ((TextView) convertView.findViewById(R.id.otc_deal_item_trans_price)).setText(PositionAdapter.text(row, "TRANS_PRICE"));
        ((TextView) convertView.findViewById(R.id.otc_deal_item_trans_time)).setText(PositionAdapter.text(row, "TRANS_TIME"));
        return convertView;
    }
}
