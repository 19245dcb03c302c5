/*
 * Loads the trading time sections for one ware and stores them in the app config as the
 * timesharing parameters. Only then does it query the timeshare ticks and post them to the
 * runner's handler as message 11003. If no sections come back, it still sends 11003 with a null
 * obj so the receiver is not left waiting. If storing the sections throws, the outer catch logs it
 * and no message is sent at all.
 */
package com.quarilia.mit_atrade.market.activity;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FetchTimeshareTask implements Runnable {
  public FetchTimeshareTask(KLineTaskRunner helper, String wareId) {
    this.helper = helper;
    this.wareId = wareId;
  }

  @Override
  public final void run() {
    CommonAdapter commonAdapter = new CommonAdapter();
    // This stays null if queryTimeSections throws, which routes control to the empty branch below.
    List<Map<String, Object>> listMap = null;
    try {
      listMap = commonAdapter.queryTimeSections(wareId);
    } catch (Exception ex) {
      ex.printStackTrace();
      Logger.info("TimesharingHelper",
        "2、获取交易时间节发生错误====>" + ex.getMessage());
    }
    if (!ListUtil.isEmpty(listMap)) {
      try {
        // The raw cast needs the returned list to be an ArrayList; a ClassCastException here is
        // caught by the outer catch and no message is sent.
        ATradeApp.appConfig.setTimeSharingParam((ArrayList) listMap);

        Message message = this.helper.handler.obtainMessage(11003);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("WAREID", this.wareId);
        try {
          long startTime = System.currentTimeMillis();
          Logger.info(
            "TimesharingHelper",
            "2、分时线程==================>请求网络开始" + startTime);
          // If this throws, resultMap is still the empty map created above, and that empty map is
          // what gets posted.
          resultMap = this.helper.action.queryTicks(params);
          Logger.info(
            "TimesharingHelper",
            "2、分时线程==================>请求网络所需时间："
              + (System.currentTimeMillis() - startTime));
        } catch (Exception ex) {
          ex.printStackTrace();
          Logger.error("TimesharingHelper",
            "2、获取分时数据发生异常" + ex.getMessage());
        }
        message.obj = resultMap;
        message.sendToTarget();
      } catch (Exception ex) {
        ex.printStackTrace();
        Logger.error("TimesharingHelper",
          "2、解析交易时间节发生错误====>" + ex.getMessage());
      }
    } else {
      // Sent with obj left null, so the handler must accept 11003 without a payload.
      this.helper.handler.obtainMessage(11003).sendToTarget();
      Logger.error("TimesharingHelper",
        "2、请求交易节时间节发生错误====>" + listMap);
    }
  }

  final KLineTaskRunner helper;
  private String wareId;
}
