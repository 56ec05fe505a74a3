/*
 * Remote callback that relays only error reports to an optional ResultListener; bind and unbind
 * events are accepted and dropped.
 */
package com.melvirex.notify;

import android.os.RemoteException;

import com.melvirex.notify.remote.PushCallback;

class ReceiverErrorCallback extends PushCallback.CallbackBase {
        final PushSession owner;
        final ResultListener listener;

        ReceiverErrorCallback(PushSession owner, ResultListener listener) {
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public void onBind(int errorCode, String tag) throws RemoteException {
        }

        @Override
        public void onError(int errorCode, String tag) throws RemoteException {
            // With a null listener, the error code and tag are discarded without any exception.
            if (listener != null) {
                listener.onError(errorCode, tag);
            }
        }

        @Override
        public void onUnbind(int errorCode, String tag) throws RemoteException {
        }
    }
