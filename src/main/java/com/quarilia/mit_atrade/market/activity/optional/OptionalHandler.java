/*
 * Handler that forwards every message to AtyOptionalBase.handleMessage; it is built without a
 * Looper argument, so it runs on the Looper of the thread that constructs it.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.Handler;
import android.os.Message;

final class OptionalHandler extends Handler
{
    final AtyOptionalBase activity;

    OptionalHandler(AtyOptionalBase atyoptionalbase)
    {
        activity = atyoptionalbase;
    }

    @Override
    public final void handleMessage(Message message)
    {
        activity.handleMessage(message);
    }
}
