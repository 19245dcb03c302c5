/*
 * Opens the socket on its own thread, then wires it into BackService: stores it in socketRef,
 * starts a new ReadThread on it and restarts the heartbeat. onCreate starts it, and HeartbeatTask
 * starts it again after a failed send.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import com.quarilia.mit_atrade.commons.base.log.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.UnknownHostException;

  /**
   * socket连接发起
   */
  final class ConnectThread extends Thread {

  final BackService service;

  ConnectThread(BackService service) {
	  super();
	  this.service = service;
	}

	@Override
	public final void run() {
		super.run();
		try {
		   if(BackService.serverAddress!=null)
		   {
		     // Host is everything before the last colon and port everything after, so "host:9000"
		     // gives host "host" and port 9000.
		     String address=BackService.serverAddress.substring(0, BackService.serverAddress.lastIndexOf(":"));
		     int port=Integer.parseInt(BackService.serverAddress.substring(address.length()+1,BackService.serverAddress.length()));
		     Socket socket=new Socket(address,port);
		       //wrap全局设置的socket
		       service.socketRef=new WeakReference(socket);
		       service.readThread=new ReadThread(service, socket);
		       service.readThread.start();
		       //设置定时任务（心跳、分析全局对象状态）
		       service.handler.removeCallbacks(service.heartbeatTask);
		       service.handler.postDelayed(service.heartbeatTask,3 * 1000);
		   }else
		   {
		     Logger.info(BackService.TAG, "未获得服务器地址....HOST为：" + BackService.serverAddress);
		   }
		} catch (UnknownHostException e1) {
		    e1.printStackTrace();
		} catch (IOException e1) {
		    e1.printStackTrace();
		}
	}

}
