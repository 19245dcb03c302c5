/*
 * Looks up a ware's trading limits in the background, using the session's trader id, number and
 * password. Back on the UI thread, it copies the numeric limits into the market screen and then
 * chains a ware detail query through tradeChecker. The ware id must be the first argument passed
 * to execute.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询商品交易参数异步任务
 */
final class TradeLimitTask2 extends AsyncTask {
	final OtcAtyTransMarketCP activity;

	private TradeLimitTask2(OtcAtyTransMarketCP paramActivity) {
		this.activity = paramActivity;
	}

	TradeLimitTask2(OtcAtyTransMarketCP paramActivity, byte paramByte) {
		this(paramActivity);
	}

	/**
	 * paramVarArgs[0] is the ware id. The method returns an empty map when the API call throws.
	 */
	private Map<String, Object> queryTradeLimit(String... paramVarArgs) {
		OtcTradeApi tradeAdapter = new OtcTradeApi();
		Map<String, Object> returnData = new HashMap<String, Object>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", this.activity.tradeChecker.getSession().code);
		params.put("TRADERNO", this.activity.tradeChecker.getSession().getName());
		params.put("TRADEPWD", this.activity.tradeChecker.getSession().getAlias());
		params.put("WAREID", paramVarArgs[0]);
		try {
			returnData = tradeAdapter.queryTradeLimit(params);
			return returnData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnData;
	}

	@Override
	protected final Object doInBackground(Object[] arrayOfObject) {
		return queryTradeLimit((String[]) arrayOfObject);
	}

	@Override
	protected final void onPostExecute(Object responseData) {
		Map<String, Object> returnData = (Map<String, Object>) responseData;
		// A null result leaves the screen unchanged and shows no error.
		if (returnData != null) {
			try {
				if (ResponseUtil.isSuccess(returnData)) {
					// Only the first DATAS row is read; a missing or empty list throws and is
					// swallowed by the catch below.
					Map<String, Object> detailData = (Map<String, Object>) ((ArrayList<Map>) returnData.get("DATAS")).get(0);

					// Each limit is copied only when its key is present and its text is numeric;
					// otherwise the screen keeps its earlier value. MINTRADE sets numStep and
					// MINPRICE sets basePrice.
					if (MapUtil.hasKey(detailData, "MINTRADE") && NumberUtil.isNumber(detailData.get("MINTRADE").toString())) {
						this.activity.numStep = NumberUtil.toInt(String.valueOf(detailData.get("MINTRADE")));
					}

					if (MapUtil.hasKey(detailData, "MINPRICE") && NumberUtil.isNumber(detailData.get("MINPRICE").toString())) {
						this.activity.basePrice = NumberUtil.toDouble(String.valueOf(detailData.get("MINPRICE")));
					}

					// As written, MAXSQTY feeds priceDecimals, MAXBQTY feeds quantityDecimals and
					// ONCENUM feeds maxQuantity.
					if (MapUtil.hasKey(detailData, "MAXSQTY") && NumberUtil.isNumber(detailData.get("MAXSQTY").toString())) {
						this.activity.priceDecimals = NumberUtil.toInt(String.valueOf(detailData.get("MAXSQTY")));
					}
					if (MapUtil.hasKey(detailData, "MAXBQTY") && NumberUtil.isNumber(detailData.get("MAXBQTY").toString())) {
						this.activity.quantityDecimals = NumberUtil.toInt(String.valueOf(detailData.get("MAXBQTY")));
					}
					if (MapUtil.hasKey(detailData, "ONCENUM") && NumberUtil.isNumber(detailData.get("ONCENUM").toString())) {
						this.activity.maxQuantity = NumberUtil.toInt(String.valueOf(detailData.get("ONCENUM")));
					}
					// Runs only after the limits are stored, so the detail reply, message 10005 on
					// the requester's handler, comes after them; an exception above skips this
					// call.
					this.activity.tradeChecker.queryWare(((String) this.activity.productInfo.get("WARE_ID")).toString());
				}
				else {
					activity.helper.handleError(null,activity,returnData,true);
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}
}
