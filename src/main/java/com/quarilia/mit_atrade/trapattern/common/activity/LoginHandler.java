/*
 * Passes each message for the login screen to AtyLogin.handleLoginMessage, together with the
 * activity it was built for.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 登录处理器
 */
final class LoginHandler extends Handler {
	LoginHandler(AtyLogin activity) {
		this.login = activity;
	}
	private final AtyLogin login;

	@Override
	public final void handleMessage(Message msg) {
		AtyLogin.handleLoginMessage(this.login, msg);
	}
}
