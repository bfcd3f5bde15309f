/*
 * Wraps an OkHttp response body so that reading it reports download progress. Content type and
 * length are delegated to the wrapped body. The source is wrapped once in a counting
 * ForwardingSource, and each read adds its byte count to a running total that is passed to the
 * listener.
 */
package com.miretor.stl.http.progress

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: ProgressListener
) :
    ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        // Created once and cached, so repeated source calls share one stream and one running
        // count.
        if (bufferedSource == null) {
            bufferedSource = wrapSource(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {
            var bytesRead = 0L

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // At end of stream read returns -1, which adds nothing but still fires one more
                // callback with the final count.
                this.bytesRead += if (bytesRead != -1L) bytesRead else 0L
                progressListener.onProgress(responseBody.contentLength(), this.bytesRead)
                return bytesRead
            }
        }
    }
}
