/*
 * Static entry point that forwards image display, preloading, async and sync Bitmap, Drawable and
 * File loading, and request or cache control to a pluggable loader kept in a lazily created
 * ImageLoaderBuilder. Setup must attach the loader with withImageDisplayLoader before any other
 * call, because every forward reads that lateinit field. Calling withDisplayOption first lets that
 * option become the loader's default. Most methods without an option argument pass the builder's
 * displayOption, the placeholder, error and blur variants build fresh ImageOptions, and load and
 * preload methods without a size pass -1 for width and height.
 */
package com.miretor.btl.image

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.miretor.stl.glide.BitmapCallback
import com.miretor.stl.glide.DrawableCallback
import com.miretor.stl.glide.FileCallback
import com.miretor.stl.glide.ImageLoadListener
import com.miretor.stl.glide.ImageOptions
import com.miretor.stl.glide.ScaleWidthListener
import java.io.File

object ImageLoader {
    /**
     * Null until builderOption is first read, then kept for the life of the object.
     */
    private var builder: ImageLoaderBuilder? = null

    /**
     * Reads through builderOption, so it creates the builder if needed, and throws
     * UninitializedPropertyAccessException if withImageDisplayLoader has not been called yet.
     */
    private val displayLoader: com.miretor.stl.glide.ImageLoader
        get() = builderOption.imageDisplayLoader

    val cacheSize:Long
        get() {
            val loader = displayLoader
            return loader.cacheSize
        }

    @JvmStatic
    val builderOption: ImageLoaderBuilder
        get() {
            if (builder == null) {
                builder = ImageLoaderBuilder()
            }
            return builder!!
        }

    /**
     * Sets the view's layout height from its layout width and the aspect ratio of the drawable's
     * bounds, e.g. layout width 300 with bounds 600x400 gives 300*400/600 = 200. It needs a
     * drawable with a nonzero bounds width and a layout width in pixels, and it multiplies before
     * dividing so integer division loses less.
     */
    @JvmStatic
    fun adjustHeightToAspect(image: ImageView) {
        val drawable = image.drawable
        val rect = drawable.bounds
        val width = rect.width()
        val height = rect.height()
        val lp = image.layoutParams
        lp.height = lp.width * height / width
        image.layoutParams = lp
    }

    @JvmStatic
    fun displayFile(image: ImageView, file: File?) {
        display(image, file?.absolutePath)
    }

    @JvmStatic
    fun display(image: ImageView, itemData: Any?) {
        // displayLoader is evaluated before the argument, so the builder already exists when
        // builder!! runs, though its displayOption may still be null.
        displayLoader.loadInto(image, itemData, null, builder!!.displayOption)
    }

    @JvmStatic
    fun displayWithOption(image: ImageView, itemData: Any?, option: ImageOptions) {
        displayLoader.loadInto(image, itemData, null, option)
    }

    @JvmStatic
    fun displayWithListener(image: ImageView, itemData: Any?, imageLoadListener: ImageLoadListener) {
        displayLoader.loadInto(image, itemData, imageLoadListener, builder!!.displayOption)
    }

    @JvmStatic
    fun displayWithListenerAndOption(
        image: ImageView,
        itemData: Any?,
        imageLoadListener: ImageLoadListener,
        option: ImageOptions?
    ) {
        displayLoader.loadInto(image, itemData, imageLoadListener, option)
    }

    @JvmStatic
    fun displayWithPlaceholder(image: ImageView, itemData: Any?, @DrawableRes placeHolder: Int) {
        // Uses fresh options that carry only the placeholder, not the builder's default option.
        val option = ImageOptions.create().setPlaceholderRes(placeHolder)
        displayLoader.loadInto(image, itemData, null, option)
    }

    @JvmStatic
    fun displayWithPlaceholderAndError(
        image: ImageView,
        itemData: Any?,
        @DrawableRes placeHolder: Int,
        @DrawableRes errorImage: Int
    ) {
        val option = ImageOptions.create()
            .setPlaceholderRes(placeHolder)
            .setErrorRes(errorImage)
        displayLoader.loadInto(image, itemData, null, option)
    }

    @JvmStatic
    fun displayWithResourceListener(
        image: ImageView,
        itemData: Any?,
        resourceId: Int
    ) {
        // Wraps resourceId in a ScaleWidthListener and passes it as the load listener, together
        // with the default option.
        displayLoader.loadInto(
            image,
            itemData,
            ScaleWidthListener(resourceId) as ImageLoadListener,
            builder!!.displayOption
        )
    }

    @JvmStatic
    fun displayWithResourceListenerAndOption(
        image: ImageView,
        itemData: Any?,
        resourceId: Int,
        option: ImageOptions?
    ) {
        displayLoader.loadInto(image, itemData, ScaleWidthListener(resourceId) as ImageLoadListener, option)
    }

    @JvmStatic
    fun displayWithErrorAndPlaceholder(
        image: ImageView,
        itemData: Any?,
        @DrawableRes placeHolder: Int,
        blurRadius: Int
    ) {
        // Fresh options with only the blur radius and placeholder, without the builder's default
        // option.
        val option = ImageOptions.create()
            .setBlurRadius(blurRadius)
            .setPlaceholderRes(placeHolder)
        displayLoader.loadInto(image, itemData, null, option)
    }

