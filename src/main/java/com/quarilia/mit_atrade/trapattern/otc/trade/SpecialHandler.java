/*
 * Handler that forwards every message, together with its screen, to
 * OtcAtyTransSpecialCP.processResponse on the thread of the Looper it was created on.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

final class SpecialHandler extends Handler {
	final OtcAtyTransSpecialCP activity;

	/**
	 * 交易处理器
	 * 
	 * @param activity
	 */
	SpecialHandler(OtcAtyTransSpecialCP activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		OtcAtyTransSpecialCP.processResponse(activity, paramMessage);
	}
}
