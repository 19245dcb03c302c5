/*
 * Forwards every message for the settings screen to AtySet.dispatchMessage, together with its
 * activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理器
 */
final class SetHandler extends Handler {
	SetHandler(AtySet activity) {
		this.set = activity;
	}
	private final AtySet set;

	@Override
	public final void handleMessage(Message msg) {
		AtySet.dispatchMessage(this.set, msg);
	}
}
