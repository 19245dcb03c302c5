/*
 * Sends off-exchange trade requests through BaseAdapter2 on the "otcAdapter.action?" path. Each
 * public method passes its map and a fixed function code to request. request calls
 * sendRequestWithFlags with both flags false, and the returned map is whatever that call gives.
 * Callers choose the operation only by which method they call, since the code is the only thing
 * that differs between methods.
 */
package com.quarilia.mit_atrade.trapattern.otc;

import com.quarilia.mit_atrade.adapter.BaseAdapter2;

import java.util.Map;

/**
 * 场外交易接口 "otcAdapter.action?"：每个方法以一个功能号发送请求并返回应答map（出错时为空map）。
 */
public class OtcTradeApi extends BaseAdapter2 {
    public OtcTradeApi() {
        // Base path that every request from this class goes to.
        super("otcAdapter.action?");
    }

    private Map request(final Map map, final String code) {
        // Both flags are false for every function code in this class.
        return sendRequestWithFlags(map, code, false, false);
    }

    /** 场外用户登录 */
    public final Map query(final Map map) {
        return request(map, "OT1001");
    }

    /** 修改交易密码 */
    public final Map changePassword(final Map map) {
        return request(map, "OT1002");
    }

    /** 资金信息 */
    public final Map queryFunds(final Map map) {
        return request(map, "OT1003");
    }

    /** 交易商品列表 */
    public final Map queryTrader(final Map map) {
        return request(map, "OT2001");
    }

    /** 商品交易限制（最小交易量、最小变价、最大可买卖量、单笔最大量、持仓可平量） */
    public final Map queryTradeLimit(final Map map) {
        return request(map, "OT2002");
    }

    /** 持仓合约分页 */
    public final Map queryPage(final Map map) {
        return request(map, "OT3001");
    }

    /** 持仓明细分页 */
    public final Map queryDetailList(final Map map) {
        return request(map, "OT3002");
    }

    /** 持仓汇总 */
    public final Map queryCollectList(final Map map) {
        return request(map, "OT3003");
    }

    /** 可撤指价单分页 */
    public final Map queryRevokeList(final Map map) {
        return request(map, "OT3004");
    }

    /** 撮合成交分页 */
    public final Map queryDealList(final Map map) {
        return request(map, "OT3005");
    }

    /** 指价建仓（可带止损止盈） */
    public final Map queryOrderList(final Map map) {
        return request(map, "OT4001");
    }

    /** 市价建仓 */
    public final Map modifyOrder(final Map map) {
        return request(map, "OT4002");
    }

    /** 市价平仓 */
    public final Map submitOrder(final Map map) {
        return request(map, "OT4003");
    }

    /** 指价平仓（止损止盈价） */
    public final Map queryOrderStatus(final Map map) {
        return request(map, "OT4004");
    }

    /** 撤销指价单 */
    public final Map revokeOrders(final Map map) {
        return request(map, "OT4005");
    }
}
