/*
 * Handler that passes every message, together with the activity it was built with, to the
 * activity's static handleUiMessage.
 */
package com.quarilia.mit_atrade.market.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 分时K线界面的消息处理
 */
final class UiHandler extends Handler {
	final AtyTimesharingKLine activity;

	UiHandler(AtyTimesharingKLine activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		AtyTimesharingKLine.handleUiMessage(activity, msg);
	}
}
