/*
 * Shows today's deals, one row per data map, with buy or sell, ware id and name, deal price and
 * two quantities. Instead of recycling the view the list offers, it inflates one view per position
 * and keeps it in a SparseArray. That view is returned every later time the position is drawn,
 * with its holder in the view tag.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.Map;

public final class TodayDealAdapter extends BaseListAdapter {

    /**
     * Maps each position to the view inflated for it; entries are never removed here, so it grows
     * to one view per row shown.
     */
    private SparseArray views;

    public TodayDealAdapter(final Context context,
        final ArrayList<? extends Map> arrayList) {
        super(context, arrayList);
        views = new SparseArray();
    }

    public final View getView(final int position, View convertView,
        final ViewGroup arg2) {
        final TodayDealHolder todayDealHolder;
        // The recycled convertView is ignored; whether to inflate depends only on whether this
        // position already has a view.
        if (views.get(position) == null) {
            todayDealHolder = new TodayDealHolder();

            convertView = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.xg_trade_today_deal_list_item,
                    null);
            todayDealHolder.buyOrSal = (TextView) convertView
                .findViewById(R.id.tv_buy_or_sale);
            todayDealHolder.wareName = (TextView) convertView
                .findViewById(R.id.tv_ware_name);
            todayDealHolder.wareId = (TextView) convertView
                .findViewById(R.id.tv_ware_id);
            todayDealHolder.conPrice = (TextView) convertView
                .findViewById(R.id.tv_con_price);
            todayDealHolder.contNum = (TextView) convertView
                .findViewById(R.id.tv_cont_num);
            todayDealHolder.contQty = (TextView) convertView
                .findViewById(R.id.tv_cont_qty);

            convertView.setTag(todayDealHolder);
            // Stores the new view so later calls for this position return the same view, and its
            // old texts remain until overwritten.
            views.put(position, convertView);
        } else {
            convertView = (View) views.get(position);
            todayDealHolder = (TodayDealHolder) convertView
                .getTag();
        }

        // Rows come from the base adapter's getItem; a null row returns the cached view unchanged.
        final Map<String, String> map = (Map) getItem(position);
        if (null == map) {
            return convertView;
        }
        // B shows 买 in the buy style and S shows 卖 in the sell style; any other value leaves the
        // text untouched.
        if (MapUtil.hasValue(map, "BUYORSAL")) {
            if ("B".equals(map.get("BUYORSAL"))) {
                ResponseUtil.setColoredText(todayDealHolder.buyOrSal,
                    ResponseUtil.BUY_STYLE, "买",
                    ResponseUtil.BASE_STYLE);
            } else if ("S".equals(map.get("BUYORSAL"))) {
                ResponseUtil
                    .setColoredText(todayDealHolder.buyOrSal,
                        ResponseUtil.SELL_STYLE, "卖",
                        ResponseUtil.BASE_STYLE);
            }
        }
        if (MapUtil.hasValue(map, "WAREID")) {
            todayDealHolder.wareId.setText(map
                .get("WAREID"));
        }
        if (MapUtil.hasValue(map, "WARENAME")) {
            todayDealHolder.wareName.setText(map
                .get("WARENAME"));
        }
        // Price and both quantities are passed to NumberUtil.format with 2 as the second argument;
        // missing fields leave the view's earlier text.
        if (MapUtil.hasValue(map, "CONPRICE")) {
            todayDealHolder.conPrice
                .setText(NumberUtil.format(
                    map.get("CONPRICE"), 2));
        }
        if (MapUtil.hasValue(map, "CONTNUM")) {
            todayDealHolder.contNum
                .setText(NumberUtil.format(
                    map.get("CONTNUM"), 2));
        }
        if (MapUtil.hasValue(map, "CONTQTY")) {
            todayDealHolder.contQty
                .setText(NumberUtil.format(
                    map.get("CONTQTY"), 2));
        }

        return convertView;
    }
}
