package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.view.View;

import java.util.Map;

/**
 * The row's apply button: sends the package row to the fragment's handler as what 0.
 */
final class ComboClickListener implements View.OnClickListener {
    final ComboAdapter adapter;
    final Map row;

    ComboClickListener(final ComboAdapter adapter, final Map row) {
        this.adapter = adapter;
        this.row = row;
    }

    /**
     * Every package row is sent with what 0. The receiver tells rows apart by the map in obj.
     */
    public final void onClick(final View view) {
        adapter.handler.obtainMessage(0, row).sendToTarget();
    }
}
