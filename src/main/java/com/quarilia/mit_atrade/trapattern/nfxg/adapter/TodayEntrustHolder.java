/*
 * Holds the eight text views of one order row, kept in the row view's tag.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.widget.TextView;

final class TodayEntrustHolder {
    TextView buyOrSal;
    TextView wareId;
    TextView wareName;
    TextView price;
    TextView bailMoney;
    TextView num;
    TextView contNum;
    TextView status;
}
