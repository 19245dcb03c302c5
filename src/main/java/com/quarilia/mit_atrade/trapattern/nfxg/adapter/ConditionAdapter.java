/*
 * Binds stop-loss/take-profit and conditional order rows to ware, detail, quantity and state
 * views. The detail text depends on whether MapUtil.hasValue finds a CONDITION. Each bind attaches
 * a new RowClickListener holding the current row, so a tap reaches the handler with the row now
 * shown.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rows of the stop-loss/take-profit orders (011020) and of the conditional orders (011021). A tap
 * on a row is sent to the handler as what 0 with the row map.
 */
public final class ConditionAdapter extends BaseListAdapter {
    final Handler handler;

    public ConditionAdapter(final Activity activity, final ArrayList arrayList, final Handler handler) {
        super(activity, arrayList);
        this.handler = handler;
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.xg_trade_cond_list_item, null);
        }
        final Map<String, String> map = (Map) list.get(position);
        ((TextView) convertView.findViewById(R.id.xg_cond_item_tv_ware)).setText(map.get("WARENAME") + "\n" + map.get("WAREID"));
        String detail;
        // 条件单显示触发条件与委托价，止盈止损单显示止盈价/止损价
        if (MapUtil.hasValue(map, "CONDITION")) {
            // For example, CONDITION "价格>=100", BUYORSAL "S" and PRICE "99" give "价格>=100", a line
            // break and "卖出 99". Any BUYORSAL but "B" reads as sell.
            detail = map.get("CONDITION") + "\n" + ("B".equals(map.get("BUYORSAL")) ? "买入 " : "卖出 ") + map.get("PRICE");
        } else {
            detail = "止盈 " + map.get("UPPRICE") + "\n止损 " + map.get("DOWNPRICE");
        }
        ((TextView) convertView.findViewById(R.id.xg_cond_item_tv_detail)).setText(detail);
        ((TextView) convertView.findViewById(R.id.xg_cond_item_tv_num)).setText(map.get("NUM"));
        // STATE values Y, N and C become labels; any other value, or none, is shown raw.
        String state = map.get("STATE");
        ((TextView) convertView.findViewById(R.id.xg_cond_item_tv_state)).setText(
            "Y".equals(state) ? "已触发" : "N".equals(state) ? "未触发" : "C".equals(state) ? "已撤单" : state);
        // The listener is replaced at each bind, so a recycled row does not send the map of the
        // row it showed before.
        convertView.setOnClickListener(new RowClickListener(handler, map));
        return convertView;
    }
}
