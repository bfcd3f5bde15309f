/*
 * One download progress update: total bytes, bytes read and a whole percent.
 */
package com.bralavia.union.global.update

import androidx.annotation.Keep

@Keep
data class DownloadProgress(
    var contentLength: Long = 0,
    var bytesRead: Long = 0,
    var progress: Int = 0
)
