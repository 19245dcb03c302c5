/*
 * Binds one past deal per row. Each row gets a coloured buy or sell mark, the ware name and code,
 * and price, number and quantity passed through NumberUtil.format with 2. The date and time share
 * one view, one per line.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Deal history (011005): like today's deals, with a fifth column for the deal time.
 */
public final class HistoryDealAdapter extends BaseListAdapter {

    public HistoryDealAdapter(final Activity activity, final ArrayList<? extends Map> arrayList) {
        super(activity, arrayList);
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.xg_trade_history_deal_list_item, null);
        }
        // Values are read as strings, so a missing DEALDATE or DEALTIME appears as "null" in the
        // joined time text.
        final Map<String, String> map = (Map) list.get(position);
        // Only "B" picks the buy style and text. Any other value, a missing one included, is shown
        // as a sell in the sell style.
        ResponseUtil.setColoredText((TextView) convertView.findViewById(R.id.tv_buy_or_sale),
            "B".equals(map.get("BUYORSAL")) ? ResponseUtil.BUY_STYLE : ResponseUtil.SELL_STYLE,
            "B".equals(map.get("BUYORSAL")) ? "买" : "卖", ResponseUtil.BASE_STYLE);
        ((TextView) convertView.findViewById(R.id.tv_ware_name)).setText(map.get("WARENAME"));
        ((TextView) convertView.findViewById(R.id.tv_ware_id)).setText(map.get("WAREID"));
        ((TextView) convertView.findViewById(R.id.tv_con_price)).setText(NumberUtil.format(map.get("CONPRICE"), 2));
        ((TextView) convertView.findViewById(R.id.tv_cont_num)).setText(NumberUtil.format(map.get("CONTNUM"), 2));
        ((TextView) convertView.findViewById(R.id.tv_cont_qty)).setText(NumberUtil.format(map.get("CONTQTY"), 2));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(map.get("DEALDATE") + "\n" + map.get("DEALTIME"));
        return convertView;
    }
}
