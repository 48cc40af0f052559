/*
 * Last handler of the TCP pipeline: reports channel activation to an ITCPConnect and turns each
 * decoded TuyaFrame into an HResponse for it. Exceptions are logged and close the channel.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.android.hardware.service.ITCPConnect;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

public class TcpConnectHandler extends ChannelHandlerAdapter {
    private ITCPConnect tcpConnect;

    public TcpConnectHandler(ITCPConnect tcpConnect) {
        this.tcpConnect = tcpConnect;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // The context is passed on as is, and the active event is not forwarded further down the
        // pipeline.
        tcpConnect.active(ctx);
    }

    @Override
    public void close(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        ctx.close();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        TuyaFrame tuyaFrame = (TuyaFrame) msg;
        HResponse response = new HResponse();
        response.setCode(tuyaFrame.getCode());
        // Frame bytes become a String with the platform default charset; code, seq and type are
        // copied unchanged.
        response.setData(new String(tuyaFrame.getData()));
        response.setSeq(tuyaFrame.getSeq());
        response.setType(tuyaFrame.getType());
        tcpConnect.response(response);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        L.d("TCPConnectggg", "TCPConnect handler Exception  " + cause.getMessage());
        // Any exception closes the channel after logging only its message.
        ctx.close();
    }
}
