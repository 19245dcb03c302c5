/*
 * Base fragment that reloads data when it becomes visible to the user and runs a shared idle timer
 * that sends the user to login after inactivity. The timer, its task and the timeout handler are
 * static, so only one idle countdown exists at a time across all fragments. onCreate replaces any
 * running timer, onStop cancels it, and onStart restarts it only when none is running. Each tick
 * compares the current time with the app-wide last update time, and on timeout the handler opens
 * the login screen.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.SessionHelper;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragment extends Fragment
{
    private static final String TAG = Logger.getTag(BaseFragment.class);
    /**
     * Cleared to null by onStop and by IdleTimerTask on timeout. onStart reads null as meaning no
     * countdown is running.
     */
    static Timer idleTimer;
    static TimerTask idleTask;
    /**
     * Replaced on every onCreate and restart, so the timeout message goes to the fragment that set
     * up the countdown last.
     */
    static Handler handler;
    protected CommonDialogBuilder loadingDialog;
    public Context context;
    public SessionHelper dataHelper;
    protected boolean userVisible, loaded;

    /**
     * Returns empty when the map is null or has no MSG entry. It returns the default when
     * StringUtil.isEmpty reports MSG's text as empty, and the MSG text otherwise. For example, a
     * map with MSG set to "" yields defaultMessage, while an empty map yields "".
     */
    public static String getMessage(Map dataMapPara, String defaultMessage)
    {
	String msg;
	if ((dataMapPara == null) || dataMapPara.equals("") || (dataMapPara.get("MSG") == null))
	    msg = "";
	else {
	    if (StringUtil.isEmpty(dataMapPara.get("MSG").toString()))
		msg = defaultMessage;
	    else {
		msg = dataMapPara.get("MSG").toString();
	    }
	}
	return msg;
    }

    public final void showDialog(Context context, String message)
    {
	// One builder is kept per fragment, created with the context from the first call.
	if (this.loadingDialog == null)
	    this.loadingDialog = new CommonDialogBuilder(context);
	this.loadingDialog.setMessage(message).setPositiveButton("确定", new FragmentDialogListener(this));
	this.loadingDialog.create(Boolean.valueOf(false)).show();
    }

    public final void showToast(String message)
    {
	LoginRedirector.showMessage(getActivity(), message);
    }

    protected abstract void loadData();

    public final void refreshOnVisible()
    {
	// Requires onCreate to have set context to the hosting Activity, since it is cast below. Flag
	// 2 (HIDE_NOT_ALWAYS) hides the keyboard unless it was shown forced.
	InputMethodManager ims = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
	if (ims.isActive()) {
	    Activity activity = (Activity) this.context;
	    if ((activity.getCurrentFocus() != null) && (activity.getCurrentFocus().getWindowToken() != null))
		ims.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
	}
	loadData();
    }

    public void onHidden()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	this.context = getActivity();
	this.dataHelper = new SessionHelper();
	handler = new SessionTimeoutHandler(this);
	// Resetting the last update time starts the idle countdown from now. Without it, a fragment
	// created after a long pause would time out on the first tick.
	ATradeApp.appConfig.setLastUpdateTime(System.currentTimeMillis());
	idleTask = new IdleTimerTask(this);
	if (idleTimer != null) idleTimer.cancel(); // 被替换的计时器停掉，否则它的线程一直运行
	idleTimer = new Timer();
	// The first check runs after 1 s, then once every second.
	idleTimer.schedule(idleTask, 1000L, 1000L);
    }

    public void onStart()
    {
	super.onStart();
	// 返回到本页面时(其他页面onStop已取消计时)重新开始空闲计时
	if (idleTimer == null) {
	    // Rebinds the handler and task to this fragment, so a timeout now redirects from this
	    // fragment's activity.
	    handler = new SessionTimeoutHandler(this);
	    idleTask = new IdleTimerTask(this);
	    idleTimer = new Timer();
	    idleTimer.schedule(idleTask, 1000L, 1000L);
	}
    }

    public void onStop()
    {
	// Cancels the shared countdown whichever fragment started it, so stopping any fragment pauses
	// idle checking until some fragment starts again.
	if (idleTask != null) {
	    idleTask.cancel();
	    idleTask = null;
	}

	if (idleTimer != null) {
	    idleTimer.cancel();
	    idleTimer = null;
	}

	super.onStop();
    }

    public void setUserVisibleHint(boolean isVisibleToUser)
    {
	super.setUserVisibleHint(isVisibleToUser);
	// context is null before onCreate, so a visible hint that arrives earlier only sets
	// userVisible and no reload runs.
	if (getUserVisibleHint()) {
	    this.userVisible = true;
	    if (this.context != null) refreshOnVisible();
	} else {
	    this.userVisible = false;
	    onHidden();
	}
    }
}
