/*
 * Turns raw bytes from the socket into lowercase hex text. Each decode call drains what is
 * buffered into one string with two digits per byte and passes it on as a single message, which
 * SocketManager compares against its lowercase pong strings.
 */
package com.fenrora.zlwjsmart.service.socket;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class MinaDecoder extends CumulativeProtocolDecoder {

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        boolean isReaded = false;

        // Returning false when nothing remains tells the cumulative decoder to wait for more data.
        if (in.hasRemaining()){
            byte[] readedBytes = new byte[in.limit() - in.position()];
            in.get(readedBytes, in.position(), in.limit());

            String readedData = bytesToHexString(readedBytes);
            out.write(readedData);

            isReaded = true;
        }

        return isReaded;
    }

    /**
     * Masks each byte to 0..255 and zero-pads to two digits. For example, byte -85 becomes 171,
     * which is "ab", and byte 5 becomes "05". An empty or null array gives null.
     */
    private String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte aSrc : src) {
            int v = aSrc & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


}
