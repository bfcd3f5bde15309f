/*
 * Loads images through Glide on behalf of the ImageLoader interface, into an ImageView, a callback
 * target or a blocking return value, and manages Glide's caches. Each load builds a request from
 * GlideRequestFactory, passes it through applyOptions (which falls back to the shared
 * defaultOptions when a call gives none) and then hands it a target. Loads that block must run off
 * the main thread, and loads that use callbacks must run on it; both rules are enforced with
 * MainThreadHelper. Cache size and deletion both walk the folder at cacheDirPath recursively.
 */
package com.miretor.stl.glide.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.miretor.stl.glide.BitmapCallback
import com.miretor.stl.glide.DrawableCallback
import com.miretor.stl.glide.FileCallback
import com.miretor.stl.glide.ImageLoadListener
import com.miretor.stl.glide.ImageLoader
import com.miretor.stl.glide.ImageOptions
import java.io.File
import java.util.concurrent.ExecutionException

/**
 *  ============================================================
 *
 *  Desc:      Glide图片加载实现类
 *
 *  ============================================================
 */
class GlideImageLoader(appContext: Context) : ImageLoader {

    /**
     * Matches the folder name Glide uses by default for its internal disk cache, so cacheSize and
     * shutdown act on the files Glide wrote.
     */
    private val cacheDirPath: String =
        appContext.cacheDir.toString() + File.separator + "image_manager_disk_cache"
    /**
     * Used whole, never merged, whenever a call passes null options.
     */
    private var defaultOptions: ImageOptions? = null

    private val context: Context = appContext

