/*
 * Wraps an OkHttp request body so that writing it reports upload progress. writeTo places a
 * counting ForwardingSink between the inner body and the given sink. Each write passes through
 * first, then adds its byte count and tells the listener the total and the bytes written.
 */
package com.miretor.stl.http.progress

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

class RequestProgressBody(
    private val requestBody: RequestBody,
    private val progressListener: ProgressListener
) : RequestBody() {

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // Each writeTo (a retry writes the body again) wraps the sink it is given, with a new byte
        // count.
        val bufferedSink = wrapSink(sink).buffer()

        requestBody.writeTo(bufferedSink)
        // Flushing pushes bytes still held in the buffer through the counting sink, so the last
        // writes are counted before writeTo returns.
        bufferedSink.flush()
    }

    private fun wrapSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            var bytesWritten = 0L
            var totalBytes = 0L

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)

                // The length is read lazily on the first write. A reported -1 is kept, while a 0
                // makes the length be asked for again on every write.
                if (totalBytes == 0L) {
                    totalBytes = contentLength()
                }
                bytesWritten += byteCount
                progressListener.onProgress(totalBytes, bytesWritten)
            }
        }
    }
}
