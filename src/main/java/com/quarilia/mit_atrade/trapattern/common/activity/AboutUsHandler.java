/*
 * Forwards every message it receives to AtySet_AboutUs.dispatchMessage along with its activity,
 * running on the looper of the thread that created it.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理器
 */
final class AboutUsHandler extends Handler {
	AboutUsHandler(AtySet_AboutUs activity) {
		this.aboutUs = activity;
	}
	private final AtySet_AboutUs aboutUs;

	@Override
	public final void handleMessage(Message msg) {
		AtySet_AboutUs.dispatchMessage(this.aboutUs, msg);
	}
}
