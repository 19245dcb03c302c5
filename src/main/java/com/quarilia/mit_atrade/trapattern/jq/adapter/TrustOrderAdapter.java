/*
 * Fills the four columns of order-query rows, turning a one-digit TRUSTSTATE into its label.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 委托查询：委托编号 / 商品 / 委托价/量 / 状态
 */
public final class TrustOrderAdapter extends ColumnsAdapter {
    private static final String[] STATES = {"未成交", "部分成交", "已成交", "已撤单"};

    public TrustOrderAdapter(Activity activity, ArrayList list) {
        super(activity, list);
    }

    @Override
    String[] columns(Map row) {
        String state = value(row, "TRUSTSTATE");
        // Only "0" to "3" are mapped, by index into STATES, so "2" gives 已成交. Any other value, and
        // "--" for a missing one, is shown as it is.
        if (state.length() == 1 && state.charAt(0) >= '0' && state.charAt(0) <= '3') {
            state = STATES[state.charAt(0) - '0'];
        }
        return new String[]{value(row, "ORDERNO"), wareWithSide(row),
                value(row, "TRUSTPRICE") + "/" + value(row, "TRUSTNUM"), state};
    }
}
