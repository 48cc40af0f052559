/*
 * Reassembles received byte chunks into frames and hands each valid frame to a FrameCallback. feed
 * appends a chunk to a 2048-byte buffer and runs parseFrames, which reads the header. It then
 * checks a XOR byte for type 0x02 frames or a CRC-16 from Crc16Util for type 0x03 frames, and
 * clears the buffer once a frame is delivered or judged bad. The TimeoutListener is called at the
 * end of every parse, complete or not, and FrameQueue uses that call to feed its next chunk. While
 * a frame is still partial, a delayed task on the Handler clears the buffer if nothing completes
 * it within 4 seconds.
 */
package smit.sdk;

import android.os.Handler;

import java.util.Arrays;

import smit.app.lib.TypeConvert;

/**
 * 数据包拼接与解析
 **/
public class FrameParser {

    /**
     * 数据缓存大小
     */
    private final static int FRAME_BUFFER_SIZE = 2048;
    /**
     * 数据缓存
     */
    private byte[] buffer = new byte[FRAME_BUFFER_SIZE];
    /**
     * 数据缓存有效长度
     */
    private int bufferLength = 0;
    /**
     * 超时清空缓存用的Handler
     */
    private Handler handler = new Handler();
    /**
     * 正在等待接收
     */
    private boolean awaitingMore = false;
    /**
     * 自收到数据包开始超时计时
     */
    private long timeoutMillis = 4000;
    /**
     * 回调数据包
     */
    private FrameParser.FrameCallback frameCallback;
    /**
     * 设置接收回调
     *
     * @param callback
     */
    public void setFrameCallback(FrameParser.FrameCallback callback) {
        frameCallback = callback;
    }

    /**
     * 重置缓存和等待状态
     */
    public void reset() {
        // Zero-filling matters because parseFrames reads the channel byte before it has arrived,
        // so unfilled slots must read 0 and not an old 0x40. Clearing awaitingMore here is what
        // stops feed from arming the timeout after a frame is delivered or dropped.
        Arrays.fill(buffer, TypeConvert.intToByte(0));
        bufferLength = 0;
        awaitingMore = false;
    }

