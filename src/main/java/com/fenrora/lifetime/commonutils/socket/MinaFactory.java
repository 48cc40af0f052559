/*
 * Builds Apache MINA NIO socket connectors with a 30-second connect timeout and a
 * ClientSessionHandler, optionally wired to a SocketListener, and can attach a reader-idle
 * keep-alive filter. The keep-alive sends the given ping text after the connection has read
 * nothing for 60 seconds and closes the session if none of the given pong texts arrives within 10
 * seconds. Ping and pong texts live in static fields, so each call to
 * addKeepAliveToSocketConnector replaces them for every connector created by this class.
 */
package com.fenrora.lifetime.commonutils.socket;

import android.util.Log;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaFactory {

    /**
     * Config configuration constants
     */
    private class Config {
        //Socket连接超时时间（毫秒）
        static final long SOCKET_CONNECT_TIMEOUT = 30000L;
        //KeepAlive机制中说明的"无数据通讯的最大间歇时间"
        static final int KEEP_ALIVE_TIME_INTERVAL = 60;
        //KeepAlive机制中说明的"发起ping后或收到ping后的超时"
        static final int KEEP_ALIVE_RESPONSE_TIMEOUT = 10;
    }

    /**
     * 创建一个没有心跳的SocketConnector
     */
    public static NioSocketConnector createSocketConnector() {
        NioSocketConnector socketConnector = new NioSocketConnector();
        //设置超时连接:毫秒
        socketConnector.setConnectTimeoutMillis(Config.SOCKET_CONNECT_TIMEOUT);
        //设置handler
        socketConnector.setHandler(new ClientSessionHandler());

        return socketConnector;
    }

    /**
     * 创建一个没有心跳的SocketConnector
     */
    public static NioSocketConnector createSocketConnector(SocketListener socketListener) {
        NioSocketConnector socketConnector = new NioSocketConnector();
        //设置超时连接:毫秒
        socketConnector.setConnectTimeoutMillis(Config.SOCKET_CONNECT_TIMEOUT);
        //设置handler
        socketConnector.setHandler(new ClientSessionHandler().setSocketListener(socketListener));

        return socketConnector;
    }

    /**
     * 给SocketConnector添加keepAlive机制
     *
     * @param socketConnector NioSocketConnector
     */
    public static void addKeepAliveToSocketConnector(NioSocketConnector socketConnector, String pingMessage, String[] pongMessage) {
        //设置心跳工厂
        KeepAliveMessageFactory heartBeatFactory = new ClientKeepAliveMessageFactory(pingMessage, pongMessage);
        // READER_IDLE triggers on silence from the peer rather than on outgoing inactivity, and
        // CLOSE ends the session when a ping goes unanswered.
        KeepAliveFilter heartBeat = new KeepAliveFilter(heartBeatFactory, IdleStatus.READER_IDLE, KeepAliveRequestTimeoutHandler.CLOSE);
        //是否继续向后传递idle事件
        heartBeat.setForwardEvent(true);
        //发送间隔
        heartBeat.setRequestInterval(Config.KEEP_ALIVE_TIME_INTERVAL);
        //心跳响应超时时间
        heartBeat.setRequestTimeout(Config.KEEP_ALIVE_RESPONSE_TIMEOUT);

        // Appended at the end of the chain, so it sees messages as earlier filters, such as any
        // decoder, leave them.
        socketConnector.getFilterChain().addLast("heart", heartBeat);
    }

    private static class ClientKeepAliveMessageFactory implements KeepAliveMessageFactory {

        static String PING_MESSAGE;
        static String[] PONG_MESSAGE;

        ClientKeepAliveMessageFactory(String pingMessage, String[] pongMessage) {
            PING_MESSAGE = pingMessage;
            PONG_MESSAGE = pongMessage;
        }

        @Override
        public boolean isRequest(IoSession ioSession, Object o) {
            // Returning false means no incoming message is treated as a ping, so getResponse is
            // not used to send replies.
            return false;

        }

        @Override
        public boolean isResponse(IoSession ioSession, Object o) {
            boolean allow = false;
            for (String msg : PONG_MESSAGE) {
                // Matches the trimmed text form exactly, so a received "pong\n" counts when "pong"
                // is listed; an empty pong array matches nothing.
                if (msg.equals(o.toString().trim())) {
                    allow = true;
                    break;
                }
            }

            return allow;
        }

        @Override
        public Object getRequest(IoSession ioSession) {

            Log.d("MinaFactory", "getRequest-PING_MESSAGE:" + PING_MESSAGE);
            return PING_MESSAGE;
        }

        @Override
        public Object getResponse(IoSession ioSession, Object o) {
            Log.d("MinaFactory", "getResponse");
            return null;
        }
    }

}
