/*
 * Callback that receives the expected total byte count and the bytes transferred so far.
 */
package com.miretor.stl.http.progress

interface ProgressListener {

    fun onProgress(total: Long, read: Long)
}
