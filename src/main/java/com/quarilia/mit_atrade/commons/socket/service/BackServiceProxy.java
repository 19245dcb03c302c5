/*
 * Client-side IBackService for a binder in another process: sendMessage packs the interface token
 * and string into a Parcel, transacts with code FIRST_CALL_TRANSACTION, and unpacks the reply that
 * BackServiceStub.onTransact writes.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.os.RemoteException;

/**
 * 后台服务代理体
 */
final class BackServiceProxy implements com.quarilia.mit_atrade.commons.socket.service.IBackService {

    private android.os.IBinder mRemote;

    BackServiceProxy(android.os.IBinder remote) {
        mRemote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return mRemote;
    }

    private static final String DESCRIPTOR = "com.quarilia.mit_atrade.commons.socket.service.IBackService";

    /**
     * 发送消息到socket
     *
     * @param json 提交服务端数据
     *
     * @return 操作结果
     *
     * @throws RemoteException
     */
    @Override
    public boolean sendMessage(String json) throws RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        boolean result;
        try {
            // Write order must match what onTransact reads: token first, then the string.
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(json);
            mRemote.transact(TRANSACTION_sendMessage, data, reply, 0);
            // Rethrows any exception the stub recorded, then reads the int as nonzero true or zero
            // false; both parcels are recycled in finally even if transact throws.
            reply.readException();
            result = (0 != reply.readInt());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

}
