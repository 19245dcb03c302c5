/*
 * Fetches a token with CommonAdapter.queryMt1009 in the background. Back on the UI thread, it
 * builds the order parameters from the market screen's session, buy/sell mode, product and inputs,
 * and submits them through tradeChecker. That requester's pool task posts the outcome as message
 * 10008. The token is stored in currentId and sent with the order, so no order goes out until a
 * token has arrived.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取TOKEN后提交下单
 */
final class TokenFetchTask extends AsyncTask {
	/**
	 * The screen this task reads order inputs from and writes currentId into.
	 */
	final OtcAtyTransMarketCP activity;

	/**
	 * Token申请异步任务
	 * 
	 * @param paramActivity
	 */
	private TokenFetchTask(OtcAtyTransMarketCP paramActivity) {
		this.activity = paramActivity;
	}

	TokenFetchTask(OtcAtyTransMarketCP paramActivity, byte paramByte) {
		this(paramActivity);
	}

	/**
	 * Returns an empty map, not null, when the call throws.
	 */
	private static Map<String, Object> fetchToken() {
		CommonAdapter commonApi = new CommonAdapter();
		Map<String, Object> returnData = new HashMap<String, Object>();
		try {
			returnData = commonApi.queryMt1009();
			return returnData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnData;
	}

	@Override
	protected final Object doInBackground(Object[] arrayOfObject) {
		return fetchToken();
	}

	@Override
	protected final void onPostExecute(Object responseData) {
		Map<String, Object> responseMap = (Map<String, Object>) responseData;
		if (responseMap != null){
			if(ResponseUtil.isSuccess(responseMap)) {
				if (responseMap.containsKey("TOKEN") && responseMap.get("TOKEN") != null) {
					activity.currentId = responseMap.get("TOKEN").toString();
					Map<String, String> params = new HashMap<String, String>();
					params.put("TRADERID", activity.tradeChecker.getSession().code);
					params.put("TRADERNO", activity.tradeChecker.getSession().getName());
					params.put("TRADEPWD", activity.tradeChecker.getSession().getAlias());
					params.put("CUSTID", activity.tradeChecker.getSession().label);
					params.put("SCUSTID", activity.tradeChecker.getSession().detail);
					// A buySellMode of 1 sends "B"; any other value sends "S".
					if (activity.buySellMode == 1) {
						params.put("BUYORSAL", "B");
					}
					else {
						params.put("BUYORSAL", "S");
					}
					// A listType of 2 sends OPENFLAT "C" with the contract number and date taken
					// from productInfo; every other list type sends "B" and leaves out both
					// fields.
					if (activity.listType == 2) {
						params.put("OPENFLAT", "C");
						params.put("CONTNO", (String) activity.productInfo.get("BUILD_NO"));
						params.put("FDATE", (String) activity.productInfo.get("BUILD_DATE"));
					}
					else {
						params.put("OPENFLAT", "B");
					}

					params.put("WAREID", (String) activity.productInfo.get("WARE_ID"));
					params.put("PRICE", activity.priceEdit.getText().toString());
					params.put("NUM", activity.numEdit.getText().toString());
					// DIFPOINT carries the edited spread only when the checkbox is ticked, and "0"
					// otherwise; the text is sent as typed.
					if (activity.maxDifCheckBox.isChecked()) {
						params.put("DIFPOINT", activity.maxDifEdit.getText().toString());
					}
					else {
						params.put("DIFPOINT", "0");
					}
					params.put("TOKEN", activity.currentId);
					activity.tradeChecker.submitOrder(params);
				}
				else {
					// A success reply without a TOKEN value is reported with the whole reply
					// appended to the message.
					OtcAtyTransMarketCP.access$3400(activity, "获取TOKEN失败" + responseMap);
				}
			}else{
				activity.helper.handleError(null,activity,responseMap,true);
			}
		}else{
			// Reached only when the reply is null, so the reported text ends in "null".
			OtcAtyTransMarketCP.access$3700(activity, "获取TOKEN失败" + responseMap);
		}

		super.onPostExecute(responseData);
	}
}
