/*
 * Base activity that gives each subclass a session helper, app-level registration, analytics and
 * push lifecycle hooks, and a network-state listener. onCreate registers the activity with the
 * application singleton and onDestroy unregisters it. On each resume, the one static
 * ConnectivityReceiver is created if absent, bound to a new listener for the resuming activity,
 * and registered against it. onDestroy unregisters it for the same activity. Shared helpers launch
 * activities, show a confirm dialog and show or hide the soft keyboard.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.SessionHelper;
import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialogBuilder;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatService;

public abstract class AtyBase extends Activity
{
  /**
   * Static, so one receiver is shared by all activities; it is created on the first resume and its
   * listener is rebound to whichever activity resumes.
   */
  public static ConnectivityReceiver connectivityReceiver = null;
  public SessionHelper helper;
  protected CustomDialogBuilder dialog;

  /**
   * Starts the given activity and, when finishSelf is set, finishes this one afterwards. Any
   * exception from either step is printed and turned into a false result instead of being thrown.
   * True is returned only when both calls complete.
   */
  private boolean startActivityInternal(Class activityClass, boolean finishSelf)
  {
    try
    {
      Intent intent = new Intent(this, activityClass);
      startActivity(intent);
      if (finishSelf) finish();
      return true;
    } catch(Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * One dialog builder is reused across calls and keeps the context from the first call. Later
   * calls only reset the title, message and positive button before a new dialog is created and
   * shown.
   */
  public final void showConfirmDialog(Context context, String message)
  {
    if (this.dialog == null)
      this.dialog = new CustomDialogBuilder(context);
    this.dialog.setTitle("确认").setMessage(message).setPositiveButton("确定", new ConfirmDialogListener(this));
    this.dialog.create().show();
  }

  public final boolean launchActivity(Class activityClass, boolean finishSelf)
  {
    return startActivityInternal(activityClass, finishSelf);
  }

  public final void hideKeyboard()
  {
    // Without a focused view there is no window token to hide the keyboard from, so the call is
    // skipped.
    if (getCurrentFocus() != null)
      ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
  }

  /**
   * The registration done here is undone in onDestroy, so subclasses that override either method
   * must call super to keep the pair.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.helper = new SessionHelper();
    ATradeApp.getInstance().registerActivity(this);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    ATradeApp.getInstance().unregisterActivity(this);
    // Only unregisters the receiver against this activity. The static receiver object is kept for
    // the next resume to reuse.
    if (connectivityReceiver != null)
      connectivityReceiver.unregister(this);
  }

  protected void onPause() {
    super.onPause();
    // These analytics and push calls pair with the ones in onResume.
    StatService.onPause(this);
    XGPushManager.onActivityStoped(this);
  }

  protected void onResume() {
    super.onResume();
    StatService.onResume(this);
    // A failure when starting push is logged and swallowed, so the receiver setup below still
    // runs.
    try {
      XGPushManager.onActivityStarted(this);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("AtyBase", "信鸽推送发生异常，暂时忽略");
    }

    if (connectivityReceiver == null) {
      // Built from the application context rather than this activity, since the static receiver
      // outlives any single activity.
      connectivityReceiver = new ConnectivityReceiver(getApplicationContext());
    }
    // A new listener is bound on every resume, so network callbacks reach the activity that
    // resumed last. Its onConnected calls that activity's onResume, which runs this method again.
    connectivityReceiver.setListener(new NetworkStateListener(this));

    connectivityReceiver.register(this);
  }

  public void showWindowSoftInput(View view)
  {
    // Defers showing the keyboard by 100 ms. The Handler binds to the calling thread's looper, so
    // this must be called on a thread that has one, normally the UI thread.
    new Handler().postDelayed(new ShowSoftInputRunnable(this, view), 100L);
  }
}
