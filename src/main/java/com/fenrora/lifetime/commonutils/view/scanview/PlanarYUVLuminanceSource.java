/*
 * Gives ZXing the grey values of a rectangle inside a camera frame without copying the frame:
 * every read indexes straight into the shared yuvData array, stepping rows by dataWidth and
 * offsetting by left and top. The constructor checks once that the rectangle lies inside the
 * frame, so getRow, getMatrix and crop can index without further checks. crop builds a new source
 * over the same array, and renderCroppedGreyscaleBitmap turns a getMatrix copy into an opaque
 * bitmap.
 */
package com.fenrora.lifetime.commonutils.view.scanview;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance (Y) plane of a YUV camera frame, cropped to a rectangle, as ZXing reads it.
 * Only the first dataWidth * dataHeight bytes of yuvData (the Y plane) are used.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight,
                                    int left, int top, int width, int height) {
        super(width, height);
        // The check runs after super because Java needs the super call first. Example: in a
        // 640x480 frame, left 600 with width 100 reaches 700 > 640 and throws.
        if (left < 0 || top < 0 || left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("crop " + left + "," + top + " " + width + "x" + height
                    + " lies outside the " + dataWidth + "x" + dataHeight + " frame");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("row " + y + " is outside the crop");
        }
        int width = getWidth();
        // A caller's buffer is reused when it is long enough; bytes past width in a longer buffer
        // are left as they were.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y of the crop starts (top + y) frame rows in: with dataWidth 640, left 100 and top
        // 50, row 0 starts at byte 50 * 640 + 100 = 32100.
        System.arraycopy(yuvData, (top + y) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, (top + y) * dataWidth + left, matrix, y * width, width);
        }
        return matrix;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        // The new offsets are relative to this crop, so they are added to this one's, and the
        // constructor checks the sum against the whole frame rather than against this crop.
        return new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight,
                this.left + left, this.top + top, width, height);
    }

    /**
     * The crop as a grey picture, one pixel for each luminance byte.
     */
    public Bitmap renderCroppedGreyscaleBitmap() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = getMatrix();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // The mask turns the signed byte into 0..255, so byte -1 gives grey 255 rather than a
            // negative value.
            int grey = matrix[i] & 0xff;
            // Full alpha with the same grey in red, green and blue: grey 0x80 gives 0xFF808080.
            pixels[i] = 0xFF000000 | grey << 16 | grey << 8 | grey;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
