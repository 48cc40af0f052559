/*
 * Writes each outbound TuyaFrame to the channel as the byte array from TuyaFrameCodec.encode.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class TuyaFrameEncoder extends MessageToByteEncoder {

    @Override
    protected void encode(ChannelHandlerContext context, Object o, ByteBuf buf) throws Exception {
        // The raw MessageToByteEncoder accepts any outbound message, so anything other than a
        // TuyaFrame fails this cast.
        encodeFrame(context, (TuyaFrame) o, buf);
    }

    protected void encodeFrame(ChannelHandlerContext ctx, TuyaFrame msg, ByteBuf out) throws Exception {
        out.writeBytes(TuyaFrameCodec.encode(msg));
    }


}
