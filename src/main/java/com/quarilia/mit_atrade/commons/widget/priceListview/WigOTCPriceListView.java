/*
 * OTC variant of the price list that keeps the parent's set-up but replaces its column titles with
 * a nine-column set.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * OTC行情报价列表：列同OtcMarketPriceData(无成交量)
 */
public class WigOTCPriceListView extends WigPriceListView {

    private static final String[] TITLES = {"名称", "最新", "买价", "卖价", "涨跌", "涨幅", "最高", "最低", "昨结"};

    public WigOTCPriceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // super.init runs first so cellPaint exists; the setColumns call that follows overwrites
        // the parent's titles and widths.
        super.init();
        setColumns(TITLES);
    }
}
