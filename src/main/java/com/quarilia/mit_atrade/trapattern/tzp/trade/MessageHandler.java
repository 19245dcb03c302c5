/*
 * Handler that forwards every message to the static TradeOrderFragment.handleMessage, together
 * with the owner fragment.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final TradeOrderFragment owner;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so
     * messages are handled there.
     */
    MessageHandler(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        TradeOrderFragment.handleMessage(owner, message);
    }
}
