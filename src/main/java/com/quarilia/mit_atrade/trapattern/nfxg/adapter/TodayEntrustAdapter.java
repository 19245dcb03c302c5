/*
 * Shows today's orders, one row per data map, with buy or sell, ware, price, margin money, amounts
 * and a status word. Like the deal list, it keeps one inflated view per position in a SparseArray
 * and returns it on every later draw of that position. It ignores the view the list offers for
 * recycling and keeps the holder in each view's tag.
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

public final class TodayEntrustAdapter extends BaseListAdapter {
    /**
     * Position-to-view cache; nothing here removes entries, so one view is kept for every position
     * drawn.
     */
    private SparseArray views;

    public TodayEntrustAdapter(final Context context,
        final ArrayList<? extends Map> arrayList) {
        super(context, arrayList);
        views = new SparseArray();
    }

    public final View getView(final int position, View convertView,
        final ViewGroup arg2) {
        final TodayEntrustHolder todayEntrustHolder;
        // A view is inflated only the first time a position is drawn; convertView plays no part in
        // the choice.
        if (views.get(position) == null) {
            todayEntrustHolder = new TodayEntrustHolder();

            convertView = ((Activity) context).getLayoutInflater()
                .inflate(
                    R.layout.xg_trade_today_entrust_list_item,
                    null);
            todayEntrustHolder.buyOrSal = (TextView) convertView
                .findViewById(R.id.tv_buy_or_sale);
            todayEntrustHolder.wareName = (TextView) convertView
                .findViewById(R.id.tv_ware_name);
            todayEntrustHolder.wareId = (TextView) convertView
                .findViewById(R.id.tv_ware_id);
            todayEntrustHolder.price = (TextView) convertView
                .findViewById(R.id.tv_price);
            todayEntrustHolder.bailMoney = (TextView) convertView
                .findViewById(R.id.tv_bail_money);
            todayEntrustHolder.num = (TextView) convertView
                .findViewById(R.id.tv_num);
            todayEntrustHolder.contNum = (TextView) convertView
                .findViewById(R.id.tv_cont_num);
            todayEntrustHolder.status = (TextView) convertView
                .findViewById(R.id.tv_c_status);

            convertView.setTag(todayEntrustHolder);
            views.put(position, convertView);
        } else {
            convertView = (View) views.get(position);
            todayEntrustHolder = (TodayEntrustHolder) convertView
                .getTag();
        }

        // A null row returns the cached view as it is.
        final Map<String, String> map = (Map) getItem(position);
        if (null == map) {
            return convertView;
        }
        // B shows 买 in the buy style and S shows 卖 in the sell style; other values leave the text
        // untouched.
        if (MapUtil.hasValue(map, "BUYORSAL")) {
            if ("B".equals(map.get("BUYORSAL"))) {
                ResponseUtil.setColoredText(todayEntrustHolder.buyOrSal,
                    ResponseUtil.BUY_STYLE, "买",
                    ResponseUtil.BASE_STYLE);
            } else if ("S".equals(map.get("BUYORSAL"))) {
                ResponseUtil.setColoredText(todayEntrustHolder.buyOrSal,
                    ResponseUtil.SELL_STYLE, "卖",
                    ResponseUtil.BASE_STYLE);
            }
        }
        if (MapUtil.hasValue(map, "WARENAME")) {
            todayEntrustHolder.wareName.setText(map
                .get("WARENAME"));
        }
        if (MapUtil.hasValue(map, "WAREID")) {
            todayEntrustHolder.wareId.setText(map
                .get("WAREID"));
        }
        // Numeric fields are passed to NumberUtil.format with 2 as the second argument.
        if (MapUtil.hasValue(map, "PRICE")) {
            todayEntrustHolder.price.setText(NumberUtil
                .format(map.get("PRICE"), 2));
        }
        if (MapUtil.hasValue(map, "BAILMONEY")) {
            todayEntrustHolder.bailMoney.setText(NumberUtil
                .format(map.get("BAILMONEY"), 2));
        }
        if (MapUtil.hasValue(map, "NUM")) {
            todayEntrustHolder.num.setText(NumberUtil.format(
                map.get("NUM"), 2));
        }
        if (MapUtil.hasValue(map, "CONTNUM")) {
            todayEntrustHolder.contNum.setText(NumberUtil.format(
                map.get("CONTNUM"), 2));
        }
        // Status codes map to words: A means not filled, B partly filled, C fully filled and D
        // cancelled. Any other code, or a missing one, leaves the status text as it was.
        if (MapUtil.hasValue(map, "CSTATUS")) {
            if ("A".equals(map.get("CSTATUS"))) {
                todayEntrustHolder.status
                    .setText("未成交");
            } else if ("B".equals(map.get("CSTATUS"))) {
                todayEntrustHolder.status
                    .setText("部分成交");
            } else if ("C".equals(map.get("CSTATUS"))) {
                todayEntrustHolder.status
                    .setText("完全成交");
            } else if ("D".equals(map.get("CSTATUS"))) {
                todayEntrustHolder.status
                    .setText("已撤单");
            }
        }

        return convertView;
    }
}
