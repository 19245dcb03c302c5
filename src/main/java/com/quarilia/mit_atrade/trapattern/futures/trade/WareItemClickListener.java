/*
 * Handles a tap on a deal row by finding the ware with the same WAREID in wareData. It moves the
 * highlight from the previous view to the tapped one and refreshes the fragment's selection. It
 * then points wareSpinner at that ware.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareItemClickListener implements AdapterView.OnItemClickListener {
    WareItemClickListener (final TradeFragment transactionPage) {
        this.page = transactionPage;
    }

    final TradeFragment page;

    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
        final long id) {
        final Map<String, Object> selectedDealItem = (Map) this.page.dealData.getItem(position);
        // The loop does not stop at the first match, so with duplicate WAREIDs each match is
        // processed and the spinner ends on the last one.
        for (int index = 0; index < this.page.wareData.getCount(); index++) {
            if (((String) ((Map<String, Object>) this.page.wareData.getItem(index)).get("WAREID")).equals(
                selectedDealItem.get("WAREID"))) {
                TradeFragment.switchSelectedView(this.page.selectedView, view);
                this.page.selectedView = view;
                TradeFragment.refreshSelection(this.page);
                // The spinner is only moved when its position differs, which avoids reselecting
                // the current item.
                if (this.page.wareSpinner.getSelectedItemPosition() != index) {
                    this.page.wareSpinner.setSelection(index, true);
                }
            }
        }
    }
}
