/*
 * Position list with one row per ware and side; false hides the build number, date and limit-close
 * button.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 持仓汇总：每个商品、方向一行，可按汇总市价平仓
 */
public final class OtcOwnCollectAdapter extends PositionAdapter {

    public OtcOwnCollectAdapter(Context context, ArrayList list) {
        super(context, list, false);
    }
}
