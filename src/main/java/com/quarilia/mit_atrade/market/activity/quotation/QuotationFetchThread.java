/*
 * Worker thread that loads the base quotation list. It queries ware info for the sub-market named
 * in string resources and posts the resulting map to the activity handler as message 11001. If the
 * query throws, the message is still sent, carrying the empty map created beforehand.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.os.Message;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.market.MarketAction;

import java.util.HashMap;
import java.util.Map;

public final class QuotationFetchThread
  extends Thread
{
  final AtyQuotationBase activity;
  
  public QuotationFetchThread(AtyQuotationBase activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    Message msgRet = this.activity.handler.obtainMessage(11001);
    // This stays an empty map when the query or the cast below fails, so the handler gets a reply
    // either way.
    HashMap localMap = new HashMap();

    //请求行情接口
    Map reqMap = new HashMap<String, Object>();
    MarketAction action = new MarketAction();
    reqMap.put("SUBMARKET", activity.getResources().getString(R.string.quotation_sub_market));
    try {
        // The result is cast to HashMap, so a different Map type also ends in the catch and sends
        // the empty map.
        localMap = (HashMap) action.queryWareInfo(reqMap);
        Logger.info(AtyQuotationBase.logTag2, "1、=======>请求行情数据");

    } catch (Exception e) {
        e.printStackTrace();
        Logger.info(AtyQuotationBase.logTag2, "1、=======>请求行情数据出错 - 1" + e.getMessage());
    }
    msgRet.obj = localMap;
    msgRet.sendToTarget();

  }
}