    /**
     * Recomputed on every read by walking the folder tree, so a large cache makes this slow; any
     * failure gives 0.
     */
    override val cacheSize: Long get() {
        try {
            return calculateSize(File(cacheDirPath))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    override fun setDefaultOptions(defaultOptions: ImageOptions?) {
        this.defaultOptions = defaultOptions
    }

    @SuppressLint("CheckResult")
    override fun loadInto(
        view: ImageView?,
        source: Any?,
        listener: ImageLoadListener?,
        options: ImageOptions?
    ) {
        if (view == null) {
            return
        }

        val requestBuilder: RequestBuilder<Drawable> = GlideRequestFactory.with(context).load(source)
        applyOptions(options, requestBuilder)

        if (listener != null) {
            // Returning false from both callbacks lets Glide still set the result or the error
            // image on the view.
            requestBuilder.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onLoadFailed(source, view, e)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: com.bumptech.glide.load.DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource != null) {
                        // The listener receives a Bitmap even though the view gets the Drawable,
                        // so the resource is converted first.
                        listener.onBitmapLoaded(view, drawableToBitmap(resource))
                    } else {
                        listener.onBitmapLoaded(view, null)
                    }
                    return false
                }
            })
        }

        requestBuilder.into(view!!)
    }

    /**
     * Only values that are set take effect: resource ids and sizes must be positive, and width and
     * height must both be positive before override is used.
     */
    @SuppressLint("CheckResult")
    private fun applyOptions(options: ImageOptions?, requestBuilder: RequestBuilder<*>) {
        var options = options

        if (options == null) {
            options = defaultOptions
        }

        if (options != null) {
            // Memory and disk caching default to the matching flag on the options, so disabling
            // disk cache maps to DiskCacheStrategy.NONE.
            requestBuilder.skipMemoryCache(!options.isMemoryCacheEnabled())
            requestBuilder.diskCacheStrategy(
                if (options.isDiskCacheEnabled())
                    DiskCacheStrategy.AUTOMATIC
                else
                    DiskCacheStrategy.NONE
            )

            if (options.isCircleCrop) requestBuilder.circleCrop()

            if (options.getWidth() > 0 && options.getHeight() > 0) {
                requestBuilder.override(options.getWidth(), options.getHeight())
            }
            if (options.getFallbackRes() > 0) {
                requestBuilder.fallback(options.getFallbackRes())
            }
            if (options.getErrorRes() > 0) {
                requestBuilder.error(options.getErrorRes())
            }
            if (options.getPlaceholderRes() > 0) {
                requestBuilder.placeholder(options.getPlaceholderRes())
            }

            if (options.blurRadius > 0) {
                requestBuilder.transform(RoundedCorners(options.blurRadius))
            }

            if (options.aspectRatio > 0) {
                requestBuilder.sizeMultiplier(options.aspectRatio)
            }

            // Raw request options are applied last, so they can replace any setting made above.
            if (options.getRequestOptions() != null && options.getRequestOptions()!!.isNotEmpty()) {
                for (requestOptions in options.getRequestOptions()!!) {
                    requestBuilder.apply(requestOptions)
                }
            }
        }
    }

    /**
     * Blocks the calling thread until Glide finishes, which is why the main thread is refused. An
     * interrupted or failed load is logged and yields null rather than throwing.
     */
    override fun loadBitmap(
        source: Any?,
        width: Int,
        height: Int,
        options: ImageOptions?
    ): Bitmap? {
        if (MainThreadHelper.isMainThread()) {
            throw RuntimeException("不能在UI线程中使用该方法...")
        }
        val requestBuilder = GlideRequestFactory.with(context).asBitmap().load(source)
        applyOptions(options, requestBuilder)
        var bitmap: Bitmap? = null
        try {
            // Without a positive width and height, submit() loads at the source's original size.
            if (width > 0 && height > 0) {
                bitmap = requestBuilder.submit(width, height).get()
            } else {
                bitmap = requestBuilder.submit().get()
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * Options go on before the explicit size, so the size arguments win: options sized 200x200
     * with arguments 100x50 load at 100x50.
     */
    @SuppressLint("CheckResult")
    override fun loadBitmapAsync(
        source: Any?,
        width: Int,
        height: Int,
        options: ImageOptions?,
        listener: BitmapCallback
    ) {
        if (!MainThreadHelper.isMainThread()) {
            throw RuntimeException("不能在子线程中使用该方法...")
        }
        val requestBuilder = GlideRequestFactory.with(context).asBitmap()
        applyOptions(options, requestBuilder)
        requestBuilder.load(source)
        if (width > 0 && height > 0) {
            requestBuilder.override(width, height)
        }
        requestBuilder.into(BitmapTarget(listener))
    }

    /**
     * Same flow as loadBitmapAsync, but the request yields a File.
     */
    @SuppressLint("CheckResult")
    override fun loadFileAsync(
        source: Any?,
        width: Int,
        height: Int,
        options: ImageOptions?,
        listener: FileCallback
    ) {
        if (!MainThreadHelper.isMainThread()) {
            throw RuntimeException("不能在子线程中使用该方法...")
        }
        val requestBuilder = GlideRequestFactory.with(context).asFile()
        applyOptions(options, requestBuilder)
        requestBuilder.load(source)
        if (width > 0 && height > 0) {
            requestBuilder.override(width, height)
        }
        requestBuilder.into(FileTarget(listener))
    }

    /**
     * Same flow as loadBitmapAsync, but the request yields a Drawable.
     */
    @SuppressLint("CheckResult")
    override fun loadDrawableAsync(
        source: Any?,
        width: Int,
        height: Int,
        options: ImageOptions?,
        listener: DrawableCallback
    ) {
        if (!MainThreadHelper.isMainThread()) {
            throw RuntimeException("不能在子线程中使用该方法...")
        }
        val requestBuilder = GlideRequestFactory.with(context).asDrawable()
        applyOptions(options, requestBuilder)
        requestBuilder.load(source)
        if (width > 0 && height > 0) {
            requestBuilder.override(width, height)
        }
        requestBuilder.into(DrawableTarget(listener))
    }

    /**
     * Preloading ignores both the passed and the default options and always allows disk caching. A
     * call from another thread reposts the same request to the main thread.
     */
    override fun preload(source: Any?, width: Int, height: Int) {
        if (MainThreadHelper.isMainThread()) {
            val requestBuilder = GlideRequestFactory.with(context).asBitmap().load(source)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            if (width > 0 && height > 0) {
                requestBuilder.override(width, height).preload(width, height)
            } else {
                requestBuilder.preload()
            }
        } else {
            MainThreadHelper.post(Runnable {
                val requestBuilder = GlideRequestFactory.with(context).asBitmap()
                    .load(source).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                if (width > 0 && height > 0) {
                    requestBuilder.override(width, height).preload(width, height)
                } else {
                    requestBuilder.preload()
                }
            })
        }
    }

    // 1: memory cache, 2: disk cache
    override fun cancelByMode(vararg cachePlaces: Int) {
        for (item in cachePlaces) {
            when (item) {
                1 -> {
                    val requestManager = GlideRequestFactory.get(context)
                    requestManager.clearMemory()
                }
                2 -> {
                    if (MainThreadHelper.isMainThread()) {
                        Thread(Runnable { GlideRequestFactory.get(context).clearDiskCache() }).start()
                    } else {
                        GlideRequestFactory.get(context).clearDiskCache()
                    }
                }
            }
        }
    }

    /**
     * Clears both Glide caches, then removes everything left under cacheDirPath, including the
     * folder itself.
     */
    override fun shutdown() {
        cancelByMode(1, 2)
        deleteFiles(cacheDirPath, true)
    }

    override fun resume() {
        val requestManager = GlideRequestFactory.with(context)
        requestManager.resumeRequests()
    }

    override fun pause() {
        val requestManager = GlideRequestFactory.with(context)
        requestManager.pauseRequests()
    }

    // --------------------------------------------------------------------------------------------

    private class DrawableTarget(private val listener: DrawableCallback) :
        SizedTarget<Drawable>() {
        override fun onLoadStarted(drawable: Drawable?) {
            listener.onLoadStarted(drawable)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            listener.onResourceReady(resource)
        }

        override fun onLoadCleared(drawable: Drawable?) {
            listener.onLoadCleared(drawable)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            listener.onLoadCleared(errorDrawable)
        }
    }

    /**
     * Hands Glide's target callbacks to a FileCallback for file downloads.
     */
    private class FileTarget(private val listener: FileCallback) :
        SizedTarget<File>() {
        override fun onLoadStarted(drawable: Drawable?) {
            listener.onLoadStarted(drawable)
        }

        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            listener.onResourceReady(resource)
        }

        override fun onLoadCleared(drawable: Drawable?) {
            listener.onLoadCleared(drawable)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            listener.onLoadCleared(errorDrawable)
        }
    }

    /**
     * Hands Glide's target callbacks to a BitmapCallback.
     */
    private class BitmapTarget(private val listener: BitmapCallback) :
        SizedTarget<Bitmap>() {
        override fun onLoadStarted(drawable: Drawable?) {
            listener.onLoadStarted(drawable)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            listener.onResourceReady(resource)
        }

        override fun onLoadCleared(drawable: Drawable?) {
            listener.onLoadCleared(drawable)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            listener.onLoadCleared(errorDrawable)
        }
    }

    // --------------------------------------------------------------------------------------------
    // UTIL METHOD
    // --------------------------------------------------------------------------------------------

    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        // A BitmapDrawable already holds a bitmap, so it is returned as is, with no copy.
        if (drawable is BitmapDrawable) {
            val bitmapDrawable = drawable as BitmapDrawable?
            if (bitmapDrawable!!.bitmap != null) {
                return bitmapDrawable.bitmap
            }
        }

        val bitmap: Bitmap?
        if (drawable == null) {
            return null
        }
        // A translucent 48x32 drawable gives a 48x32 ARGB_8888 bitmap. An opaque one uses RGB_565,
        // at half the memory per pixel. A drawable with no intrinsic size, such as a plain color,
        // is drawn into a 1x1 bitmap.
        if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                if (drawable.opacity != PixelFormat.OPAQUE)
                    Bitmap.Config.ARGB_8888
                else
                    Bitmap.Config.RGB_565
            )
        } else {
            bitmap = Bitmap.createBitmap(
                1,
                1,
                if (drawable.opacity != PixelFormat.OPAQUE)
                    Bitmap.Config.ARGB_8888
                else
                    Bitmap.Config.RGB_565
            )
        }
        val canvas = Canvas(bitmap!!)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Works depth-first, so a folder is deleted only after its children are gone and it is empty.
     * Errors, such as listFiles returning null, are logged and stop that branch.
     */
    private fun deleteFiles(path: String, deleteParent: Boolean) {
        if (!TextUtils.isEmpty(path)) {
            try {
                val file = File(path)
                if (file.isDirectory) {
                    val files = file.listFiles()
                    for (subFile in files) {
                        deleteFiles(subFile.absolutePath, true)
                    }
                }
                if (deleteParent) {
                    if (!file.isDirectory) {
                        file.delete()
                    } else if (file.listFiles().isEmpty()) {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Adds the file lengths in every subfolder: files of 10 and 20 bytes plus a subfolder holding
     * 5 bytes give 35. A folder that can't be listed stops the walk, and the partial sum is
     * returned.
     */
    private fun calculateSize(file: File): Long {
        var size: Long = 0
        try {
            val files = file.listFiles()
            for (f in files) {
                size = size + if (f.isDirectory) calculateSize(f) else f.length()
            }
        } catch (ignored: Exception) {
        }

        return size
    }
}
