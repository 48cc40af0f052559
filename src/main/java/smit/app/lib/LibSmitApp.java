package smit.app.lib;

import android.util.Log;

/**
 * Wrapper around the native smitsdk library
 */
public class LibSmitApp {
    static {
        // Runs once when the class is first used. If the library cannot be loaded, class
        // initialization fails and none of the native methods can be called.
        System.loadLibrary("smitsdk");
    }

    /**
     * Initialize the lib
     * @param keyIndexBase64 interactive key index with server
     */
    public native boolean init(String keyIndexBase64);

    /**
     * Handle a request from the platform
     * request -> response
     */
    public native byte[] request(int code, byte[] request);

    /**
     * handle the response from MPOS side
     * response -> response for server
     */
    public native byte[] responseMpos(byte[] request);

    /**
     * handle the response from server side
     * response for server -> server's response
     */
    public native byte[] responseServer(byte[] request);

    /**
     * Splits data into a 4-byte code, a 4-byte message type and the remaining body.
     * Returns null if data is null or shorter than 8 bytes.
     */
    public Frame parseFrame(byte[] data) {
        Frame frame = null;
        // Exactly 8 bytes is accepted and gives an empty body.
        if (data != null && data.length >= 8) {
            byte[] code = new byte[4];
            byte[] msgType = new byte[4];
            byte[] body = new byte[data.length - 8];
            System.arraycopy(data, 0, code, 0, 4);
            System.arraycopy(data, 4, msgType, 0, 4);
            System.arraycopy(data, 8, body, 0, data.length - 8);

            // The 4-byte header fields are turned into ints for the Frame and the log lines.
            int c = TypeConvert.bytesToInt(code);
            int t = TypeConvert.bytesToInt(msgType);

            Log.d("LibSmitApp", "code:" + c);
            Log.d("LibSmitApp", "msg type:" + t);

            frame = new Frame(c, t, body);
        }
        return frame;
    }

    /**
     * A non-static inner class, so each Frame holds a reference to the LibSmitApp that parsed it.
     * Its constructor is private, so only parseFrame creates one.
     */
    public class Frame {
        int code;
        int msgType;
        byte[] body;

        private Frame(int code, int msgType, byte[] body) {
            this.code = code;
            this.msgType = msgType;
            this.body = body;
        }

        public int getMsgType() {
            return msgType;
        }

        /**
         * Returns the frame's own array, not a copy, so changes to it are seen by every holder of
         * this Frame.
         */
        public byte[] getBody() {
            return body;
        }
    }
}
