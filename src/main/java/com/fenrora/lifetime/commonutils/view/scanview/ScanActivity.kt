/*
 * Runs the scan screen's camera, whose lifetime follows both the activity and the preview surface.
 * startCamera is called from onResume, surfaceCreated and the permission result, and opens the
 * camera only when the surface exists, permission is granted and none is open; onPause,
 * surfaceDestroyed and onDestroy release it. Each frame goes to qrcodeEngine and, once a worker
 * thread has built it, templateEngine, together with the scan box's position. Both engines report
 * to finishWith, whose finished flag keeps only the first result and stops further frames being
 * passed on.
 */
package com.fenrora.lifetime.commonutils.view.scanview

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.TextView

import com.fenrora.lifetime.commonutils.R
import com.fenrora.lifetime.commonutils.base.BaseActivity
import com.fenrora.lifetime.commonutils.util.ToastUtils

import org.opencv.core.Core

/**
 * Camera scan screen. Each preview frame, cropped to the box on the screen, goes to the QR engine
 * and, unless only QR codes are wanted, to the AR template engine. The first result closes the
 * screen with RESULT_OK: a QR code's text in the extra "data", a matched template's drawable in
 * EXTRA_AR_TEMPLATE. Where OpenCV's native library can't be loaded only QR codes are read.
 */
class ScanActivity : BaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback, ScanResultCallback {

