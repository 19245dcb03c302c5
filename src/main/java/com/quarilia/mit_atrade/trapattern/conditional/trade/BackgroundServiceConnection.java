/*
 * Binds the trade fragment to a background service. On connect it turns the binder into the
 * service interface, stores it in the fragment's backService field and sends one message through
 * it. On disconnect it sets that field back to null, so code that uses backService finds null
 * before a connection and after a disconnect.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackServiceStub;

final class BackgroundServiceConnection implements ServiceConnection {

    // 外部类实例
    private final TradeFragment myFragment;


    BackgroundServiceConnection(TradeFragment fragment) {
        myFragment = fragment;
    }


    @Override
    public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        Logger.info(TradeFragment.logTag, "后台服务连接建立");
        myFragment.backService = BackServiceStub
                .asInterface(paramIBinder);

        // A RemoteException from this first call is only logged, so the stored interface stays set
        // even when the message fails.
        try {
            myFragment.backService.sendMessage("");
        } catch (RemoteException e1) {
            Logger.error(
                    TradeFragment.logTag,
                    "2、行情订阅品种异常========>");
            e1.printStackTrace();
        }
    }


    @Override
    public final void onServiceDisconnected(ComponentName paramComponentName) {
        Logger.info(TradeFragment.logTag, "后台服务断开");
        myFragment.backService = null;
    }


}
