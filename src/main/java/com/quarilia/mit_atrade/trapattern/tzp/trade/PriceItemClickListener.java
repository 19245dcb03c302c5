/*
 * Tap handler for the saleDepthAdapter price rows. In limit-price mode it copies the tapped row's
 * PRICE into the price input, unless that value, after trimming, is "--".
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class PriceItemClickListener implements AdapterView.OnItemClickListener {
    final TradeOrderFragment owner;

    PriceItemClickListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        HashMap item = (HashMap) owner.saleDepthAdapter.getItem(position);
        // Outside limit-price mode a tap leaves the price input unchanged.
        if ((owner.limitPriceMode)
                && (!item.get("PRICE").toString().trim().equals("--"))) {
            owner.priceInput.setText(item.get("PRICE").toString());
        }
    }
}
