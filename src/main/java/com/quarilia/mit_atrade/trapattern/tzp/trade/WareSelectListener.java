/*
 * Tap handler for rows of orderAdapter, the counterpart of SecondWareSelectListener. It matches
 * the row's WAREID against wareAdapter, moves the highlight to the tapped view, calls
 * markSuppressReset, and selects the matching ware in the spinner.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareSelectListener implements AdapterView.OnItemClickListener {
    final TradeOrderFragment owner;

    WareSelectListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Map item = (Map) owner.orderAdapter.getItem(position);
        int i = 0;
        // Every entry is scanned without a break, so duplicate ids are each handled and the last
        // match sets the spinner.
        while (i < owner.wareAdapter.getCount()) {
            Map ware = (Map) owner.wareAdapter.getItem(i);
            if (((String) ware.get("WAREID")).equals(item.get("WAREID"))) {
                TradeOrderFragment.switchSelectedItem(owner.lastSelectedView, view);
                owner.lastSelectedView = view;
                TradeOrderFragment.markSuppressReset(owner);
                // The spinner only changes when the matching position is not already selected.
                if (owner.wareSpinner.getSelectedItemPosition() != i) {
                    owner.wareSpinner.setSelection(i, true);
                }
            }
            i++;
        }
    }
}
