/*
 * Click handler for the ware table. It finds the spinner entry with the tapped row's WAREID, moves
 * the selection highlight to the tapped view, calls onWareSelected and moves the spinner to that
 * entry.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareItemClickListener implements AdapterView.OnItemClickListener {

    // 外部类实例
    private final TradeFragment myFragment;


    WareItemClickListener(TradeFragment fragment) {
        myFragment = fragment;
    }


    /**
     * 当单击合约表格条目时，切换合约下拉框位置
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                                  int paramInt, long paramLong) {
        Map<String, Object> itemData = (Map<String, Object>) myFragment.wareListAdapter.getItem(paramInt);
        // Every spinner entry is compared, so duplicate WAREIDs would each trigger the selection
        // steps. No match leaves everything unchanged, and setSelection is skipped when the
        // spinner is already on that index.
        for (int index = 0; index < myFragment.wareSpinnerAdapter.getCount(); ++index) {
            if (((String) ((Map<?, ?>) myFragment.wareSpinnerAdapter.getItem(index))
                    .get("WAREID")).equals(itemData.get("WAREID"))) {
                TradeFragment.changeSelectedView(myFragment.detailButton2, paramView);
                myFragment.detailButton2 = paramView;
                myFragment.onWareSelected();
                if (myFragment.wareSpinner.getSelectedItemPosition() != index)
                    myFragment.wareSpinner.setSelection(index, true);
            }
        }
    }
}
