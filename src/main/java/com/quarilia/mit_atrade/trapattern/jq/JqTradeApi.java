package com.quarilia.mit_atrade.trapattern.jq;

import com.quarilia.mit_atrade.adapter.BaseAdapter2;

import java.util.Map;

/**
 * Request wrapper for the "jqAdapter.action?" endpoint (JQ trade pattern). Each public method sends
 * the given map under one function code and returns the response map (empty on failure).
 */
public class JqTradeApi extends BaseAdapter2 {

    /**
     * Every JQ code is sent to the jqAdapter.action? path given here.
     */
    public JqTradeApi() {
        super("jqAdapter.action?");
    }

    /**
     * The one send path for all codes. Both flags are false everywhere, so changing them here
     * affects every JQ call.
     */
    private Map request(Map map, String code) {
        return sendRequestWithFlags(map, code, false, false);
    }

    /** 可交易商品 */
    public final Map queryAccount(Map map) {
        return request(map, "JQ1001");
    }

    /** 商品行情信息 */
    public final Map queryWareInfo(Map map) {
        return request(map, "JQ1002");
    }

    /** 下单 */
    public final Map submitOrder(Map map) {
        return request(map, "JQ1003");
    }

    /** 订货汇总 */
    public final Map queryHoldings(Map map) {
        return request(map, "JQ1004");
    }

    /** 可撤委托(分页) */
    public final Map queryPositions(Map map) {
        return request(map, "JQ1006");
    }

    /** 撤单 */
    public final Map cancelOrders(Map map) {
        return request(map, "JQ1008");
    }

    /** 当日委托(分页) */
    public final Map queryEntrusts(Map map) {
        return request(map, "JQ1009");
    }

    /** 订货明细(分页) */
    public final Map queryDeals(Map map) {
        return request(map, "JQ1010");
    }

    /** 资金 */
    public final Map queryFunds(Map map) {
        return request(map, "JQ1011");
    }

    /** 撤单查询 */
    public final Map queryTrust(Map map) {
        return request(map, "JQ1012");
    }

    /** 委托查询(分页) */
    public final Map queryOrder(Map map) {
        return request(map, "JQ1013");
    }

    /** 转让查询 */
    public final Map queryTransfer(Map map) {
        return request(map, "JQ1014");
    }

    /** 转让 */
    public final Map placeOrder(Map map) {
        return request(map, "JQ1015");
    }
}
