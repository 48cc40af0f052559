/*
 * Receives UDP broadcast datagrams from local gateways and decodes each into a TuyaFrame. It
 * parses the frame data as an HgwBean, stamps it with the receipt time and reports it to an
 * IBroadcastMonitor. Frames that fail to decode or parse are logged and dropped.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.android.hardware.service.IBroadcastMonitor;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

public class UdpBroadcastHandler extends SimpleChannelInboundHandler {

    private IBroadcastMonitor broadcastMonitor;


    @Override
    protected void messageReceived(ChannelHandlerContext context, Object o) throws Exception {
        handleDatagram(context, (DatagramPacket) o);
    }

    public UdpBroadcastHandler(IBroadcastMonitor broadcastMonitor) {
        // Passing true lets SimpleChannelInboundHandler release the received packet after
        // messageReceived returns.
        super(true);
        this.broadcastMonitor = broadcastMonitor;
    }

    protected void handleDatagram(ChannelHandlerContext ctx, DatagramPacket msg) throws Exception {
        // A copy of the packet is decoded, and its buffer is released in finally, apart from the
        // original that the parent class releases.
        ByteBuf content = msg.copy().content();
        try {
            TuyaFrame tuyaFrame = TuyaFrameCodec.decodeUdp(content);

            if (tuyaFrame != null) {
                try {
                    HgwBean hgwBean = JSONObject.parseObject(new String(tuyaFrame.getData()), HgwBean.class);
                    hgwBean.setLastSeenTime(System.currentTimeMillis());
                    // Monitor callbacks are serialized on this handler instance.
                    synchronized (this) {
                        broadcastMonitor.dataReceived(hgwBean);
                    }

                } catch (Exception e) {
                    L.e("UDPBroadcastHandlerggg", "UDP decode error: " + e.getMessage());
                }

            } else {
                L.e("UDPBroadcastHandlerggg", "UDP decode error");
            }
        } finally {
            content.release();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Exceptions are only logged; the channel stays open and the event is not passed on.
        L.e("UDPBroadcastHandlerggg", "udp exceptionCaught" + cause.getMessage());
    }
}
