/*
 * Course detail response with page URL, income, QR link and optional share data; @Keep stops
 * shrinking from renaming either class, so fields still match by name.
 */
package com.bralavia.union.course.data.model

import androidx.annotation.Keep

@Keep
data class CourseDetail(
        var coursePageUrl: String? = null,
        var income: Long = 0,
        var qrLink: String? = null,
        var shareInfo: ShareInfo? = null
) {
    @Keep
    data class ShareInfo(
            var shareImg: String? = null,
            var shareTitle: String? = null,
            var shareContent: String? = null,
            var shareLink: String? = null,
            var shareChannel: ArrayList<String>? = null
    )
}
