/*
 * Wraps one MINA NIO connector and its current session for a single host and port. connect builds
 * a fresh connector with the hex codec filter and a keep-alive that sends the host engine code
 * plus a fixed ping and recognises fixed pong replies. It then makes the first connection through
 * reconnect. reconnect, sendMessage and disConnect act on whatever connector and session are
 * stored, and every connect, write and close waits for MINA to finish.
 */
package com.fenrora.zlwjsmart.service.socket;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.socket.MinaFactory;
import com.fenrora.lifetime.commonutils.socket.SocketListener;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketManager {

    private NioSocketConnector connector;
    private String HOST = "smart-host.example";
    private int PORT = 17324;
    private IoSession session = null;

    private static final String PING_MESSAGE = "AB00003301";   //发送包
    private static final String[] PONG_MESSAGE = {"ab0001000000000100000000000000000001",
            "ab0001000000000000000000000000000001"};    //接收包


    /**
     * An empty host keeps the stored host and port. After disConnect clears them, that leaves
     * nothing to connect to and the call returns false.
     */
    public boolean connect(SocketListener socketListener, String HOST_ENGINE_CODE, String HOST, int PORT) {
        if (!TextUtils.isEmpty(HOST)){
            this.HOST = HOST;
            this.PORT = PORT;
        }

        connector = MinaFactory.createSocketConnector(socketListener);
        // The codec must be in the chain so that strings written to the session are hex-encoded
        // and incoming bytes arrive as hex text.
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MinaEncoder(), new MinaDecoder()));
        //添加心跳：发送主机码加PING数据包，并识别PONG数据包
        MinaFactory.addKeepAliveToSocketConnector(connector, HOST_ENGINE_CODE + PING_MESSAGE, PONG_MESSAGE);

        return reconnect();
    }

    /**
     * Returns false without trying when the host is empty or connect has never built a connector.
     * On success it replaces the stored session.
     */
    public boolean reconnect() {
        boolean isReconnected = false;
        if (!TextUtils.isEmpty(HOST) && connector != null) {
            ConnectFuture connectFuture = connector.connect(new InetSocketAddress(HOST, PORT));
            connectFuture.awaitUninterruptibly();
            if (connectFuture.isConnected()) {
                session = connectFuture.getSession();
                isReconnected = true;
            }
        }

        return isReconnected;
    }

    public boolean sendMessage(String sendMessage) {
        boolean isSend = false;
        if (session != null && session.isConnected()) {
            WriteFuture writeFuture = session.write(sendMessage);
            writeFuture.awaitUninterruptibly();
            isSend = writeFuture.isWritten();
        }
        return isSend;
    }

    public boolean isConnect() {
        boolean isConnect = false;
        // Counts as connected only when the connector is active and the session is connected and
        // not closing.
        if (connector != null && connector.isActive() && session != null && session.isConnected() && !session.isClosing()) {
            isConnect = true;
        }
        return isConnect;
    }

    /**
     * Clears host and port first, so reconnect attempts fail until connect is called again. It
     * returns the state isConnect reports after closing, not whether closing worked.
     */
    public boolean disConnect() {
        HOST = "";
        PORT = 0;
        if (session != null && connector != null && session.isConnected()) {
            CloseFuture future = session.closeNow().awaitUninterruptibly();
            future.setClosed();
        }
        if (connector != null) {
            connector.dispose();
        }
        return isConnect();
    }

    /**
     * Removes every occurrence of each pong string anywhere in the text. This matches only because
     * MinaDecoder produces lowercase hex.
     */
    public String replaceHeartbeatData(String message){
        String processedMsg = message;
        for (String heartbeatData : PONG_MESSAGE){
            processedMsg = processedMsg.replace(heartbeatData, "");
        }
        return processedMsg;
    }

    public String getHOST() {
        return HOST;
    }

    public int getPORT() {
        return PORT;
    }

}
