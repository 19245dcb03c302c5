/*
 * Runs on the idle Timer's thread once a second. When the time since the app's last update reaches
 * getLevel() minutes, it cancels the shared task and timer and posts a timeout message to the
 * shared handler.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;

import java.util.TimerTask;

final class IdleTimerTask extends TimerTask
{
  final BaseFragment fragment;

  IdleTimerTask(BaseFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void run()
  {
    // 空闲时间超过设定的分钟数后停止计时并通知登录超时
    if ((float)(System.currentTimeMillis() - ATradeApp.appConfig.getLastUpdateTime()) >= ATradeApp.appConfig.getLevel() * 60 * 1000)
    {
      // Example: with getLevel() at 5 the limit is 300000 ms, so a last update 300 s ago triggers
      // this branch.
      if (BaseFragment.idleTask != null)
      {
        BaseFragment.idleTask.cancel();
        BaseFragment.idleTask = null;
      }
      if (BaseFragment.idleTimer != null)
      {
        BaseFragment.idleTimer.cancel();
        BaseFragment.idleTimer = null;
      }
      // The message carries the redirect to the handler's thread instead of the timer thread.
      // 90001 must match the case in SessionTimeoutHandler.
      Message message = new Message();
      message.what = 90001;
      BaseFragment.handler.sendMessage(message);
    }
  }
}
