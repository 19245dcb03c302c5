/*
 * Handler that passes every message to the activity's handleMessage on the handler's looper
 * thread.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.os.Handler;
import android.os.Message;

/**
 * 行情界面消息处理，转交给界面
 */
final class MessageHandler extends Handler {
    final AtyQuotationBase activity;

    MessageHandler(AtyQuotationBase activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
