/*
 * Turns each inbound ByteBuf into a TuyaFrame through TuyaFrameCodec and passes on only frames
 * that decode.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;

public class TuyaFrameDecoder extends ChannelHandlerAdapter {

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        try {
            ByteBuf byteBuf = (ByteBuf) msg;
            TuyaFrame tuyaFrame = TuyaFrameCodec.decode(byteBuf);
            if (tuyaFrame != null) {
                ctx.fireChannelRead(tuyaFrame);
            }
        } finally {
            // The buffer is released in every case, including a null frame or a decode exception,
            // so a decoded frame must not keep references into it.
            ReferenceCountUtil.release(msg);
        }
    }
}