    private lateinit var preview: SurfaceView
    private lateinit var scanBox: View
    private val qrcodeEngine = QrcodeEngine()
    /**
     * Written by the loading thread and read on every frame, so Volatile makes the finished engine
     * visible. It stays null in QR-only mode or when loading fails.
     */
    @Volatile
    private var templateEngine: TemplateSearchEngine? = null
    private var camera: Camera? = null
    /**
     * Frame size in the camera's own orientation; onPreviewFrame skips frames until it is set.
     */
    private var previewSize: Camera.Size? = null
    /**
     * True only between surfaceCreated and surfaceDestroyed; setPreviewDisplay needs a live
     * surface, so startCamera waits for this.
     */
    private var surfaceReady = false
    /**
     * Set by the first result; from then on frames and results are ignored.
     */
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        preview = findViewById(R.id.scan_preview)
        scanBox = findViewById(R.id.scan_box)
        findViewById<View>(R.id.scan_back).setOnClickListener(this)
        val qrOnly = intent.getBooleanExtra(EXTRA_QR_ONLY, false)
        findViewById<TextView>(R.id.scan_hint).setText(if (qrOnly) R.string.scan_hint_qr else R.string.scan_hint_ar)
        preview.holder.addCallback(this)
        qrcodeEngine.setCallBack(this)
        if (!qrOnly) {
            startTemplateEngine()
        }
        // While the request is pending, startCamera calls do nothing; onRequestPermissionsResult
        // opens the camera once permission is granted.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION)
        }
    }

    /**
     * Reading the templates takes a while, so it runs on a worker thread; frames reach the engine
     * once it is ready.
     */
    private fun startTemplateEngine() {
        Thread {
            try {
                loadOpenCv()
                val engine = TemplateSearchEngine()
                // The callback is set before init, and the field is assigned only after init
                // returns, so frames never reach a half-loaded engine.
                engine.setCallBack(this)
                engine.init(applicationContext)
                templateEngine = engine
            } catch (e: Throwable) {
                Log.w(TAG, "AR scan off: " + e)
            }
        }.start()
    }

    private fun loadOpenCv() {
        try {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME)
        } catch (e: UnsatisfiedLinkError) {
            // Off Android the library comes from the OpenCV jar.
            nu.pattern.OpenCV.loadLocally()
        }
    }

    private fun hasCameraPermission() =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE_CAMERA_PERMISSION) {
            return
        }
        // An empty result array, as when the request is interrupted, counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            ToastUtils.showWarningToast("需要相机权限才能扫码")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        startCamera()
    }

    override fun onPause() {
        stopCamera()
        super.onPause()
    }

    private fun startCamera() {
        // Any of the callers may come first: onResume before the surface exists, or surfaceCreated
        // before permission. The later call is the one that opens the camera, and the camera check
        // stops a second open.
        if (camera != null || !surfaceReady || !hasCameraPermission()) {
            return
        }
        try {
            // Camera.open() returns null when there is no back-facing camera; the screen then
            // shows no preview.
            val opened = Camera.open() ?: return
            camera = opened
            // Only the display is turned; frames still arrive unrotated, which is why
            // onPreviewFrame maps screen axes across.
            opened.setDisplayOrientation(90)
            val parameters = opened.parameters
            if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                opened.parameters = parameters
            }
            // Read after the parameters are written back, so it reflects the camera's current
            // settings.
            previewSize = opened.parameters.previewSize
            opened.setPreviewDisplay(preview.holder)
            // Frames come back on the thread that opened the camera, here the main thread, the
            // same thread as the result callbacks.
            opened.setPreviewCallback(this)
            opened.startPreview()
        } catch (e: Exception) {
            // Releases a camera that was opened before the failure, so a later startCamera can
            // open it again.
            stopCamera()
            Log.w(TAG, "camera: " + e)
            ToastUtils.showErrorToast("无法打开相机")
        }
    }

    private fun stopCamera() {
        camera?.apply {
            // The callback is cleared first so no frame arrives during or after release.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        stopCamera()
    }

    /**
     * The frame is landscape and shown turned 90° clockwise, so the screen's width runs along the
     * frame's height. The box's left and top are passed as fractions of the preview's size and its
     * side in frame pixels, kept inside the frame.
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        val size = previewSize
        // Frames that arrive before layout, before the size is known or after a result are
        // dropped; the zero checks also protect the divisions below.
        if (data == null || size == null || finished || preview.width == 0 || preview.height == 0) {
            return
        }
        val cropXScale = scanBox.left.toFloat() / preview.width
        val cropYScale = scanBox.top.toFloat() / preview.height
        val left = (size.height * cropXScale).toInt()
        val top = (size.width * cropYScale).toInt()
        // Example: preview 1080x1920, frame 1280x720, box at left 180, top 480, width 720. The
        // scales are 0.1667 and 0.25, so left = 120 and top = 320, and cropSize = min(720 * 720 /
        // 1080 = 480, 600, 960) = 480. Multiplying before dividing keeps integer precision, and
        // the last two terms keep the box inside the frame.
        val cropSize = minOf(scanBox.width * size.height / preview.width, size.height - left, size.width - top)
        // Zero or less when the box starts at or past the frame's edge or has no width.
        if (cropSize <= 0) {
            return
        }
        qrcodeEngine.parse(data, size.width, size.height, cropXScale, cropYScale, cropSize)
        // The safe call skips the engine while it is still loading.
        templateEngine?.searchFrom(data, size.width, size.height, cropXScale, cropYScale, cropSize)
    }

    /**
     * Both engines report here and in onArScanCallback; finishWith keeps only the first result.
     */
    override fun onQrScanCallback(result: String?) {
        finishWith(Intent().putExtra(EXTRA_DATA, result))
    }

    override fun onArScanCallback(drawableRes: Int) {
        finishWith(Intent().putExtra(EXTRA_AR_TEMPLATE, drawableRes))
    }

    private fun finishWith(data: Intent) {
        if (finished) {
            return
        }
        // Set before finish so frames that still arrive while the screen closes are dropped.
        finished = true
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.scan_back) {
            finish()
        }
    }

    override fun onDestroy() {
        // Does nothing when onPause has already released the camera.
        stopCamera()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ScanActivity"
        /**
         * Matched in onRequestPermissionsResult to pick out this screen's own request.
         */
        private const val REQUEST_CODE_CAMERA_PERMISSION = 1
        const val EXTRA_QR_ONLY = "qr_only"
        const val EXTRA_DATA = "data"
        const val EXTRA_AR_TEMPLATE = "ar_template"

        val REQUEST_CODE_OPEN_SCAN_ACTIVITY = 1001

        /** Scans QR codes and AR templates. */
        fun openForResult(fragment: Fragment, requestCode: Int) {
            // The result reaches the fragment's onActivityResult with requestCode.
            fragment.startActivityForResult(Intent(fragment.activity, ScanActivity::class.java), requestCode)
        }

        /** Scans QR codes only. */
        fun openQrScanForResult(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.activity, ScanActivity::class.java)
                    .putExtra(EXTRA_QR_ONLY, true), requestCode)
        }
    }
}
