/*
 * When an item is selected in the adapter view, copies that entry's WAREID and WARENAME from
 * wareList into the fragment and reloads the position for it.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareSelectedListener implements AdapterView.OnItemSelectedListener {

    final ConditionOrderFragment context;

    WareSelectedListener(ConditionOrderFragment context) {
        this.context = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // position indexes wareList directly, so wareList must stay in the same order as the
        // adapter view's items.
        context.wareId = (String) ((Map) context.wareList.get(position)).get("WAREID");
        context.wareName = (String) ((Map) context.wareList.get(position)).get("WARENAME");
        context.loadPosition();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
