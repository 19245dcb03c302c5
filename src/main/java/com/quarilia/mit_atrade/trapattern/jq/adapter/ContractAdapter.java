/*
 * Shows a transferable contract row as contract number, ware with side, price and number, with
 * "--" for missing fields.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * 订货明细(可转让)：合同号 / 商品 买卖 / 转让价 / 数量
 */
public final class ContractAdapter extends ColumnsAdapter {

    public ContractAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    String[] columns(Map row) {
        return new String[]{value(row, "CONTNO"), wareWithSide(row), value(row, "PRICE"), value(row, "NUM")};
    }
}
