/*
 * Keeps at most one opened camera plus a flag for whether its preview runs. Every call checks
 * both, so the methods can be called in any order without throwing; only openCamera throws, and
 * only while nothing is open. The usual order is openDriver, then startPreview. After that, each
 * requestPreviewFrame arms one frame delivery. stopPreview and closeDriver undo these steps in
 * reverse. zoom reads the camera's parameters, changes them and writes them back.
 */
package com.miretor.stl.zxing.camera

import android.hardware.Camera
import android.view.SurfaceHolder

/**
 * Opens the back camera onto a surface and hands single preview frames to a callback.
 */
class CameraManager {
    /**
     * Null while closed. Only openDriver sets it, and only closeDriver clears it, after releasing
     * the camera.
     */
    private var opened: OpenCamera? = null
    /**
     * True from startPreview until the next stopPreview, so requestPreviewFrame arms a callback
     * only while frames are flowing.
     */
    private var previewing = false

    /** The open camera; throws while none is open. */
    val openCamera: OpenCamera
        get() = checkNotNull(opened) { "camera is not open" }

    val isOpen: Boolean
        get() = opened != null

    /** Opens the first back-facing camera (else camera 0) and shows its preview on holder. */
    fun openDriver(holder: SurfaceHolder) {
        // When a camera is already open, the search is skipped and only the preview display below
        // moves to the new holder.
        if (!isOpen) {
            var index = 0
            val info = Camera.CameraInfo()
            // When no camera faces back, the loop ends with index still 0, so camera 0 is opened.
            for (i in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(i, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    index = i
                    break
                }
            }
            // Read again because after a loop that found nothing, info holds the last camera's
            // details, not those of the chosen index.
            Camera.getCameraInfo(index, info)
            val camera = Camera.open(index)
            // The sensor's orientation is used as the display rotation as it is, without taking
            // the screen's current rotation into account.
            camera.setDisplayOrientation(info.orientation)
            val parameters = camera.parameters
            // Continuous focus is set only when the camera lists it; otherwise the camera keeps
            // its default mode. A null list counts as unsupported.
            if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                camera.parameters = parameters
            }
            opened = OpenCamera(index, camera, info.facing, info.orientation)
        }
        // Runs on every call, including when the camera was already open.
        openCamera.camera.setPreviewDisplay(holder)
    }

    fun startPreview() {
        if (isOpen && !previewing) {
            openCamera.camera.startPreview()
            previewing = true
        }
    }

    fun stopPreview() {
        if (isOpen && previewing) {
            // Clears any armed one-shot callback before stopping, so none is left pending.
            openCamera.camera.setOneShotPreviewCallback(null)
            openCamera.camera.stopPreview()
            previewing = false
        }
    }

    fun closeDriver() {
        if (isOpen) {
            // Must run while opened is still set, because stopPreview checks isOpen; clearing
            // opened first would skip it and leave previewing true for the next camera.
            stopPreview()
            openCamera.camera.release()
            opened = null
        }
    }

    /** The next preview frame goes to callback, once. */
    fun requestPreviewFrame(callback: Camera.PreviewCallback) {
        if (isOpen && previewing) {
            openCamera.camera.setOneShotPreviewCallback(callback)
        }
    }

    /** Steps the zoom in (positive) or out (negative), within the camera's range. */
    fun zoom(step: Int) {
        if (!isOpen) return
        val parameters = openCamera.camera.parameters
        if (parameters.isZoomSupported) {
            // Example: zoom 5, maxZoom 10 and step 8 give 13, clamped to 10; step -8 gives -3,
            // clamped to 0.
            parameters.zoom = (parameters.zoom + step).coerceIn(0, parameters.maxZoom)
            openCamera.camera.parameters = parameters
        }
    }
}
