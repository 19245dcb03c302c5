/*
 * Binds one past order per row. Each row gets a coloured buy or sell mark, the ware name and code,
 * and price and number through NumberUtil.format with 2. It also shows a status label and the
 * order date over the time.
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
 * Order history (011012): like today's orders, with the order time instead of the bail money.
 */
public final class HistoryEntrustAdapter extends BaseListAdapter {

    public HistoryEntrustAdapter(final Activity activity, final ArrayList<? extends Map> arrayList) {
        super(activity, arrayList);
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.xg_trade_history_entrust_list_item, null);
        }
        final Map<String, String> map = (Map) list.get(position);
        // "B" gives the buy style and 买, and every other value is shown as 卖.
        ResponseUtil.setColoredText((TextView) convertView.findViewById(R.id.tv_buy_or_sale),
            "B".equals(map.get("BUYORSAL")) ? ResponseUtil.BUY_STYLE : ResponseUtil.SELL_STYLE,
            "B".equals(map.get("BUYORSAL")) ? "买" : "卖", ResponseUtil.BASE_STYLE);
        ((TextView) convertView.findViewById(R.id.tv_ware_name)).setText(map.get("WARENAME"));
        ((TextView) convertView.findViewById(R.id.tv_ware_id)).setText(map.get("WAREID"));
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(NumberUtil.format(map.get("PRICE"), 2));
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(NumberUtil.format(map.get("NUM"), 2));
        // CSTATUS letters A to D map to labels, so "B" gives 部分成交. Any other value, or null, is
        // shown raw. A missing ORDERDATE or ORDERTIME appears as "null" in the time text.
        String status = map.get("CSTATUS");
        ((TextView) convertView.findViewById(R.id.tv_c_status)).setText("A".equals(status) ? "未成交"
            : "B".equals(status) ? "部分成交" : "C".equals(status) ? "完全成交" : "D".equals(status) ? "已撤单" : status);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(map.get("ORDERDATE") + "\n" + map.get("ORDERTIME"));
        return convertView;
    }
}
