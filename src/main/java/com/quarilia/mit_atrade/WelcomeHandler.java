/*
 * Handler bound to the main looper, so every message reaches AtyWelcome.handleRegisterResult on
 * the UI thread, whichever thread sends it.
 */
package com.quarilia.mit_atrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 启动页Handler：把服务注册结果(11111)交给AtyWelcome
 */
final class WelcomeHandler extends Handler {
	private final AtyWelcome activity;

	WelcomeHandler(AtyWelcome activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.handleRegisterResult(msg);
	}
}
