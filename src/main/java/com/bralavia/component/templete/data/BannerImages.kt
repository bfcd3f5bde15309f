/*
 * Lets the banner widget take either a remote image or an in-memory bitmap through one accessor.
 */
package com.bralavia.component.templete.data

import android.graphics.Bitmap
import com.stx.xhb.xbanner.entity.SimpleBannerInfo

/**
 * One banner page: an image address with the link it opens, or a ready bitmap.
 */
class BannerImages(val image: String?, val url: String?) : SimpleBannerInfo() {

    var imageBitmap: Bitmap? = null

    constructor(imageBitmap: Bitmap?) : this(null, null) {
        this.imageBitmap = imageBitmap
    }

    /**
     * The address wins over the bitmap. The bitmap constructor leaves the address null.
     */
    override fun getXBannerUrl(): Any? = image ?: imageBitmap
}
