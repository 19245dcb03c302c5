/*
 * Holds the text views and check box of one revoke row so rebinding skips repeated findViewById
 * lookups.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class RevokeHolder {

    TextView buyOrSal;
    TextView wareId;
    TextView wareName;
    TextView price;
    TextView bailMoney;
    TextView num;
    TextView contNum;
    CheckBox checkBox;
}
