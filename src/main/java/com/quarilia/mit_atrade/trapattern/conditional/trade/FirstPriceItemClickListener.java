/*
 * Click handler for the first quote list: copies the tapped row's PRICE into the price input, but
 * only when price entry is enabled and the price is a real non-zero number.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.HashMap;

final class FirstPriceItemClickListener implements AdapterView.OnItemClickListener {
    
    // 外部类实例
    private final TradeFragment myFragment;


    FirstPriceItemClickListener(TradeFragment fragment) {
        myFragment = fragment;
    }


    /**
     * 单击报价条目：补充委托价格
     */
    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                                  int paramInt, long paramLong) {
        HashMap<?, ?> localHashMap = (HashMap<?, ?>) myFragment.firstPriceAdapter
                .getItem(paramInt);
        // The "--" placeholder is rejected before parsing. A row showing "0" or "0.00" is also
        // skipped, because its parsed value equals 0.0. The checks use the trimmed text, but the
        // text written back is the untrimmed PRICE string.
        if ((myFragment.priceEnabled)
                && (!"--".equals(localHashMap.get("PRICE")
                .toString().trim()))
                && (NumberUtil.parseNumber(localHashMap.get("PRICE").toString().trim())
                .doubleValue() != 0.0D)) {
            myFragment.priceEdit.setText(localHashMap.get(
                    "PRICE").toString());
        }
    }
}
