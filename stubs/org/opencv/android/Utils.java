// Stand-in for OpenCV's Android helper (absent from the desktop OpenCV jar): copies pixels between a
// Bitmap and an RGBA Mat.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

    /**
     * Fills mat (8-bit, 4 channels, R G B A) with the bitmap's pixels.
     */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels gives unpremultiplied colors, while OpenCV's version by default copies the
        // bitmap's stored premultiplied bytes, so translucent pixels differ.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgba[i * 4] = (byte) (p >> 16);
            rgba[i * 4 + 1] = (byte) (p >> 8);
            rgba[i * 4 + 2] = (byte) p;
            rgba[i * 4 + 3] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /**
     * Writes an 8-bit mat of 1 (grey), 3 (R G B) or 4 (R G B A) channels into a bitmap of the same size.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        Mat rgba = new Mat();
        // Depth, channel counts other than 1, 3 or 4, and size go unchecked here, but OpenCV
        // asserts them.
        switch (mat.channels()) {
            case 1:
                Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
                break;
            case 3:
                Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
                break;
            default:
                mat.copyTo(rgba);
        }
        int width = rgba.cols();
        int height = rgba.rows();
        byte[] bytes = new byte[width * height * 4];
        rgba.get(0, 0, bytes);
        rgba.release();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (bytes[i * 4 + 3] & 0xff) << 24 | (bytes[i * 4] & 0xff) << 16
                    | (bytes[i * 4 + 1] & 0xff) << 8 | (bytes[i * 4 + 2] & 0xff);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
