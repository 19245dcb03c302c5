/*
 * Click handler for the second quote list, the twin of the first-list handler. It fills the price
 * input with the tapped row's PRICE only when price entry is enabled and the value is neither "--"
 * nor zero.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.HashMap;

final class SecondPriceItemClickListener implements AdapterView.OnItemClickListener {

    // 外部类实例
    private final TradeFragment myFragment;


    SecondPriceItemClickListener(TradeFragment fragment) {
        myFragment = fragment;
    }


    /**
     * 单击报价条目：补充委托价格
     */
    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                                  int paramInt, long paramLong) {
        HashMap<?, ?> localHashMap = (HashMap<?, ?>) myFragment.secondPriceAdapter
                .getItem(paramInt);
        // "--" is tested before parsing, so the parser never sees the placeholder. The trimmed
        // text decides the checks, while the raw PRICE string is what lands in the input.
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
