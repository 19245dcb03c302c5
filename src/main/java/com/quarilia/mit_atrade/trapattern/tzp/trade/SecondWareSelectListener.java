/*
 * Tap handler for rows of orderAdapter2. It finds the entries in wareAdapter with the same WAREID,
 * moves the row highlight to the tapped view, calls markSuppressReset, and points the ware spinner
 * at the matching position.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class SecondWareSelectListener implements AdapterView.OnItemClickListener {
    final TradeOrderFragment owner;

    SecondWareSelectListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Map item = (Map) owner.orderAdapter2.getItem(position);
        int i = 0;
        // The loop has no break, so every matching ware entry is processed and the last match
        // decides the spinner position.
        while (i < owner.wareAdapter.getCount()) {
            Map ware = (Map) owner.wareAdapter.getItem(i);
            // The ware's WAREID is cast to String and compared with equals, so an id of another
            // type in the order row never matches.
            if (((String) ware.get("WAREID")).equals(item.get("WAREID"))) {
                TradeOrderFragment.switchSelectedItem(owner.lastSelectedView, view);
                owner.lastSelectedView = view;
                TradeOrderFragment.markSuppressReset(owner);
                // setSelection is only called when the position differs, so re-tapping the already
                // selected ware does not fire a selection change.
                if (owner.wareSpinner.getSelectedItemPosition() != i) {
                    owner.wareSpinner.setSelection(i, true);
                }
            }
            i++;
        }
    }
}
