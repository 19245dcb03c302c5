/*
 * Runnable that fetches K-line data for one ware over a date range and posts it to the runner's
 * handler as message 11006, with the period index in arg1. The period index picks a period name
 * from KLineTaskRunner.tabNames for the query, and the same index goes back in arg1. On failure,
 * obj stays null and arg1 stays 0, because both are set only inside the try block.
 */
package com.quarilia.mit_atrade.market.activity;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;

import java.util.HashMap;
import java.util.Map;

final class FetchKLineTask implements Runnable {
  public FetchKLineTask(KLineTaskRunner helper, String wareId, int defaultPeriod, String startDate, String endDate) {
    this.helper = helper;
    this.wareId = wareId;
    this.defaultPeriod = defaultPeriod;
    this.startDate = startDate;
    this.endDate = endDate;
  }

  @Override
  public final void run() {
    // The message is obtained before the query so that one message is sent whether the query
    // succeeds or fails.
    Message message = this.helper.handler.obtainMessage(11006);
    Map<String, Object> result = new HashMap<String, Object>();
    try {
      long startTime = System.currentTimeMillis();
      result = this.helper.action.queryTimeshare(this.wareId,
        KLineTaskRunner.tabNames[this.defaultPeriod], this.startDate,
        this.endDate);
      Logger.info("TimesharingHelper",
          "3、K线==================>请求网络所需时间：" + (System.currentTimeMillis() - startTime));
      message.obj = result;
      // The receiver can match the data to its tab, e.g. index 2 names the period tabNames[2].
      message.arg1 = this.defaultPeriod;
      Logger.info(
        "TimesharingHelper",
        "3、K线==================>请求网络到发送UI所需时间："
          + (System.currentTimeMillis() - startTime));
    } catch (Exception ex) {
      ex.printStackTrace();
      Logger.info("TimesharingHelper", "3、获取K线发生异常");
    }
    // This is sent outside the try block so the handler always gets a reply, even when the query
    // threw.
    message.sendToTarget();
  }

  final KLineTaskRunner helper;
  private int defaultPeriod;
  private String wareId;
  private String startDate;
  private String endDate;
}
