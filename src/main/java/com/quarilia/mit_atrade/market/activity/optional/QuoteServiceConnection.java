/*
 * ServiceConnection that stores the bound service's interface in activity.backService on connect
 * and sets it back to null on disconnect. Right after connecting it sends an empty string through
 * sendMessage. A RemoteException from that call is logged, and the stored interface is kept.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 连接行情
 */
final class QuoteServiceConnection implements ServiceConnection {
    final AtyOptionalBase activity;

    QuoteServiceConnection(AtyOptionalBase atyoptionalbase) {
        activity = atyoptionalbase;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        Logger.debug(AtyOptionalBase.TAG, "后台服务连接建立");
        activity.backService = com.quarilia.mit_atrade.commons.socket.service.BackServiceStub.asInterface(ibinder);
        try {
            activity.backService.sendMessage("");
        } catch (RemoteException exception) {
            Logger.warn(AtyOptionalBase.TAG, "2、行情订阅品种异常========>");
            exception.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        Logger.debug(AtyOptionalBase.TAG, "后台服务断开");
        // Nulling the field drops the reference to the disconnected interface, so later users of
        // backService must check for null.
        activity.backService = null;
    }
}
