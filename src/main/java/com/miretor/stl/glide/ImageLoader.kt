/*
 * Declares what callers need from an image loading backend, without tying them to one library. A
 * load either binds to an ImageView and reports through an optional ImageLoadListener, or runs
 * detached with an explicit width and height. A detached load either returns a nullable Bitmap
 * synchronously or delivers a Bitmap, Drawable or File to the matching callback. Per-call
 * ImageOptions may be null, and setDefaultOptions replaces the shared defaults. Pause, resume,
 * cancellation by mode and shutdown control the requests.
 */
package com.miretor.stl.glide

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Image loader indirection
 */
interface ImageLoader {
    /**
     * 将图片加载到 [ImageView]
     */
    fun loadInto(view: ImageView?, model: Any?, listener: ImageLoadListener?, options: ImageOptions?)

    /**
     * 预加载图片
     */
    fun preload(model: Any?, width: Int, height: Int)

    /**
     * 同步加载图片
     */
    fun loadBitmap(model: Any?, width: Int, height: Int, options: ImageOptions?): Bitmap?

    /**
     * 异步加载图片
     */
    fun loadBitmapAsync(model: Any?, width: Int, height: Int, options: ImageOptions?, callback: BitmapCallback)

    /**
     * 异步加载图片
     */
    fun loadDrawableAsync(model: Any?, width: Int, height: Int, options: ImageOptions?, callback: DrawableCallback)

    /**
     * 异步加载图片
     */
    fun loadFileAsync(model: Any?, width: Int, height: Int, options: ImageOptions?, callback: FileCallback)

    /**
     * 重置默认 [ImageOptions]
     */
    fun setDefaultOptions(options: ImageOptions?)

    /**
     * 缓存大小
     */
    val cacheSize: Long

    /**
     * 按[modes]取消请求
     */
    fun cancelByMode(vararg modes: Int)

    /**
     * 停止请求
     */
    fun pause()

    /**
     * 恢复请求
     */
    fun resume()

    /**
     * 释放
     */
    fun shutdown()

    /**
     * These are plain integer constants, and no signature in this interface refers to them.
     */
    companion object {
        const val MODE_ONE = 1
        const val MODE_TWO = 2
    }
}
