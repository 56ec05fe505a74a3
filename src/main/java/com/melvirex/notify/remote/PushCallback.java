/*
 * Binder interface for the push service's bind, error and unbind results. CallbackBase makes each
 * local callback its own binder, so no separate stub is needed.
 */
package com.melvirex.notify.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Results the push service reports back to the library.
 */
public interface PushCallback extends IInterface {
    void onBind(int errorCode, String tag) throws RemoteException;

    void onError(int errorCode, String tag) throws RemoteException;

    void onUnbind(int errorCode, String tag) throws RemoteException;

    /**
     * Local base for the library's callbacks: the callback is its own binder.
     */
    public static abstract class CallbackBase extends Binder implements PushCallback {
        @Override
        public IBinder asBinder() {
            // Returning this lets the object be passed wherever an IBinder is expected.
            return this;
        }
    }
}
