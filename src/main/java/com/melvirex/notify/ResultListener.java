/*
 * Implementers get each result's error code and tag, through one method each for bind, error and
 * unbind.
 */
package com.melvirex.notify;

/**
 * Receives the push service's results, as forwarded by the receiver callbacks of a PushSession.
 */
public interface ResultListener {
    void onBind(int errorCode, String tag);

    void onError(int errorCode, String tag);

    void onUnbind(int errorCode, String tag);
}
