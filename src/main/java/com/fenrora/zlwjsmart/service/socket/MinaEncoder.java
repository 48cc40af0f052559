/*
 * Does the reverse of MinaDecoder: it reads an outgoing string as pairs of uppercase hex digits
 * and sends the resulting bytes as one buffer.
 */
package com.fenrora.zlwjsmart.service.socket;

import java.io.ByteArrayOutputStream;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class MinaEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        String msg = (String) message;
        String s = "0123456789ABCDEF";
        ByteArrayOutputStream bos=new ByteArrayOutputStream(msg.length()/2);
        try{
            bos.reset();
            // Each pair is high digit times 16 plus low digit. For example, "AB01" gives 10*16+11
            // = 171 and 1. If the loop throws, the bytes collected so far are still sent.
            for(int i=0;i<msg.length();i+=2)
            {
                bos.write(s.indexOf(msg.charAt(i))*16+s.indexOf(msg.charAt(i+1)));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        byte[] bytes = bos.toByteArray();
        int len = bytes.length;
        IoBuffer buffer = IoBuffer.allocate(len);
        buffer.put(bytes);
        // Flip sets the limit to the written length and the position to zero so MINA reads the
        // bytes just put.
        buffer.flip();
        out.write(buffer);
    }
}
