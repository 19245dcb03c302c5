/*
 * Handler created with the no-argument constructor, so it binds to the creating thread's looper.
 * It forwards every message to the static ConditionOrderFragment.handleMessage along with its
 * fragment.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Handler;
import android.os.Message;

final class OrderUpdateHandler extends Handler {

    final ConditionOrderFragment context;

    OrderUpdateHandler(ConditionOrderFragment context) {
        super();
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        ConditionOrderFragment.handleMessage(context, msg);
    }

}
