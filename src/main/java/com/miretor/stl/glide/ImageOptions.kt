/*
 * Holds the settings for one image request: placeholder, error and fallback drawables, blur
 * radius, target size, cache switches and extra Glide RequestOptions. Instances come only from
 * create(). Each setter changes the same object and returns it for chaining, and consumers read
 * the values back through the getters. The class applies none of these settings itself.
 */
package com.miretor.stl.glide

import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import com.bumptech.glide.request.RequestOptions

class ImageOptions private constructor() {

    /**
     * The resource fields default to -1 and are returned unchanged when never set, so readers see
     * -1 for no resource.
     */
    private var placeholderRes: Int = -1

    fun getPlaceholderRes(): Int {
        return placeholderRes
    }

    var blurRadius: Int = 0
        private set
    private var errorRes: Int = -1
    private var fallbackRes: Int = -1
    /**
     * Width and height stay zero until their setters are called, and no range check is applied to
     * them.
     */
    private var width: Int = 0
    private var height: Int = 0
    /**
     * Both caches are on by default, and only the setters can switch them off.
     */
    private var isMemoryCacheEnabled = true
    private var isDiskCacheEnabled = true
    var isCircleCrop = false
        private set
    var aspectRatio: Float = 0.toFloat()
        private set
    private var requestOptions: Array<out RequestOptions>? = null

    fun setPlaceholderRes(@DrawableRes placeholderRes: Int): ImageOptions {
        this.placeholderRes = placeholderRes
        return this
    }

    fun setBlurRadius(@IntRange(from = 0) blurRadius: Int): ImageOptions {
        this.blurRadius = blurRadius
        return this
    }

    fun setErrorRes(@DrawableRes errorRes: Int): ImageOptions {
        this.errorRes = errorRes
        return this
    }

    fun setFallbackRes(@DrawableRes fallbackRes: Int): ImageOptions {
        this.fallbackRes = fallbackRes
        return this
    }

    fun setWidth(width: Int): ImageOptions {
        this.width = width
        return this
    }

    fun setHeight(height: Int): ImageOptions {
        this.height = height
        return this
    }

    fun setMemoryCacheEnabled(memoryCacheEnabled: Boolean): ImageOptions {
        isMemoryCacheEnabled = memoryCacheEnabled
        return this
    }

    fun setDiskCacheEnabled(diskCacheEnabled: Boolean): ImageOptions {
        isDiskCacheEnabled = diskCacheEnabled
        return this
    }

    fun getRequestOptions(): Array<out RequestOptions>? {
        return requestOptions
    }

    /**
     * Stores the vararg array. A call with no arguments stores an empty array, so
     * getRequestOptions returns null only if this was never called.
     */
    fun setRequestOptions(vararg requestOptions: RequestOptions): ImageOptions {
        this.requestOptions = requestOptions
        return this
    }

    fun getErrorRes(): Int {
        return errorRes
    }

    fun getFallbackRes(): Int {
        return fallbackRes
    }

    fun getWidth(): Int {
        return width
    }

    fun getHeight(): Int {
        return height
    }

    fun isMemoryCacheEnabled(): Boolean {
        return isMemoryCacheEnabled
    }

    fun isDiskCacheEnabled(): Boolean {
        return isDiskCacheEnabled
    }

    companion object {
        @JvmStatic
        fun create(): ImageOptions = ImageOptions()
    }
}
