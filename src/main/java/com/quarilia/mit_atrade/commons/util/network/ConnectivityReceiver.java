/*
 * Tracks whether the device has a network connection and tells one NetworkListener when that state
 * flips. The state lives in isConnected. It is seeded from ConnectivityManager in the constructor,
 * re-read on register, and then flipped by connectivity broadcasts. Callbacks fire only on a
 * change, never on a repeat of the same state. A caller constructs it, sets the listener and
 * registers with a Context, and later unregisters with that same Context.
 */
package com.quarilia.mit_atrade.commons.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 网络连接状态帮助类
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String logTag = Logger.getTag(ConnectivityManager.class);

    /** 网络连接管理器 */
    private final ConnectivityManager connectivityManager;

    private NetworkListener listener;

    /**
     * Starts false. The constructor's check sets it without telling anyone, because no listener
     * exists yet, so a listener set afterwards hears nothing until the state actually changes.
     */
    private boolean isConnected = false;

    public ConnectivityReceiver(final Context context) {
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        updateConnectionState();
    }

    private void updateConnectionState() {

        //获取网络连接状态
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        //判断网络连接状态
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            // Only a false-to-true transition notifies. Repeated connected readings are ignored.
            if (!isConnected) {
                isConnected = true;
                if (listener != null) {
                    listener.onConnected();
                }
            }
        } else {

            //判断是否为断网状态
            if (isConnected) {
                isConnected = false;
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        }
    }

    /** 注册广播 */
    public final void register(final Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
        // Re-reads the state right after registering to catch a change since construction. The
        // listener is notified only if the state differs from isConnected.
        updateConnectionState();
    }

    public final void setListener(final NetworkListener listener) {
        this.listener = listener;
    }

    /** 注销广播 */
    public final void unregister(Context context) {

        Logger.debug(logTag, "context=====>" + context);
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Relies only on the EXTRA_NO_CONNECTIVITY flag, which defaults to false when absent, so a
        // broadcast without that extra counts as connected.
        if (isConnected && intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {

            //网络断开
            isConnected = false;
            if (listener != null) {
                listener.onDisconnected();
            }

        } else if (!isConnected && !intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {

            //网络恢复
            isConnected = true;
            if (listener != null) {
                listener.onConnected();
            }
        }
    }
}
