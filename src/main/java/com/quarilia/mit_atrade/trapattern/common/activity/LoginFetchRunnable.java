/*
 * Sends the login screen's deviceInfo to the server through reportDeviceInfo on a background
 * thread and posts the response map to the login handler as message 2; if the call throws, the
 * error is printed and an empty map is posted instead.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 将设备信息上报给服务端线程
 */
final class LoginFetchRunnable implements Runnable {
	LoginFetchRunnable(AtyLogin activity) {
		this.login = activity;
	}
	private final AtyLogin login;

	@Override
	public final void run() {
		Message msg = this.login.handler.obtainMessage(2);
		Map<String, Object> data = new HashMap<>();
		CommonAdapter adapter = new CommonAdapter();

		try {
			data = adapter.reportDeviceInfo(this.login.deviceInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.obj = data;
		msg.sendToTarget();
	}
}
