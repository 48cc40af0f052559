/*
 * Keeps a Netty TCP channel alive by writing a heartbeat frame every 10 seconds while the channel
 * is active, and hides heartbeat frames from later handlers. The task is scheduled on the
 * channel's own executor in channelActive. It is cancelled when the channel goes inactive or an
 * exception passes through.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrameBuilder;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartBeatHandler extends ChannelHandlerAdapter {
    /**
     * Handle of the periodic task; null whenever no heartbeat is scheduled.
     */
    private volatile ScheduledFuture<?> heartBeatFuture;

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // The first beat goes out at once (delay 0), then one every 10000 ms on the channel's
        // event loop.
        heartBeatFuture = ctx.executor().scheduleAtFixedRate(new HeartBeatTask(ctx), 0, 10000, TimeUnit.MILLISECONDS);
        ctx.fireChannelActive();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (heartBeatFuture != null) {
            // cancel(true) stops further runs, and resetting to null makes a second cancel path
            // skip this block.
            heartBeatFuture.cancel(true);
            heartBeatFuture = null;
        }
        ctx.fireChannelInactive();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The cast relies on a decoder earlier in the pipeline having already turned bytes into a
        // TuyaFrame.
        TuyaFrame tuyaFrame = (TuyaFrame) msg;
        /*心跳命令无回复*/
        if (FrameTypeEnum.to(tuyaFrame.getType()) != FrameTypeEnum.HEART_BEAT) {
            /*不是心跳帧继续下一个handler*/
            ctx.fireChannelRead(tuyaFrame);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(true);
            heartBeatFuture = null;
        }
        ctx.fireExceptionCaught(cause);
    }

    class HeartBeatTask implements Runnable {
        private ChannelHandlerContext context;

        public HeartBeatTask(ChannelHandlerContext ctx) {
            this.context = ctx;
        }

        @Override
        public void run() {
            context.writeAndFlush(TuyaFrameBuilder.heartBeat());
        }
    }
}
