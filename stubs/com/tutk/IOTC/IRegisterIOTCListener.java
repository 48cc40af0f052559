// Stand-in for the TUTK IOTC SDK's camera event listener.
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {

    void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

    void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo,
                                       byte[] frameInfo, boolean isIFrame, int codecId);

    void receiveFrameInfo(Camera camera, int avChannel, long bps, int frameRate, int online, int frameCount,
                          int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int msgType, byte[] data);
}
