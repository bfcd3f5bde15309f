/*
 * Carries what is to be shared, collected through a fluent Builder whose setters each return the
 * builder. build wraps the builder itself rather than copying it, so the content reads every field
 * through content.builder.
 */
package com.bralavia.component.umeng.share.model

import android.graphics.Bitmap

class ShareContent {
    /**
     * Set only by build; a ShareContent made with the public constructor throws on access until
     * this is assigned.
     */
    lateinit var builder: Builder

    class Builder {
        var title: String? = null
        var text: String? = null
        var url: String? = null
        var thumbUrl: String? = null
        var bitmap: Bitmap? = null
        var mediaUrl: String? = null
        var imagePaths: ArrayList<String> = arrayListOf()
        var channels: List<String>? = null
        /**
         * Defaults to WEB, so content built without withShareType is treated as a web share.
         */
        var shareType: String = WEB

        fun withTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun withText(text: String?): Builder {
            this.text = text
            return this
        }

        fun withUrl(url: String?): Builder {
            this.url = url
            return this
        }

        fun withThumbUrl(thumbUrl: String?): Builder {
            this.thumbUrl = thumbUrl
            return this
        }

        fun withBitmap(bitmap: Bitmap?): Builder {
            this.bitmap = bitmap
            return this
        }

        fun withMediaUrl(mediaUrl: String?): Builder {
            this.mediaUrl = mediaUrl
            return this
        }

        fun withImagePaths(images: ArrayList<String>?): Builder {
            // A null list is replaced with an empty one, keeping imagePaths non-null.
            this.imagePaths = images ?: arrayListOf()
            return this
        }

        fun withShareType(shareType: String): Builder {
            this.shareType = shareType
            return this
        }

        fun build(): ShareContent {
            val content = ShareContent()
            // The same builder instance is stored, so later with calls on it also change this
            // content.
            content.builder = this
            return content
        }
    }

    companion object {
        /**
         * Share type strings for withShareType.
         */
        @JvmField
        val TEXT = "UMText"

        @JvmField
        val IMAGE = "UMImage"

        @JvmField
        val IMAGES = "UMImages"

        @JvmField
        val WEB = "UMWeb"

        @JvmField
        val VIDEO = "UMVideo"

        @JvmField
        val MUSIC = "UMusic"

        @JvmStatic
        fun newBuilder() = ShareContent.Builder()
    }
}
