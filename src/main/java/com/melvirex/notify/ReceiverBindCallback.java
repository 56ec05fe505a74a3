/*
 * Remote callback that relays only bind results to an optional ResultListener; error and unbind
 * events are accepted and dropped.
 */
package com.melvirex.notify;

import android.os.RemoteException;

import com.melvirex.notify.remote.PushCallback;

class ReceiverBindCallback extends PushCallback.CallbackBase {
        final PushSession owner;
        final ResultListener listener;

        ReceiverBindCallback(PushSession owner, ResultListener listener) {
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public void onBind(int errorCode, String tag) throws RemoteException {
            // A null listener is allowed; the bind result is then discarded without error.
            if (listener != null) {
                listener.onBind(errorCode, tag);
            }
        }

        @Override
        public void onError(int errorCode, String tag) throws RemoteException {
        }

        @Override
        public void onUnbind(int errorCode, String tag) throws RemoteException {
        }
    }
