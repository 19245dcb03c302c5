/*
 * Drives the periodic funds refresh: each message runs one refresh and queues the next after
 * refreshInterval.
 */
package com.quarilia.mit_atrade.funds;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler
  extends Handler
{
  final FundsDetailFragment fragment;
  
  RefreshHandler(FundsDetailFragment paramFundsDetailFragment)
  {
    this.fragment = paramFundsDetailFragment;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    // The next message goes through the fragment's current handler, so the loop runs until onPause
    // removes the pending messages.
    FundsDetailFragment.refreshFunds(this.fragment);
    // Schedule the next refresh
    sendMessageDelayed(this.fragment.refreshHandler.obtainMessage(0), this.fragment.refreshInterval);
  }
}
