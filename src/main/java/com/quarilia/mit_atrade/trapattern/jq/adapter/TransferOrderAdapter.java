/*
 * Fills the four columns of transfer rows, and the last two pair values with a slash. For example,
 * B_PRICE 10 and S_PRICE 12 give "10/12", and a missing value gives "--".
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 转让查询：转让编号 / 商品 / 买价/卖价 / 数量/盈亏
 */
public final class TransferOrderAdapter extends ColumnsAdapter {

    public TransferOrderAdapter(Activity activity, ArrayList list) {
        super(activity, list);
    }

    @Override
    String[] columns(Map row) {
        return new String[]{value(row, "TRANSNO"), value(row, "WARENAME"),
                value(row, "B_PRICE") + "/" + value(row, "S_PRICE"), value(row, "NUM") + "/" + value(row, "FLATLOSE")};
    }
}
