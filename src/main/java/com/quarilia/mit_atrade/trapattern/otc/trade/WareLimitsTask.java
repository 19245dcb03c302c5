/*
 * Queries the trading limits of one product in the background and stores them on
 * OtcAtyTransSpecialCP, then asks the activity's OtcTradeRequester to query the product. The
 * product ID is the first execute argument, and the trader's session supplies the credentials.
 * Error replies go to the activity's helper, and a null reply changes nothing.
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

final class WareLimitsTask extends AsyncTask
{
	private WareLimitsTask(OtcAtyTransSpecialCP activity)
	{
		this.activity = activity;
	}

	/**
	 * 查询商品限价信息
	 * @param wareIds 第一个为商品ID
	 */
	private Map loadWareLimits(String... wareIds)
	{
		OtcTradeApi adpater = new OtcTradeApi();
		Map params = new HashMap();
		Map result = new HashMap();
		params.put("TRADERID", activity.tradeRights.getSession().code);
		params.put("TRADERNO", activity.tradeRights.getSession().getName());
		params.put("TRADEPWD", activity.tradeRights.getSession().getAlias());
		// 1.查询限价信息
		params.put("WAREID", wareIds[0]);
		try
		{
			// An exception leaves the empty result map in place, not null.
			result = adpater.queryTradeLimit(params);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	protected final Object doInBackground(Object[] objArray)
	{
		return loadWareLimits((String[]) objArray);
	}

	protected final void onPostExecute(Object oObject)
	{
		Map data = (Map) oObject;
		if (data == null)
			return;
		try
		{
			if (!ResponseUtil.isSuccess(data))
			{
				activity.helper.handleError(null, activity, data ,true);
			} else
			{
				ArrayList dataList = (ArrayList) data.get("DATAS");
				Map res2 = (Map) dataList.get(0);
				// 最小交易量
				if (MapUtil.hasValue(res2, "MINTRADE"))
				{
					if (NumberUtil.isNumber(res2.get("MINTRADE").toString()))
					{
						activity.holdSide = NumberUtil.toInt(String.valueOf(res2.get("MINTRADE")));
					}
				}
				// 变价基数
				if (MapUtil.hasValue(res2, "MINPRICE"))
				{
					if (NumberUtil.isNumber(res2.get("MINPRICE").toString()))
					{
						// MINPRICE is parsed as a float; the other fields are parsed as ints.
						activity.tickValue = NumberUtil.toFloat(String.valueOf(res2.get("MINPRICE")));
					}
				}
				// 最大挂单量
				if (MapUtil.hasValue(res2, "MAXSQTY"))
				{
					if (NumberUtil.isNumber(res2.get("MAXSQTY").toString()))
					{
						activity.quantityStep = NumberUtil.toInt(String.valueOf(res2.get("MAXSQTY")));
					}
				}
				// MAXBQTY
				if (MapUtil.hasValue(res2, "MAXBQTY"))
				{
					if (NumberUtil.isNumber(res2.get("MAXBQTY").toString()))
					{
						activity.decimalPlaces = NumberUtil.toInt(String.valueOf(res2.get("MAXBQTY")));
					}
				}
				// ONCENUM
				if (MapUtil.hasValue(res2, "ONCENUM"))
				{
					if (NumberUtil.isNumber(res2.get("ONCENUM").toString()))
					{
						activity.pricePrecision = NumberUtil.toInt(String.valueOf(res2.get("ONCENUM")));
					}
				}
				// 2.请求商品信息进行渲染
				activity.tradeRights.queryWare(((String) activity.product.get("WARE_ID")).toString());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	WareLimitsTask(OtcAtyTransSpecialCP activity, byte unused)
	{
		this(activity);
	}
	
	final OtcAtyTransSpecialCP activity;
}
