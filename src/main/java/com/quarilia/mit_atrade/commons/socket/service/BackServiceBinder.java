/*
 * Runs BackService.sendMessage on the service's handler thread while the calling thread blocks on
 * a FutureTask for the boolean result.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class BackServiceBinder extends BackServiceStub
{
  /**
	 * Socket 服务类
	 *
	 */
final BackService service;

BackServiceBinder(final BackService service) {
    super();
    this.service = service;
  }

  /** 发送Socket请求 */
  @Override
  public final boolean sendMessage(final String msg) {
    service.filterWareId = msg;
    // 在服务的后台线程写socket，调用方(主线程)等待结果
    FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
      public Boolean call() {
        return service.sendMessage(msg);
      }
    });
    // post fails once onDestroy has quit the looper, so the call returns false instead of waiting
    // on a task that never runs.
    if (!service.handler.post(task)) return false;
    try {
      return task.get();
    } catch (Exception e) {
      return false;
    }
  }
}
