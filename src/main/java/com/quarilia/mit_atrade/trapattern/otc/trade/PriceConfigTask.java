/*
 * Fetches the selected product's minute quote in the background and copies its price settings into
 * OtcAtyTransSpecialCP. onPostExecute takes the first DATAS entry and sets the shared static
 * priceTick and the activity's take-profit and stop-loss spreads from whichever fields hold
 * numbers. It then calls refreshLimitPrices when the price input holds a number. Server errors go
 * to the activity's helper, and a null result changes nothing.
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
 * 加载商品数据，进行设置
 * @ClassName PriceConfigTask
 */
final class PriceConfigTask extends AsyncTask
{
	/**
	 * 加载商品数据
	 */
	private Map loadWareInfo()
	{
		Map map = new HashMap();
		MarketAction action = new MarketAction();
		Map request = new HashMap();
		// 交易商品ID
		request.put("WAREID",((String) activity.product.get("WARE_ID")).toString());
		try
		{
			// On an exception the empty map built above is returned instead of null.
			map = action.queryMinute(request);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}

	protected final Object doInBackground(Object[] objArray)
	{
		return loadWareInfo();
	}

	protected final void onPostExecute(Object oObject)
	{
		Map map = (Map) oObject;
		if (map == null)
		{
			super.onPostExecute(map);
			return;
		}
		if (!ResponseUtil.isSuccess(map))
		{
			activity.helper.handleError(null, activity, map ,true);
		} else
		{
			// 1.判断【报文状态】是否返回成功。
			try
			{
				ArrayList arrayList = (ArrayList) map.get("DATAS");
				Map wareInfo = (Map) arrayList.get(0);
				// 最小变价
				if (wareInfo.containsKey("MINCHANGEPRICE") && wareInfo.get("MINCHANGEPRICE") != null
						&& NumberUtil.isNumber(((String) wareInfo.get("MINCHANGEPRICE")).toString().trim()))
				{
					// priceTick is static, so every OtcAtyTransSpecialCP instance shares the value
					// set here.
					OtcAtyTransSpecialCP.priceTick = NumberUtil.toDouble(((String) wareInfo.get("MINCHANGEPRICE")).toString().trim());
				}
				// 买方止盈点差
				if (wareInfo.containsKey("BUYZHIYINGDC") && wareInfo.get("BUYZHIYINGDC") != null
						&& NumberUtil.isNumber(((String) wareInfo.get("BUYZHIYINGDC")).toString().trim()))
				{
					activity.gainBuyPrice = NumberUtil.toDouble(((String) wareInfo.get("BUYZHIYINGDC")).toString().trim());
				}

				// 买方止损点差
				if (wareInfo.containsKey("BUYZHISUNDC") && wareInfo.get("BUYZHISUNDC") != null
						&& NumberUtil.isNumber(((String) wareInfo.get("BUYZHISUNDC")).toString().trim()))
				{
					activity.buyPriceLimit = NumberUtil.toDouble(((String) wareInfo.get("BUYZHISUNDC")).toString().trim());
				}
				// 卖方止盈
				if (wareInfo.containsKey("SALEZHIYINGDC") && wareInfo.get("SALEZHIYINGDC") != null
						&& NumberUtil.isNumber(((String) wareInfo.get("SALEZHIYINGDC")).toString().trim()))
				{
					activity.lossSalePrice = NumberUtil.toDouble(((String) wareInfo.get("SALEZHIYINGDC")).toString().trim());
				}
				// 卖方止损
				if (wareInfo.containsKey("SALEZHISUNDC") && wareInfo.get("SALEZHISUNDC") != null
						&& NumberUtil.isNumber(((String) wareInfo.get("SALEZHISUNDC")).toString().trim()))
				{
					activity.salePriceLimit = NumberUtil.toDouble(((String) wareInfo.get("SALEZHISUNDC")).toString().trim());
				}
				// 2.通过之后判断挂单价格是否有效！
				if (!"".equals(activity.priceInput.getText().toString().trim())
						&& NumberUtil.isNumber(activity.priceInput.getText().toString().trim()))
				{
					 OtcAtyTransSpecialCP.refreshLimitPrices(activity);
				}
			} catch (Exception e)
			{
				// An empty DATAS list or a non-string field ends up here. Fields already set stay
				// set, and the later ones, including the limit-price refresh, are skipped.
				e.printStackTrace();
			}
		}
		super.onPostExecute(map);
	}

	protected final void onPreExecute()
	{
	}

	final OtcAtyTransSpecialCP activity;
	
	private PriceConfigTask(OtcAtyTransSpecialCP activity)
	{
		// Super
		super();
		this.activity = activity;
	}

	PriceConfigTask(OtcAtyTransSpecialCP activity, byte unused)
	{
		this(activity);
	}
}
