/*
 * Holds the six text views of one deal row, kept in the row view's tag.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.widget.TextView;

final class TodayDealHolder {
    TextView buyOrSal;
    TextView wareId;
    TextView wareName;
    TextView conPrice;
    TextView contNum;
    TextView contQty;
}
