/*
 * Login result callback that reacts only to result code 102, by calling the login activity's
 * uploadDeviceInfo; all other codes and the result text are ignored.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import com.quarilia.mit_atrade.commons.util.ActionCallback;

/**
 * 登录结果回调接口实现
 */
final class LoginResultCallback implements ActionCallback {
	LoginResultCallback(AtyLogin activity) {
		this.login = activity;
	}
	private final AtyLogin login;

	@Override
	public final void onResult(int resultCode, String result) {
		if (resultCode == 102) {
			this.login.uploadDeviceInfo();
		}
	}
}
