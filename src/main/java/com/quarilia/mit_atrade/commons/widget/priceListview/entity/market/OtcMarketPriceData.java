package com.quarilia.mit_atrade.commons.widget.priceListview.entity.market;

import java.util.List;

/**
 * OTC行情数据(与WigOTCPriceListView的列对应，无成交量)
 */
public class OtcMarketPriceData extends PriceMarketData {

    /**
     * The order must match WigOTCPriceListView's 9 titles.
     */
    static final String[] COLUMN_KEYS = {"WARENAME", "NEWPRICE", "BUYPRICE1", "SALPRICE1", "RAISELOSE", "ZDF",
            "HIGHPRICE", "LOWPRICE", "SETPRICE"};

    public OtcMarketPriceData(List datas) {
        super(datas);
    }

    @Override
    public String[] getColumnKeys() {
        return COLUMN_KEYS;
    }
}
