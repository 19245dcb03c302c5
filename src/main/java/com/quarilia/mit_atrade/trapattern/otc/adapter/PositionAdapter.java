/*
 * Binds open positions and supplies the text, setDirection and setDiff helpers that the other OTC
 * adapters reuse. withDate is fixed at construction and shows or hides the build number and date
 * line and the limit-close button. The market-close button is always shown. Each close button gets
 * a new CloseClickListener with the current row and its target screen.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyTransMarketCP;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyTransSpecialCP;

import java.util.ArrayList;
import java.util.Map;

/**
 * 持仓合约列表（建仓单号、建仓日期）；展开部分的按钮打开市价平仓/指价平仓
 */
public class PositionAdapter extends BaseListAdapter {
    /** 是否显示建仓日期一列 */
    final boolean withDate;

    /**
     * The public constructor shows the date line and limit close; subclasses choose through the
     * package-private one.
     */
    public PositionAdapter(Context context, ArrayList list) {
        this(context, list, true);
    }

    PositionAdapter(Context context, ArrayList list, boolean withDate) {
        super(context, list);
        this.withDate = withDate;
    }

    static String text(Map row, String key) {
        // Missing or null values give empty text, not "--".
        return row.get(key) == null ? "" : row.get(key).toString();
    }

    /** 方向：1买 2卖，买红卖绿 */
    static void setDirection(Context context, TextView view, Object buySale) {
        // Only the exact string "1" is buy; "2", null and any other value are sell.
        boolean buy = "1".equals(buySale);
        view.setText(buy ? "买" : "卖");
        view.setTextColor(context.getResources().getColor(buy ? R.color.red : R.color.green));
    }

    /** 盈亏：负数绿色，其余红色 */
    static void setDiff(Context context, TextView view, String diff) {
        // Non-numeric text is shown as it is. The sign check uses the raw string, so "-3" is
        // green, while "" or "0" is red.
        view.setText(NumberUtil.isNumber(diff) ? NumberUtil.format(diff, 2) : diff);
        view.setTextColor(context.getResources().getColor(diff.startsWith("-") ? R.color.green : R.color.red));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.otc_trade_position_list_item, parent, false);
        }
        Map row = (Map) list.get(position);
        ((TextView) convertView.findViewById(R.id.otc_position_item_ware_name)).setText(text(row, "WARE_NAME"));
        setDirection(context, (TextView) convertView.findViewById(R.id.otc_position_item_buy_sale), row.get("BUY_SALE"));
        ((TextView) convertView.findViewById(R.id.otc_position_item_hold_num)).setText(text(row, "HOLD_NUM"));
        ((TextView) convertView.findViewById(R.id.otc_position_item_hold_price)).setText(text(row, "HOLD_PRICE"));
        ((TextView) convertView.findViewById(R.id.otc_position_item_count_price)).setText(text(row, "COUNT_PRICE"));
        setDiff(context, (TextView) convertView.findViewById(R.id.otc_position_item_hold_diff), text(row, "HOLD_DIFF"));
        TextView buildView = (TextView) convertView.findViewById(R.id.otc_position_item_build);
        // When withDate is false, the line is hidden but still filled.
        buildView.setVisibility(withDate ? View.VISIBLE : View.GONE);
        buildView.setText(text(row, "BUILD_NO") + "  " + text(row, "BUILD_DATE"));
        ((Button) convertView.findViewById(R.id.otc_position_item_btn_market_close))
                .setOnClickListener(new CloseClickListener(context, row, OtcAtyTransMarketCP.class));
        Button specialClose = (Button) convertView.findViewById(R.id.otc_position_item_btn_special_close);
        // Limit close is shown only in date mode. Its listener is still replaced on every bind,
        // even while the button is hidden.
        specialClose.setVisibility(withDate ? View.VISIBLE : View.GONE);
        specialClose.setOnClickListener(new CloseClickListener(context, row, OtcAtyTransSpecialCP.class));
        return convertView;
    }
}
