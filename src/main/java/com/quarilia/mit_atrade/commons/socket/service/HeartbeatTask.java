/*
 * Runs every 3 seconds on the service's handler thread, sending an empty line if nothing was sent
 * for 3 seconds; a failed send tears down the connection and starts a new ConnectThread.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import java.io.IOException;
import java.net.Socket;

final class HeartbeatTask implements Runnable {
  /**
	 * Socket 服务类
	 *
	 */
final BackService service;

  HeartbeatTask(BackService service) {
    super();
    this.service = service;
  }

  @Override
  public final void run() {
    long now = System.currentTimeMillis();
    // Example: lastSendTime 10000 and now 12500 gives 2500, so no heartbeat this round.
    if (now - service.lastSendTime >= 3 * 1000) {
      if (!service.sendMessage("")) {
        service.handler.removeCallbacks(service.heartbeatTask);
        service.readThread.close();
        if (service.socketRef != null) {
          try {
            Socket socket = (Socket) service.socketRef.get();
            if (socket != null && !socket.isClosed()) {
              socket.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        // 重新启动连接线程
        new ConnectThread(service).start();
      }
    }
    // Reposted even after a failure; a successful reconnect removes and reschedules it.
    service.handler.postDelayed(this, 3 * 1000);
  }
}
