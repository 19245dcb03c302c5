/*
 * Shows the same position rows as PositionAdapter, only constructing it with false as the third
 * argument.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 无建仓日期的持仓（汇总行）：同持仓列表，不显示建仓单号/日期和指价平仓
 */
public final class SimplePositionAdapter extends PositionAdapter {

    public SimplePositionAdapter(Context context, ArrayList list) {
        super(context, list, false);
    }
}
