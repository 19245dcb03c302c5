package com.quarilia.mit_atrade.commons.base.activity;

import android.util.Log;

import com.quarilia.mit_atrade.commons.util.network.NetworkListener;

final class NetworkStateListener
  implements NetworkListener
{
  /**
   * The activity that resumed last, which binds this listener to the shared receiver.
   */
  final AtyBase activity;

  NetworkStateListener(AtyBase activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDisconnected()
  {
    Log.i("AtyBase", "======>已断开与互联网的连接");
  }

  @Override
  public final void onConnected()
  {
    Log.i("AtyBase", "======>网络恢复正常啦");
    // Re-runs the bound activity's onResume, which registers the connectivity receiver again.
    this.activity.onResume();
  }
}
