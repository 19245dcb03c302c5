/*
 * Calls queryMt1005 on a background thread and hands the response map to the login handler as
 * message 0; if the call throws, an empty map is sent instead.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码线程
 */
final class LoginFetchThread extends Thread {
	LoginFetchThread(AtyLogin activity) {
		this.login = activity;
	}
	private final AtyLogin login;

	@Override
	public final void run() {
		Message msg = this.login.handler.obtainMessage(0);
		Map<String, Object> data = new HashMap<>();
		CommonAdapter adapter = new CommonAdapter();

		try {
			data = adapter.queryMt1005();
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.obj = data;
		msg.sendToTarget();
	}
}
