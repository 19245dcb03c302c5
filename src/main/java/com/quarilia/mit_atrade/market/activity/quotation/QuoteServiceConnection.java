/*
 * Callback for the background socket service that the quotation screen binds. On connect it wraps
 * the binder as a BackServiceStub interface, stores it in the activity's socketClient and sends
 * the subscription message. On disconnect it clears socketClient so that later code sees null.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackServiceStub;

/**
     * 服务连接
     *
     */
   final class QuoteServiceConnection implements ServiceConnection {
final AtyQuotationBase activity;

        QuoteServiceConnection(AtyQuotationBase paramAtyQuotationBase) {
            activity = paramAtyQuotationBase;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(AtyQuotationBase.logTag2, "后台服务连接建立");
            // 得到服务接口
            activity.socketClient = BackServiceStub.asInterface(service);
            // 订阅品种
            try {
                // The subscription is sent as an empty string. A RemoteException here is only
                // logged, and socketClient stays set.
                activity.socketClient.sendMessage("");
            } catch (RemoteException e) {
                Logger.info(AtyQuotationBase.logTag2, "2、行情订阅品种异常========>");
                e.printStackTrace();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Logger.debug(AtyQuotationBase.logTag2, "后台服务断开");
            // The binder is dead once the service disconnects, so the reference is dropped rather
            // than reused.
            activity.socketClient = null;
        }
    }
