/*
 * Handler that passes each message to the trade fragment's handleTradeMessage, on the looper of
 * the thread that created the handler.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Handler;
import android.os.Message;

final class TradeHandler extends Handler {

    // 外部类实例
    private final TradeFragment myFragment;

    TradeHandler(TradeFragment fragment) {
        myFragment = fragment;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        myFragment.handleTradeMessage(paramMessage);
    }
}
