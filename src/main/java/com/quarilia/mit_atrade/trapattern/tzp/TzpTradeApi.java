package com.quarilia.mit_atrade.trapattern.tzp;

import com.quarilia.mit_atrade.adapter.BaseAdapter2;

import java.util.Map;

/**
 * Request wrapper for the "tzpAdapter.action?" endpoint. Each method sends the given map under one
 * function code and returns the response map (empty on a request error).
 */
public class TzpTradeApi extends BaseAdapter2 {

    public TzpTradeApi() {
        super("tzpAdapter.action?");
    }

    /**
     * The caller's map is sent as given, with both flags false for every code.
     */
    private Map request(final Map map, final String code) {
        return sendRequestWithFlags(map, code, false, false);
    }

    /** 申购品种列表 */
    public final Map queryApply(final Map map) {
        return request(map, "TZ3001");
    }

    /** 可交易品种列表 */
    public final Map queryAllApply(final Map map) {
        return request(map, "TZ3002");
    }

    /** 买卖品种信息（涨跌停、可买可卖量） */
    public final Map queryWareOrders(final Map map) {
        return request(map, "TZ3003");
    }

    /** 申购（认购）委托列表 */
    public final Map queryHisDeals(final Map map) {
        return request(map, "TZ3004");
    }

    /** 当前持仓订单 */
    public final Map queryHoldings(final Map map) {
        return request(map, "TZ3006");
    }

    /** 委托单状态 */
    public final Map queryOrderStatus(final Map map) {
        return request(map, "TZ3008");
    }

    /** 资金信息 */
    public final Map queryFunds(final Map map) {
        return request(map, "TZ3009");
    }

    /** 申购品种信息 */
    public final Map queryWare(final Map map) {
        return request(map, "TZ3010");
    }

    /** 买入/卖出下单 */
    public final Map cancelOrder(final Map map) {
        return request(map, "TZ3011");
    }

    /** 当日成交明细（分页） */
    public final Map queryDeals(final Map map) {
        return request(map, "TZ3012");
    }

    /** 申购下单 */
    public final Map placeOrder(final Map map) {
        return request(map, "TZ3013");
    }

    /** 库存详情 */
    public final Map queryOwnDetail(final Map map) {
        return request(map, "TZ3014");
    }

    /** 历史委托（BDATE/EDATE，可带 ROWS/PAGE 分页） */
    public final Map queryHistory(final Map map) {
        return request(map, "TZ3015");
    }

    /** 历史成交（BDATE/EDATE，ROWS/PAGE 分页） */
    public final Map queryHistoryPage(final Map map) {
        return request(map, "TZ3016");
    }
}
