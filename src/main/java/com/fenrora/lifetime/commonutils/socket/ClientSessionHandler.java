/*
 * Relays a MINA connection's lifecycle and traffic to one optional SocketListener. Session opened,
 * session closed, error, message received and message sent each map to one listener call. The
 * session argument is never passed on, so the listener learns only what happened and the message
 * or error.
 */
package com.fenrora.lifetime.commonutils.socket;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * MINA 连接的事件处理：把会话打开/关闭、异常、收到和发出的消息转给 SocketListener（可不设）。
 */
public class ClientSessionHandler extends IoHandlerAdapter {

    private SocketListener socketListener;

    /**
     * Returns this so the call can be chained. Passing null, or never calling it, turns every
     * event into a no-op.
     */
    public ClientSessionHandler setSocketListener(SocketListener socketListener) {
        this.socketListener = socketListener;
        return this;
    }

    @Override
    public void sessionOpened(IoSession session) {
        if (socketListener != null) {
            socketListener.onSocketSessionOpened();
        }
    }

    @Override
    public void sessionClosed(IoSession session) {
        if (socketListener != null) {
            socketListener.onSocketSessionClosed();
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        if (socketListener != null) {
            socketListener.onSocketExceptionCaught(cause);
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        if (socketListener != null) {
            // The message is whatever object MINA hands the handler, passed on as is without a
            // cast.
            socketListener.onSocketMessageReceived(message);
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) {
        if (socketListener != null) {
            socketListener.onSocketMessageSent(message);
        }
    }
}
