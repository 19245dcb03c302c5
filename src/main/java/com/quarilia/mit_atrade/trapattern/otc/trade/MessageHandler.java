/*
 * Forwards every message, whatever its what value, to OtcOpenClosePositionFragment's static
 * handleMessage along with the owning fragment, because the switch has only a default branch.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{	
	MessageHandler(OtcOpenClosePositionFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
        switch (message.what)
        {
	         default:
	         	OtcOpenClosePositionFragment.handleMessage(fragment, message);
	         	return;
        }
	}

	final OtcOpenClosePositionFragment fragment;
}
