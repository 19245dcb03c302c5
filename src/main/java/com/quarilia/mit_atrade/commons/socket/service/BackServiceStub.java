/*
 * Server-side binder for IBackService, leaving sendMessage to subclasses such as
 * BackServiceBinder. Because the constructor registers the stub under DESCRIPTOR, asInterface
 * returns it directly within the same process and wraps a foreign IBinder in BackServiceProxy
 * otherwise. onTransact decodes the proxy's parcel, calls sendMessage and writes back 1 or 0.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.os.Binder;
import android.os.IBinder;

public abstract class BackServiceStub extends Binder implements IBackService {

    private static final String DESCRIPTOR = "com.quarilia.mit_atrade.commons.socket.service.IBackService";

    /**
     * Construct the stub and attach it to the interface.
     */
    public BackServiceStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IBackService interface, generating a
     * proxy if needed.
     */
    public static com.quarilia.mit_atrade.commons.socket.service.IBackService asInterface(
            android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // queryLocalInterface finds the object only when the binder lives in this process.
        android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof com.quarilia.mit_atrade.commons.socket.service.IBackService))) {
            return ((com.quarilia.mit_atrade.commons.socket.service.IBackService) iin);
        }
        return new BackServiceProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_sendMessage: {
                // Throws if the token written by the proxy differs from DESCRIPTOR, before any
                // data is read.
                data.enforceInterface(DESCRIPTOR);
                String msg = data.readString();
                boolean result = this.sendMessage(msg);
                reply.writeNoException();
                reply.writeInt(((result) ? (1) : (0)));
                return true;
            }
        }
        // Codes other than the two handled here go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    private static final int TRANSACTION_sendMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
