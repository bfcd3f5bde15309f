/*
 * Holds one banner entry, built either from an image reference with a link url or from a ready
 * bitmap.
 */
package com.bralavia.component.templete.data

import android.graphics.Bitmap
import com.stx.xhb.xbanner.entity.SimpleBannerInfo

class BannerItem : SimpleBannerInfo {

    var image: String? = null

    var url: String? = null

    var bitmap: Bitmap? = null

    constructor(image: String?, url: String?) : super() {
        this.image = image
        this.url = url
    }

    constructor(bitmap: Bitmap?) : super() {
        this.bitmap = bitmap
    }

    /**
     * An item built from a bitmap has no image, so the banner gets an empty string rather than
     * null.
     */
    override fun getXBannerUrl(): Any = image ?: ""
}
