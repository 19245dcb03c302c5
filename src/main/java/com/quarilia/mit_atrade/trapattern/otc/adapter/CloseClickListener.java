/*
 * Starts the given close screen with a MessageRecord stored under "OtcEntyProduct". The record
 * holds a copy of the position row.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.config.MessageRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 持仓行的平仓按钮：以"OtcEntyProduct"携带该持仓打开市价平仓或指价平仓界面
 */
final class CloseClickListener implements View.OnClickListener {
    private final Context context;
    private final Map row;
    private final Class target;

    CloseClickListener(Context context, Map row, Class target) {
        this.context = context;
        this.row = row;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        MessageRecord record = new MessageRecord();
        // A HashMap copy, so the new screen gets the row as it was at the tap, not the adapter's
        // live map.
        record.setData(new HashMap(row));
        Intent intent = new Intent(context, target);
        intent.putExtra("OtcEntyProduct", record);
        context.startActivity(intent);
    }
}