    @JvmStatic
    fun displayWithOptionResource(image: ImageView, itemData: Any?, radius: Int) {
        // Reads builder before displayLoader runs, so the builder must already have been created
        // through builderOption and its displayOption must be set, or one of these !! operators
        // throws.
        val option = builder!!.displayOption
        displayLoader.loadInto(image, itemData, null, option!!.setBlurRadius(radius))
    }

    @JvmStatic
    fun preload(itemData: Any?) {
        // The unsized load methods here all pass -1 for width and height.
        displayLoader.preload(itemData, -1, -1)
    }

    @JvmStatic
    fun loadWithListener(itemData: Any?, listener: BitmapCallback) {
        displayLoader.loadBitmapAsync(itemData, -1, -1, builder!!.displayOption, listener)
    }

    @JvmStatic
    fun loadWithTarget(itemData: Any?, listener: DrawableCallback) {
        displayLoader.loadDrawableAsync(itemData, -1, -1, builder!!.displayOption, listener)
    }

    @JvmStatic
    fun loadWithCallback(itemData: Any?, listener: FileCallback) {
        displayLoader.loadFileAsync(itemData, -1, -1, builder!!.displayOption, listener)
    }

    @JvmStatic
    fun loadBitmap(itemData: Any?, option: ImageOptions): Bitmap? {
        // Synchronous variant that returns the loader's Bitmap directly, which may be null.
        return displayLoader.loadBitmap(itemData, -1, -1, option)
    }

    @JvmStatic
    fun loadWithOptionAndListener(itemData: Any?, option: ImageOptions, listener: BitmapCallback) {
        displayLoader.loadBitmapAsync(itemData, -1, -1, option, listener)
    }


    @JvmStatic
    fun loadWithTargetAndOption(itemData: Any?, option: ImageOptions, listener: DrawableCallback) {
        displayLoader.loadDrawableAsync(itemData, -1, -1, option, listener)
    }

    @JvmStatic
    fun loadWithCallbackAndOption(itemData: Any?, option: ImageOptions, listener: FileCallback) {
        displayLoader.loadFileAsync(itemData, -1, -1, option, listener)
    }

    // 带 size

    @JvmStatic
    fun loadWithSizeAndListener(itemData: Any?, width: Int, height: Int, listener: BitmapCallback) {
        displayLoader.loadBitmapAsync(itemData, width, height, builder!!.displayOption, listener)
    }

    @JvmStatic
    fun loadBitmapWithSize(itemData: Any?, width: Int, height: Int, option: ImageOptions): Bitmap? {
        return displayLoader.loadBitmap(itemData, width, height, option)
    }

    @JvmStatic
    fun loadWithSizeOptionAndListener(itemData: Any?, width: Int, height: Int, option: ImageOptions, listener: BitmapCallback) {
        displayLoader.loadBitmapAsync(itemData, width, height, option, listener)
    }

    @JvmStatic
    fun loadWithTargetSizeOption(itemData: Any?, width: Int, height: Int, option: ImageOptions, listener: DrawableCallback) {
        displayLoader.loadDrawableAsync(itemData, width, height, option, listener)
    }

    @JvmStatic
    fun loadWithCallbackSizeOption(
        itemData: Any?,
        width: Int,
        height: Int,
        option: ImageOptions,
        listener: FileCallback
    ) {
        displayLoader.loadFileAsync(itemData, width, height, option, listener)
    }

    // other with size

    @JvmStatic
    fun preloadWithSize(itemData: String?, width: Int, height: Int) {
        displayLoader.preload(itemData, width, height)
    }


    @JvmStatic
    fun clearCache(vararg cachePlaces: Int) {
        // Forwards the modes unchanged to cancelByMode; called with no arguments, it passes an
        // empty array.
        displayLoader.cancelByMode(*cachePlaces)
    }

    @JvmStatic
    fun pauseRequests() {
        displayLoader.pause()
    }

    @JvmStatic
    fun resumeRequests() {
        displayLoader.resume()
    }

    @JvmStatic
    fun clearMemoryCache() {
        displayLoader.shutdown()
    }

    class ImageLoaderBuilder {
        /**
         * lateinit, so it must be assigned through withImageDisplayLoader before any facade call
         * reaches the loader.
         */
        lateinit var imageDisplayLoader: com.miretor.stl.glide.ImageLoader
        var displayOption: ImageOptions? = null

        fun withImageDisplayLoader(imageDisplayLoader: com.miretor.stl.glide.ImageLoader): ImageLoaderBuilder {
            this.imageDisplayLoader = imageDisplayLoader
            // Hands the current displayOption to the loader as its default only at this moment; a
            // later withDisplayOption changes the builder's field but does not push the new value
            // to the loader.
            imageDisplayLoader.setDefaultOptions(displayOption)
            return this
        }

        fun withDisplayOption(displayOption: ImageOptions): ImageLoaderBuilder {
            this.displayOption = displayOption
            return this
        }
    }
}
