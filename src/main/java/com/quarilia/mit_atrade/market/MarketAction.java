/*
 * Market-data queries go to the "marketAdapter.action?" endpoint through BaseAdapter2. Each public
 * query picks a fetch code and two flags, then hands its parameter map to sendRequestWithFlags
 * through the private send helper, which returns the resulting Map unchanged. Only queryKLineData
 * sets the cache flag. queryTicks and queryTickDetails send the same code with the same flags.
 * queryTimeshare is the only query that builds its own parameter map.
 */
package com.quarilia.mit_atrade.market;

import com.quarilia.mit_atrade.adapter.BaseAdapter2;
import com.quarilia.mit_atrade.commons.base.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class MarketAction extends BaseAdapter2 {
	private static final String TAG = Logger.getTag(MarketAction.class);

	public MarketAction() {
		super("marketAdapter.action?");
	}

	/**
	 * Passes the map, code and flags straight to sendRequestWithFlags and returns its result with
	 * no further handling.
	 */
	private Map send(Map map, String fetchType, boolean isNeedCheck,
			boolean isCache) {
		Map result = sendRequestWithFlags(map, fetchType, isNeedCheck, isCache);
		return result;
	}

	/**
	 * 查询品种历史数据
	 */
	public final Map queryTimeshare(String wareId, String k_type,
			String pageSize, String pageNo) {
		// All four values are put into the map as the caller passed them, strings included, so
		// paging is sent as text such as "1".
		Map params = new HashMap();
		params.put("WAREID", wareId);// 品种代码
		params.put("KTYPE", k_type);// K线的类型
		params.put("ROWS", pageSize);// 页容量
		params.put("PAGE", pageNo);// 页码
		return send(params, "MT2007", true, false);
	}

	/**
	 * 查询品种信息
	 */
	public final Map queryWareInfo(Map params) {
		return send(params, "MT2001", true, false);
	}

	/**
	 * 查询品种分时数据
	 */
	public final Map queryTicks(Map params) {
		return send(params, "MT2002", true, false);
	}

	/**
	 * 查询K线数据
	 */
	public final Map queryKLineData(Map params) {
		// This is the only query that passes true for isCache.
		return send(params, "MT2004", true, true);
	}

	/**
	 * 查询分时明细数据
	 */
	public final Map queryTickDetails(Map params) {
		// Sends exactly the same request as queryTicks: code MT2002, check on, cache off.
		return send(params, "MT2002", true, false);
	}

	/**
	 * 查询买卖5档数据
	 */
	public final Map queryDepth(Map params) {
		// From here on, each query passes false for isNeedCheck.
		return send(params, "MT2006", false, false);
	}

	/**
	 * 查询成交列表
	 */
	public final Map queryTrades(Map params) {
		return send(params, "MT2005", false, false);
	}

	/**
	 * 查询品种资料
	 */
	public final Map queryStockInfo(Map params) {
		return send(params, "MT2003", false, false);
	}

	/**
	 * 查询历史分钟K线
	 */
	public final Map queryMinute(Map params) {
		return send(params, "MT2008", false, false);
	}

}
