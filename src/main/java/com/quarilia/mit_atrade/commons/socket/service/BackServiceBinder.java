package com.quarilia.mit_atrade.commons.socket.service;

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
  public final boolean sendMessage(String msg) {
    // Each outgoing message doubles as the ware filter for incoming pushes, so sending any text
    // other than a ware id changes the filtering.
    service.filterWareId = msg;
    return service.sendMessage(msg);
  }
}
