/*
 * Loads a ware's minute-quote record in the background and, back on the UI thread, uses it to set
 * the market-order screen's maximum point spread, the default spread input and the range hint. The
 * ware id comes from the screen's productInfo and is sent to MarketAction.queryMinute. The result
 * fields are written straight into OtcAtyTransMarketCP.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.market.MarketAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取差点范围异步任务
 */
final class DiffPointTask extends AsyncTask {
	/**
	 * The screen whose productInfo, maxDifRange, maxDifEdit, maxDifTipView and helper this task
	 * reads and writes.
	 */
	final OtcAtyTransMarketCP activity;

	private DiffPointTask(OtcAtyTransMarketCP paramActivity) {
		this.activity = paramActivity;
	}

	/**
	 * The byte argument is ignored; this constructor only passes the screen on to the private one.
	 */
	DiffPointTask(OtcAtyTransMarketCP paramActivity, byte paramByte) {
		this(paramActivity);
	}

	/**
	 * Returns an empty map when queryMinute throws, so onPostExecute still receives a non-null
	 * map.
	 */
	private Map<String, Object> fetchWareDetail() {
		Map<String, Object> responseData = new HashMap<String, Object>();
		MarketAction marketAction = new MarketAction();
		Map<String, String> params = new HashMap<String, String>();
		params.put("WAREID", this.activity.productInfo.get("WARE_ID").toString());
		try {
			responseData = marketAction.queryMinute(params);
			return responseData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseData;
	}

	@Override
	protected final Object doInBackground(Object[] arrayOfObject) {
		return fetchWareDetail();
	}

	@Override
	protected final void onPostExecute(Object responseData) {
		Map<String, Object> response = (Map<String, Object>) responseData;
		if (response != null) {
			if (ResponseUtil.isSuccess(response)) {
				try {
					// Only the first DATAS row is used; a missing or empty list throws here and is
					// swallowed by the catch below, leaving the screen unchanged.
					Map<String, Object> detailData = (Map<String, Object>) ((ArrayList<Map>) response.get("DATAS")).get(0);
					if ((detailData.containsKey("MAXDIFPOINT")) && (detailData.get("MAXDIFPOINT") != null)) {
						String maxDifStr = (String) detailData.get("MAXDIFPOINT");

						if (NumberUtil.isNumber(maxDifStr.toString().trim())) {
							activity.maxDifRange = NumberUtil.parseLong(((String) detailData.get("MAXDIFPOINT")).toString().trim());
							activity.maxDifEdit.setText(((String) detailData.get("DEFAULTDIFPOINT")).toString().trim());
							// The hint drops the last two characters of the stored value, so 1500
							// shows as "0-15"; a one-digit value makes substring throw, and the
							// catch below swallows it.
							String maxDifStrTmp = "" + activity.maxDifRange;
							activity.maxDifTipView
											.setText("有效成交点差范围：0-"
													+ maxDifStrTmp.substring(0,
																							maxDifStrTmp.length() - 2));
						}
					}
				}
				catch (Exception localException) {
					localException.printStackTrace();
				}
			}
			else {
				// A non-success reply is passed to the helper's error handling, and the spread
				// fields keep their earlier values.
				activity.helper.handleError(null,activity,response,true);
			}
		}

		super.onPostExecute(response);
	}

	@Override
	protected final void onPreExecute() {
	}
}
