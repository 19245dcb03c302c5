/*
 * Binds holdings rows and wires their buy and sell buttons to OwnTradeClickListener, which opens
 * the trade page in the hosting activity. The listeners are created on every bind with the current
 * row map, so a recycled row always trades the ware it now shows.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holdings rows (011007). Each row has a buy and a sell button that open the trade page for the
 * row's ware.
 */
public final class OwnListAdapter extends BaseListAdapter {

    public OwnListAdapter(final Activity activity, final ArrayList arrayList) {
        super(activity, arrayList);
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.xg_trade_own_list_item, null);
        }
        // AVGPRICE and NEWPRICE share one view, one per line. A missing value appears as "null" in
        // the joined text.
        final Map<String, String> map = (Map) list.get(position);
        ((TextView) convertView.findViewById(R.id.xg_own_item_tv_ware)).setText(map.get("WARENAME") + "\n" + map.get("WAREID"));
        // Only "B" is shown as buy; any other value shows a sell mark.
        if ("B".equals(map.get("BUYORSAL"))) {
            ResponseUtil.setColoredText((TextView) convertView.findViewById(R.id.xg_own_item_tv_buyorsal),
                ResponseUtil.BUY_STYLE, "买", ResponseUtil.BASE_STYLE);
        } else {
            ResponseUtil.setColoredText((TextView) convertView.findViewById(R.id.xg_own_item_tv_buyorsal),
                ResponseUtil.SELL_STYLE, "卖", ResponseUtil.BASE_STYLE);
        }
        ((TextView) convertView.findViewById(R.id.xg_own_item_tv_num)).setText(map.get("NUM"));
        ((TextView) convertView.findViewById(R.id.xg_own_item_tv_price)).setText(map.get("AVGPRICE") + "\n" + map.get("NEWPRICE"));
        ((TextView) convertView.findViewById(R.id.xg_own_item_tv_floatpl)).setText(map.get("FLOATPL"));
        // context is cast to Activity, which the constructor guarantees. The listener casts it
        // further to XGAtyFragmentTransaction, so the host must be of that type.
        convertView.findViewById(R.id.xg_own_item_btn_buy).setOnClickListener(new OwnTradeClickListener((Activity) context, map, true));
        convertView.findViewById(R.id.xg_own_item_btn_sell).setOnClickListener(new OwnTradeClickListener((Activity) context, map, false));
        return convertView;
    }
}
