/*
 * Connects the K-line screen to the background quote service. On connect, it wraps the binder with
 * BackServiceStub.asInterface, stores it in activity.quoteService and sends the current ware id.
 * On disconnect, it clears that field.
 */
package com.quarilia.mit_atrade.market.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackServiceStub;

/**
 *后台服务连接
 * 
 */
 final class TimesharingServiceConnection implements ServiceConnection {
	final AtyTimesharingKLine activity;
	TimesharingServiceConnection(AtyTimesharingKLine activity){
		this.activity = activity;
	}
	
	@Override
	//建立连接
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.info(AtyTimesharingKLine.TAG, "后台服务连接建立");
		// The stored interface is the activity's only handle to the service. Other code reaches
		// the service through this field.
		activity.quoteService = BackServiceStub.asInterface(service);
		try {
			// Subscribes to the shown ware as soon as the link is up; a remote failure is only logged.
			activity.quoteService.sendMessage(ATradeApp.appConfig.getWareId());
		} catch (RemoteException e) {
			Logger.error(AtyTimesharingKLine.TAG, "2、行情订阅品种异常========>");
			e.printStackTrace();
		}
	}

	@Override
	//断开连接
	public final void onServiceDisconnected(ComponentName name) {
		Logger.info(AtyTimesharingKLine.TAG, "后台服务断开");
		// After this, quoteService is null until the next connect, so any caller must check for
		// null first.
		activity.quoteService = null;
	}
}
