package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * Caches the views of one package row, kept in the row's view tag.
 */
final class ComboHolder {
    /**
     * Plain fields with no behaviour, one instance per row view.
     */
    TextView timeLimit;
    TextView contMoney;
    TextView comm;
    TextView taocanName;
    Button submitButton;
}
