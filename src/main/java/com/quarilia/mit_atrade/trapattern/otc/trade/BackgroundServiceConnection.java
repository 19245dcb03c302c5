/*
 * Binds the fragment to a background service. Once connected, the binder is wrapped with
 * BackServiceStub.asInterface into owner.serviceHelper and a message is sent at once. On
 * disconnect the field is set back to null, so any code using serviceHelper must check it first.
 * The shared state lives on the fragment and is written here only from these two callbacks.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackServiceStub;

final class BackgroundServiceConnection implements ServiceConnection {
    final OtcOpenClosePositionFragment owner;

    BackgroundServiceConnection(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug(OtcOpenClosePositionFragment.TAG, "后台服务连接建立");
        owner.serviceHelper = BackServiceStub.asInterface(service);
        // 行情关注
        try {
            owner.serviceHelper.sendMessage("");
        } catch (RemoteException e) {
            Logger.error(OtcOpenClosePositionFragment.TAG,
                    "2、行情订阅品种异常========>");
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger.debug(OtcOpenClosePositionFragment.TAG, "后台服务断开");
        owner.serviceHelper = null;
    }
}
