/*
 * Handler that passes each message it receives to ConditionOrderFragment2.handleMessage, on the
 * thread whose Looper it was bound to when created.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

	final ConditionOrderFragment2 owner;

	MessageHandler(ConditionOrderFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.handleMessage(msg);
	}
}
