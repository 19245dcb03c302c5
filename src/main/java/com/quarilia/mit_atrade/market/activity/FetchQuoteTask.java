/*
 * Runnable that runs three blocking queries for one ware, one after another on the same thread,
 * and posts each result to the runner's handler as soon as it returns. Market depth goes out as
 * message 10005, ware info as 10002, and tick details, limited to KLineTaskRunner.rowCount rows,
 * as 11002. A failing query does not stop the later ones. Its message is still sent, carrying the
 * empty map created before the call.
 */
package com.quarilia.mit_atrade.market.activity;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;

import java.util.HashMap;
import java.util.Map;

final class FetchQuoteTask implements Runnable {
  public FetchQuoteTask(KLineTaskRunner helper, String wareId) {
    this.helper = helper;
    this.wareId = wareId;
  }

  @Override
  public final void run() {
    // The empty result map made here is what gets posted if queryDepth throws.
    Message message = this.helper.handler.obtainMessage(10005);
    Map<String, Object> result = new HashMap<String, Object>();
    Map<String, String> params = new HashMap<String, String>();
    params.put("WAREID", this.wareId);
    try {
      result = this.helper.action.queryDepth(params);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.error("TimesharingHelper",
        "4.1、获取品种五档行情发生异常====>" + e.getMessage());
    }
    Logger.info("TimesharingHelper", "4.1、获取品种五档====>" + result);
    message.obj = result;
    message.sendToTarget();

    // This message, its result and its params map are all recreated, so nothing from the depth
    // step carries over.
    message = this.helper.handler.obtainMessage(10002);
    result = new HashMap<String, Object>();
    params = new HashMap<String, String>();
    params.put("WAREID", this.wareId);
    try {
      result = this.helper.action.queryWareInfo(params);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    Logger.info("TimesharingHelper",
      "4.2、获取单个品种行情返回结果====>" + result);
    message.obj = result;
    message.sendToTarget();

    message = this.helper.handler.obtainMessage(11002);
    result = new HashMap<String, Object>();
    params = new HashMap<String, String>();
    params.put("WAREID", this.wareId);
    // The ROWS value must be a string, so the int is concatenated with "" (for example 50 becomes
    // "50").
    params.put("ROWS", KLineTaskRunner.rowCount + "");
    try {
      result = this.helper.action.queryTickDetails(params);
    } catch (Exception e) {
      e.printStackTrace();
    }
    Logger.info("TimesharingHelper",
      "4.3、明细数据获取====>" + result);
    message.obj = result;
    message.sendToTarget();
  }

  final KLineTaskRunner helper;
  private String wareId;
}
