package com.quarilia.mit_atrade.commons.widget.priceListview.entity.market;

import java.util.List;

/**
 * 期货/现货行情数据(与WigPriceListView的列对应)
 */
public class MarketPriceData extends PriceMarketData {

    /**
     * The order must match WigPriceListView's titles. Index 0 is drawn in the fixed column, and
     * sort column indices point into this array.
     */
    static final String[] COLUMN_KEYS = {"WARENAME", "NEWPRICE", "RAISELOSE", "ZDF", "OPENPRICE", "HIGHPRICE",
            "LOWPRICE", "SETPRICE", "TOTALNUM", "HOLDNUM"};

    public MarketPriceData(List datas) {
        super(datas);
    }

    @Override
    public String[] getColumnKeys() {
        return COLUMN_KEYS;
    }
}
