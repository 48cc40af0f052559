/*
 * Callbacks a socket session handler can forward for open, close, error, received and sent events.
 */
package com.fenrora.lifetime.commonutils.socket;

public interface SocketListener {

    void onSocketSessionOpened();

    void onSocketSessionClosed();

    void onSocketExceptionCaught(Throwable cause);

    void onSocketMessageReceived(Object message);

    void onSocketMessageSent(Object message);

}
