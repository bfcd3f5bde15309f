/*
 * Ties an Activity's lifecycle to the camera and a single decode thread. onCreate configures the
 * reader and starts the thread, and onResume starts the camera at once if the surface exists or
 * otherwise waits for surfaceCreated. onPause closes the camera and onDestroy stops the thread.
 * Each frame from previewCallback is decoded on the decode thread, and the outcome goes back to
 * the main thread, which either handles the text or asks the camera for another frame. reader is
 * used only on the decode thread; hasSurface and the beep player are used only on the main thread.
 */
package com.miretor.stl.zxing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Vibrator
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.miretor.stl.zxing.camera.CameraManager

/**
 * Scans QR codes from the camera preview of a page: opens the camera on the surface while the page
 * is resumed, decodes preview frames on a background thread and hands each text to the page's
 * OnCaptureCallback. A text the callback doesn't keep is returned to the caller as SCAN_RESULT and
 * the page finishes.
 */
class CaptureHelper(private val activity: Activity, private val surfaceView: SurfaceView,
                    private val viewfinderView: ViewfinderView?) : SurfaceHolder.Callback {

    val cameraManager = CameraManager()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var decodeThread: HandlerThread? = null
    private var decodeHandler: Handler? = null
    private val reader = MultiFormatReader()
    private var hasSurface = false
    private var playBeep = false
    private var vibrate = false
    private var supportVerticalCode = false
    private var continuousScan = false
    private var beepPlayer: MediaPlayer? = null
    private var lastPinchDistance = 0f

    private val previewCallback = Camera.PreviewCallback { data, camera ->
        val size = camera.parameters.previewSize
        // Frames arriving after onDestroy find no handler and are dropped. onCreate must run
        // before the first frame for any frame to be decoded.
        decodeHandler?.post { decode(data, size.width, size.height) }
    }

    fun onCreate() {
        // Only QR codes are looked for, with UTF-8 as the text encoding.
        reader.setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
            DecodeHintType.CHARACTER_SET to "utf-8"))
        val thread = HandlerThread("capture-decode")
        thread.start()
        decodeThread = thread
        decodeHandler = Handler(thread.looper)
    }

    fun playBeep(playBeep: Boolean): CaptureHelper {
        this.playBeep = playBeep
        return this
    }

    fun vibrate(vibrate: Boolean): CaptureHelper {
        this.vibrate = vibrate
        return this
    }

    /** Also tries each frame turned a quarter, for codes held sideways. */
    fun supportVerticalCode(support: Boolean): CaptureHelper {
        this.supportVerticalCode = support
        return this
    }

    /** Keeps scanning after a result the callback kept. */
    fun continuousScan(continuous: Boolean): CaptureHelper {
        this.continuousScan = continuous
        return this
    }

    fun onResume() {
        if (playBeep && beepPlayer == null) {
            beepPlayer = MediaPlayer.create(activity, R.raw.zxing_beep)
        }
        if (hasSurface) {
            startCamera(surfaceView.holder)
        } else {
            surfaceView.holder.addCallback(this)
        }
    }

    fun onPause() {
        cameraManager.closeDriver()
        // Unregistering while there is no surface stops a surface created during the pause from
        // opening the camera. onResume registers again.
        if (!hasSurface) {
            surfaceView.holder.removeCallback(this)
        }
    }

    fun onDestroy() {
        decodeThread?.quit()
        decodeThread = null
        decodeHandler = null
        beepPlayer?.release()
        beepPlayer = null
    }

    /** Two fingers moving apart zoom in, moving together zoom out. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount < 2) return false
        val distance = Math.hypot((event.getX(0) - event.getX(1)).toDouble(),
            (event.getY(0) - event.getY(1)).toDouble()).toFloat()
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> lastPinchDistance = distance
            MotionEvent.ACTION_MOVE -> {
                // The reference moves on every move event, so the 6 px threshold applies to each
                // event. Going from 100 to 108 zooms in one step, while 100 to 105 does nothing
                // and 105 becomes the reference.
                if (distance > lastPinchDistance + 6) cameraManager.zoom(1)
                else if (distance < lastPinchDistance - 6) cameraManager.zoom(-1)
                lastPinchDistance = distance
            }
        }
        return true
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The flag keeps a second surfaceCreated from opening the camera twice, and it tells
        // onResume that the surface is ready.
        if (!hasSurface) {
            hasSurface = true
            startCamera(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }

    private fun startCamera(holder: SurfaceHolder) {
        cameraManager.openDriver(holder)
        cameraManager.startPreview()
        cameraManager.requestPreviewFrame(previewCallback)
    }

    /** Runs on the decode thread. */
    private fun decode(data: ByteArray, width: Int, height: Int) {
        var text = decodeLuminance(data, width, height)
        if (text == null && supportVerticalCode) {
            // The rotated image is height wide and width tall, so the dimensions are passed
            // swapped.
            text = decodeLuminance(rotate(data, width, height), height, width)
        }
        mainHandler.post {
            // The next frame is asked for only after this one is handled, and only when nothing
            // was found. A found text goes to onResult instead.
            if (text != null) onResult(text) else cameraManager.requestPreviewFrame(previewCallback)
        }
    }

    private fun decodeLuminance(data: ByteArray, width: Int, height: Int): String? {
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        return try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        } finally {
            // Reset runs after every attempt, found or not, so no reader state carries over to the
            // next frame.
            reader.reset()
        }
    }

    /** The luminance plane turned a quarter clockwise. */
    private fun rotate(data: ByteArray, width: Int, height: Int): ByteArray {
        val rotated = ByteArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Source pixel (x, y) lands at row x, column height-1-y of the height-wide output.
                // With width 4 and height 2, (0, 0) goes to index 1 and (3, 1) to index 6. Only
                // the first width*height bytes, the luminance plane, are read.
                rotated[x * height + height - y - 1] = data[x + y * width]
            }
        }
        return rotated
    }

    private fun onResult(text: String) {
        if (playBeep) beepPlayer?.start()
        if (vibrate) {
            @Suppress("DEPRECATION")
            (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(200)
        }
        // A page that does not implement OnCaptureCallback counts as not keeping, so it always
        // returns the text and finishes. When the text is kept without continuousScan, no more
        // frames are requested and scanning stops.
        val kept = (activity as? OnCaptureCallback)?.onCaptureResult(text) ?: false
        if (!kept) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra(SCAN_RESULT, text))
            activity.finish()
        } else if (continuousScan) {
            cameraManager.requestPreviewFrame(previewCallback)
        }
    }

    companion object {
        const val SCAN_RESULT = "SCAN_RESULT"
    }
}
