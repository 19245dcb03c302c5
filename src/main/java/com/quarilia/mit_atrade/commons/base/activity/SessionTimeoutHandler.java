/*
 * Handles the idle timeout message on the looper it was created on. For 90001 it shows a toast,
 * resets the current trade pattern's state, opens the login screen and finishes the fragment's
 * activity. Other codes are ignored.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

final class SessionTimeoutHandler extends Handler
{
  final BaseFragment fragment;

  SessionTimeoutHandler(BaseFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      break;
    case 90001:
      // Skipped when the fragment is no longer attached, since there is then no activity to start
      // from or finish.
      if (this.fragment.getActivity() != null)
      {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.fragment.getActivity(), "登录超时，请重新登录", 1).show();
        ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern).resetAll();
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), AtyLogin.class);
        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();
      }
    }
  }
}
