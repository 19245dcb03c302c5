/*
 * Fetches a submission token in the background and, once it arrives, builds an order from
 * OtcAtyTransSpecialCP's inputs and submits it. The order is handed to OrderStatusTask on
 * OtcTradeRequester's shared executor, so it is sent only after a successful reply that contains
 * TOKEN. A null reply, a failed reply or a reply without TOKEN each produce a message and no
 * order.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;

import java.util.HashMap;
import java.util.Map;

final class SubmitTokenTask extends AsyncTask
{
	private SubmitTokenTask(OtcAtyTransSpecialCP activity)
	{
		this.activity = activity;
	}

	/**
	 * 获取TOKEN
	 */
	private static Map fetchToken()
	{
		CommonAdapter action = new CommonAdapter();
		Map map = new HashMap();
		try
		{
			// On an exception the empty map is returned, not null, so the null branch in
			// onPostExecute is reached only when queryMt1009 itself returns null.
			map = action.queryMt1009();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}
	
	protected final Object doInBackground(Object[] objArray)
	{
		return fetchToken();
	}

	protected final void onPostExecute(Object oObject)
	{
		Map response = (Map) oObject;
		if (response != null)
		{
			// 1.判断【报文状态】是否返回成功。
			if (ResponseUtil.isSuccess(response))
			{
				if (response.containsKey("TOKEN") && response.get("TOKEN") != null)
				{
					// The token is kept in activity.wareId and sent back as TOKEN further down.
					activity.wareId = response.get("TOKEN").toString();
					// 2.调下单接口
					Map request = new HashMap();
					request.put("TRADERID", activity.tradeRights.getSession().code);
					request.put("TRADERNO", activity.tradeRights.getSession().getName());
					request.put("TRADEPWD", activity.tradeRights.getSession().getAlias());
					request.put("CUSTID", activity.tradeRights.getSession().label);
					request.put("SCUSTID", activity.tradeRights.getSession().detail);
					// 交易标志
					if (activity.holdDirection == 1)
					{
						request.put("BUYORSAL", "B");
					} else
					{
						request.put("BUYORSAL", "S");
					}
					// 交易商品ID
					request.put("WAREID", activity.product.get("WARE_ID"));
					// 交易价格
					request.put("PRICE", activity.priceInput.getText().toString());
					// 交易数量
					request.put("NUM", activity.numInput.getText().toString());
					// 止损价格
					if (activity.lossCheck.isChecked())
					{
						request.put("DOWNPRICE", activity.lossPriceInput.getText().toString());
					} else
					{
						request.put("DOWNPRICE", "0");
					}
					// 止盈价格
					if (activity.gainCheck.isChecked())
					{
						request.put("UPPRICE", activity.gainPriceInput.getText().toString());
					} else
					{
						request.put("UPPRICE", "0");
					}
					// 合约
					request.put("CONTNO", activity.product.get("BUILD_NO"));
					// 供货日期
					request.put("FDATE", activity.product.get("BUILD_DATE"));
					// 特殊参数，调这即可
					request.put("TOKEN", activity.wareId);
					OtcTradeRequester requester = activity.tradeRights;
					// Submission runs on the shared executor rather than in this task, so
					// onPostExecute returns without waiting for the order result.
					OtcTradeRequester.executor.execute(new OrderStatusTask(requester, request));
				} else
				{
					OtcAtyTransSpecialCP.showMessage(activity,"获取TOKEN失败" +response);
				}
			} else
			{
				activity.helper.handleError(null, activity, response ,true);
			}
		} else
		{
			OtcAtyTransSpecialCP.showTip(activity,"获取TOKEN失败" +response);
		}
		super.onPostExecute(oObject);
	}

	SubmitTokenTask(OtcAtyTransSpecialCP activity, byte unused)
	{
		this(activity);
	}
	
	final OtcAtyTransSpecialCP activity;
}
