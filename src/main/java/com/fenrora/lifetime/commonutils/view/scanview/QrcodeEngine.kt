/*
 * Decodes QR codes from camera preview frames on a background thread. parse rotates a frame's
 * luminance plane, wraps a square crop of it as the pending source and starts a thread on run(),
 * but only while no source is pending. run decodes with ZXing, posts the text to the callback on
 * the main looper, resets the reader and clears the source so the next parse is accepted.
 * getBitmap renders the pending crop, or returns null when none is pending.
 */
package com.fenrora.lifetime.commonutils.view.scanview

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

import java.util.Hashtable
import java.util.Vector

class QrcodeEngine : Runnable {
    private val multiFormatReader = MultiFormatReader()
    private var planarYUVLuminanceSource: PlanarYUVLuminanceSource? = null
    private var callBack: ScanResultCallback? = null

    init {
        val decodeFormats = Vector<BarcodeFormat>().apply {
            add(BarcodeFormat.QR_CODE)
        }
        // These hints limit decoding to QR codes with a UTF8 character set, and decodeWithState
        // reuses them for every frame.
        val hints = Hashtable<DecodeHintType, Any>(2).apply {
            put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats)
            put(DecodeHintType.CHARACTER_SET, "UTF8")
        }
        multiFormatReader.setHints(hints)
    }

    fun parse(yuv420: ByteArray, frameWidth: Int, frameHeight: Int, cropXScale: Float, cropYScale: Float, cropSize: Int) {
        // Frames that arrive while one is still decoding are dropped, because the source is
        // cleared only at the end of run.
        if (planarYUVLuminanceSource == null) {
            // rotate the luminance plane 90° clockwise
            val rotatedYuv420 = ByteArray(yuv420.size)
            for (y in 0 until frameHeight) {
                for (x in 0 until frameWidth) {
                    // Pixel (x,y) lands in row x, column frameHeight-1-y of an image frameHeight
                    // wide. With width 4 and height 3, pixel (0,0) goes to index 2. Only the first
                    // width*height bytes are filled.
                    rotatedYuv420[x * frameHeight + frameHeight - y - 1] = yuv420[y * frameWidth + x]
                }
            }
            // Width and height swap because of the rotation. With height 720 and cropXScale 0.25,
            // the crop's left edge is 180.
            planarYUVLuminanceSource = PlanarYUVLuminanceSource(rotatedYuv420, frameHeight, frameWidth, (frameHeight * cropXScale).toInt(), (frameWidth * cropYScale).toInt(), cropSize, cropSize)
            Thread(this).start()
        }
    }

    override fun run() {
        planarYUVLuminanceSource?.let {
            val bitmap = BinaryBitmap(HybridBinarizer(it))
            try {
                // reset in finally clears the reader's state whether decoding succeeds or not.
                val result = multiFormatReader.decodeWithState(bitmap)
                Handler(Looper.getMainLooper()).post {
                    callBack?.onQrScanCallback(result.text)
                }
            } catch (e: ReaderException) {
                // A frame with no readable code is only logged, and the callback is not called.
                e.printStackTrace()
            } finally {
                multiFormatReader.reset()
            }
        }
        // Clearing the source here lets the next parse start a new decode.
        planarYUVLuminanceSource = null
    }

    fun setCallBack(callBack: ScanResultCallback) {
        this.callBack = callBack
    }

    fun getBitmap(): Bitmap? {
        return if (planarYUVLuminanceSource == null) {
            null
        } else {
            planarYUVLuminanceSource?.renderCroppedGreyscaleBitmap()
        }
    }
}
