/*
 * Supplies the cancelled-order rows as four strings each: order number, ware with side, price and
 * quantity joined by a slash (for example, "12.5/3"), and cancel time.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 撤单查询：委托编号 / 商品 / 价格/数量 / 撤单时间
 */
public final class CancelledOrderAdapter extends ColumnsAdapter {

    public CancelledOrderAdapter(Activity activity, ArrayList list) {
        super(activity, list);
    }

    @Override
    String[] columns(Map row) {
        return new String[]{value(row, "ORDERNO"), wareWithSide(row),
                value(row, "TRUSTPRICE") + "/" + value(row, "TRUSTNUM"), value(row, "CANCELTIME")};
    }
}
