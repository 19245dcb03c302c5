/*
 * Opens the buy or sell page in the host, which it casts to XGAtyFragmentTransaction. It passes a
 * new map holding the row's WAREID, and its WARENAME under the key SWARENAME.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.conditional.trade.XGAtyFragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * Buy or sell button of a holdings row: opens the buy (page 0) or sell (page 1) page with the row's
 * ware.
 */
final class OwnTradeClickListener implements View.OnClickListener {
    final Activity activity;
    final Map<String, String> row;
    final boolean buy;

    OwnTradeClickListener(final Activity activity, final Map<String, String> row, final boolean buy) {
        this.activity = activity;
        this.row = row;
        this.buy = buy;
    }

    public final void onClick(final View view) {
        // A new map per click, so the page receives only these two keys, never the row map itself.
        Map<String, String> params = new HashMap<String, String>();
        params.put("WAREID", row.get("WAREID"));
        params.put("SWARENAME", row.get("WARENAME"));
        if (buy) {
            ((XGAtyFragmentTransaction) activity).openBuyPage(params);
        } else {
            ((XGAtyFragmentTransaction) activity).openSellPage(params);
        }
    }
}
