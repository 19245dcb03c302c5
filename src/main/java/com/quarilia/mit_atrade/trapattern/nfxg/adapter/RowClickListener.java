package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.os.Handler;
import android.view.View;

import java.util.Map;

/**
 * A tapped row is sent to the fragment's handler as what 0 with the row map.
 */
final class RowClickListener implements View.OnClickListener {
    final Handler handler;
    final Map row;

    RowClickListener(final Handler handler, final Map row) {
        this.handler = handler;
        this.row = row;
    }

    public final void onClick(final View view) {
        // Every row is sent with what 0. The receiver tells rows apart by the map in obj.
        handler.obtainMessage(0, row).sendToTarget();
    }
}
