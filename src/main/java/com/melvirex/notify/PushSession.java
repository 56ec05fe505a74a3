/*
 * Registers bind, error and unbind receiver callbacks on the given service, each holding this
 * session and the listener; the session itself keeps no state.
 */
package com.melvirex.notify;

import com.melvirex.notify.internal.PushService;

/**
 * Connects a ResultListener to the push service: one receiver callback per event.
 */
public class PushSession {

    public PushSession(PushService service, ResultListener listener) {
        super();

        service.setCallbacks(new ReceiverBindCallback(this, listener),
                new ReceiverErrorCallback(this, listener),
                new ReceiverUnbindCallback(this, listener));
    }
}
