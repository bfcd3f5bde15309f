/*
 * CaptureHelper calls this on the main thread once for each decoded text.
 */
package com.miretor.stl.zxing

/**
 * Receives each decoded scan. Returning true keeps the result in the page; false lets
 * CaptureHelper return it to the caller (extra SCAN_RESULT) and finish the page.
 */
interface OnCaptureCallback {
    fun onCaptureResult(result: String): Boolean
}
