/*
 * Turns text into a QR code bitmap in one call with no state kept between calls: QRCodeWriter
 * yields a BitMatrix at the requested size, each cell becomes a black or white pixel, and an
 * optional logo is scaled onto the centre with a Canvas.
 */
package com.fenrora.lifetime.commonutils.view.scanview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.util.Hashtable

/**
 * Draws QR codes.
 */
object QrcodeUtils {

    /**
     * A width x height QR code of text, black on white. A logo, when given, is drawn in the middle
     * at a fifth of the width; the high error correction keeps the code readable under it.
     */
    fun createImage(text: String, width: Int, height: Int, logo: Bitmap?): Bitmap {
        val hints = Hashtable<EncodeHintType, Any>().apply {
            put(EncodeHintType.CHARACTER_SET, "UTF-8")
            put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
            // A quiet zone one module wide around the code.
            put(EncodeHintType.MARGIN, 1)
        }
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
        // Index i walks the bitmap row by row, with x = i % width and y = i / width; with width
        // 300, index 650 is pixel (50, 2).
        val pixels = IntArray(width * height) { i ->
            if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        if (logo != null) {
            // For a 300x300 code the logo fills a 60-pixel square from (120, 120) to (180, 180);
            // the null source rect scales the whole logo into it.
            val size = width / 5
            val left = (width - size) / 2
            val top = (height - size) / 2
            Canvas(bitmap).drawBitmap(logo, null, Rect(left, top, left + size, top + size), null)
        }
        return bitmap
    }
}
