/*
 * Binds the fragment to the background socket service. On connect it wraps the binder with
 * BackServiceStub.asInterface, stores the interface in the fragment's backService field and calls
 * sendMessage on it at once. On disconnect it clears that field, so backService reads null until
 * the next connection.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackServiceStub;

/**
 * 后台服务连接内部实现类
 *
 */
final class BackServiceConnection implements ServiceConnection {

    final OtcOwnFragment fragment;

    BackServiceConnection(final OtcOwnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Logger.info(OtcOwnFragment.LOG_TAG, "后台服务连接建立");
        fragment.backService = BackServiceStub.asInterface(binder);
        try {
            // A RemoteException from this first call is only logged, and the stored interface is
            // kept.
            fragment.backService.sendMessage("");
        } catch (RemoteException e) {
            Logger.error(OtcOwnFragment.LOG_TAG,
                    "2、行情订阅品种异常========>");
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger.info(OtcOwnFragment.LOG_TAG, "后台服务断开");
        fragment.backService = null;
    }

}