    /**
     * 将数据加入缓存进行判断是否为一个完整数据包
     *
     * @param frame          接受到的数据包
     * @param targetDevice    数据包来源
     */
    public void feed(byte[] frame, Object targetDevice) {
        // A null chunk is ignored entirely: nothing is parsed and the TimeoutListener is not
        // called.
        if (frame != null) {
            //1.合并收到的数据包
            int frameLength = frame.length;
            // When the chunk would overflow the buffer, earlier bytes are dropped and the buffer
            // restarts with this chunk alone.
            if ((bufferLength + frameLength) > FRAME_BUFFER_SIZE) {
                System.arraycopy(frame, 0, buffer, 0, frameLength);
                bufferLength = frameLength;
            } else {
                System.arraycopy(frame, 0, buffer, bufferLength, frameLength);
                bufferLength += frameLength;
            }

            //2.判断是否为一个完整数据包，是则回调，否则继续等待接收
            awaitingMore = true;
            // parseFrames runs on the caller's thread and may call the FrameCallback and
            // TimeoutListener before feed returns.
            parseFrames(targetDevice);

            //如果依旧处于等待接收状态，执行以下方法，防止长时间不收到数据造成的缓存无用数据残留
            if (awaitingMore) {
                // Removing the task first restarts the 4-second countdown from the latest chunk
                // instead of stacking timers.
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, timeoutMillis);
            }
        }
    }

    /**
     * SDK 数据包类型
     */
    private static final int cmdType_SMIT_CMD = 0x02;
    /**
     * 安全数据包类型
     */
    private static final int cmdType_SECURE_CMD = 0x03;

    /**
     * 在缓存中查找数据包并回调
     *
     * @param
     */
    private void parseFrames(Object targetDevice) {
        /*判断有效信息长度，过长为无效*/
        if (bufferLength >= 6) {
            // Nothing is checked until 6 bytes are buffered, the size of a frame with an empty
            // payload.
            int firstType = TypeConvert.byteToInt(buffer[0]);
            // An unknown first byte clears the buffer, so the checks below see type 0 and match
            // nothing.
            if (firstType != cmdType_SMIT_CMD && firstType != cmdType_SECURE_CMD) {
                reset();
            }
            // Bytes 2 and 3 hold the payload length, high byte first.
            int len = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
            if (len <= FRAME_BUFFER_SIZE - 6) {//长度过长为无效数据包
                // Example: len 3 gives a 9-byte type 0x02 frame, with the XOR byte at index 7 and
                // the channel byte 0x40 at index 8.
                int totleLen = len + 4 + 2;//总长度为有效信息长度+头尾2字节+长度2字节的总长度
                int typeInt = TypeConvert.byteToInt(buffer[0]);
                if (typeInt == cmdType_SMIT_CMD) { //SDK数据包
                    /*判断通道ID是否正确*/
                    int channelId = TypeConvert.byteToInt(buffer[totleLen - 1]);  //通道ID
                    if ((channelId == 0x40)) { //通道ID   0x40通道
                        /*异或校验*/
                        byte checkByte = xorChecksum(buffer, 2, len + 2);
                        // The XOR covers the length field and the payload, len + 2 bytes from
                        // index 2, so for len 3 it spans indices 2 to 6.
                        if (checkByte == buffer[totleLen - 2]) { //校验和正确
                            // The delivered array is a copy, so the reset() below does not touch
                            // it.
                            byte[] frame = new byte[totleLen];
                            System.arraycopy(buffer, 0, frame, 0, totleLen);
                            if (frameCallback != null) {
                                frameCallback.onFrame(frame, targetDevice);
                            }
                            reset();

                        }
                    }

                } else if (typeInt == cmdType_SECURE_CMD && totleLen < FRAME_BUFFER_SIZE) { //安全数据包
                    /*判断通道ID是否正确*/
                    int channelId = TypeConvert.byteToInt(buffer[totleLen]);  //通道ID
                    // Type 0x03 frames have their channel byte one past totleLen, so they are
                    // totleLen + 1 bytes long. With len 3 that is 10 bytes, with the CRC at
                    // indices 7 and 8.
                    if ((channelId == 0x40)) { //通道ID   0x40通道
                        /*计算CRC，判断数据包是否正确*/
                        byte[] data = new byte[len + 2];
                        System.arraycopy(buffer, 2, data, 0, len + 2);
                        // The CRC input is the same span the XOR case uses, turned into hex text
                        // for Crc16Util.
                        String crcStr = TypeConvert.bytesToHexString(data);
                        String crcData = Crc16Util.crc16Hex(crcStr);
                        byte[] crcByte = new byte[2];
                        crcByte[0] = buffer[totleLen - 2];
                        crcByte[1] = buffer[totleLen - 1];
                        // The comparison is done on text: the computed CRC is uppercased and
                        // compared with the two stored CRC bytes as rendered by
                        // TypeConvert.bytesToHexString.
                        if (crcData != null && crcData.toUpperCase().equals(TypeConvert.bytesToHexString(crcByte))) {
                            byte[] frame = new byte[totleLen + 1];
                            System.arraycopy(buffer, 0, frame, 0, totleLen + 1);
                            if (frameCallback != null) {
                                frameCallback.onFrame(frame, targetDevice);
                            }
                            reset();
                        }
                    }
                }

                // Once every byte of the declared frame has arrived without the frame being
                // delivered, the buffer is dropped so the bad frame cannot block the next one. A
                // shorter buffer is kept to wait for more bytes.
                if ((typeInt == cmdType_SECURE_CMD) && (bufferLength >= totleLen+1)) {
                    reset();
                } else if ((typeInt == cmdType_SMIT_CMD)&&(bufferLength >= totleLen)) {
                    reset();
                }
            }
        }
        //处理结束后通知监听者，由队列继续送入下一包
        if (timeoutListener != null) {
            // This is called after every parse, delivered or not, despite the listener's name;
            // FrameQueue relies on it to move on to its next chunk.
            timeoutListener.onTimeout();
        }
    }

    /**
     * 数据包收到的时间起，开始计时超时清空缓存
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // The Handler was created with new Handler(), so the parser must be built on a thread
            // with a Looper, and this task runs on that thread to drop a stale partial frame.
            reset();
        }
    };


    /**
     * Returns the XOR of length bytes starting at beginIndex; for 00 02 11 22 the result is 0x31.
     */
    private byte xorChecksum(byte[] bytes, int beginIndex, int length) {
        byte b = 0;
        for (int i = beginIndex; i < length + beginIndex; i++) {
            b ^= bytes[i];
        }
        return b;
    }

    /**
     * 超时回调
     */
    private FrameParser.TimeoutListener timeoutListener;

    /**
     * 超时监听
     *
     * @param listener
     */
    public void setTimeoutListener(FrameParser.TimeoutListener listener) {
        timeoutListener = listener;
    }

    /**
     * 超时监听
     */
    public interface TimeoutListener {
        void onTimeout();
    }

    /**
     * 收包回调
     */
    public interface FrameCallback {
        void onFrame(byte[] frame, Object targetDevice);
    }
}
