/*
 * Position list per contract; true shows the build number and date, and the limit-close button.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 持仓明细：每个持仓合约一行，可市价平仓或指价平仓
 */
public final class OtcOwnDetailAdapter extends PositionAdapter {

    public OtcOwnDetailAdapter(Context context, ArrayList list) {
        super(context, list, true);
    }
}
