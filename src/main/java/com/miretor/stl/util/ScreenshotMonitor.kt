/*
 * Detects screenshots by watching the media store's external images. start registers a
 * ContentObserver on the main looper, and the observer stays registered until stop. Each change
 * queries the newest image by DATE_ADDED. The listener is called once per path when the image is
 * at most ten seconds old and its path holds a keyword. start and stop may be repeated safely.
 */
package com.miretor.stl.util

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import java.util.Locale

/**
 * 截屏监听：观察媒体库新增的图片，文件名或路径像截屏且是刚刚生成的，就通知 [Listener]
 */
class ScreenshotMonitor(context: Context) {

    interface Listener {
        fun onScreenshot()
    }

    companion object {
        /**
         * Matched against the lower-cased path, in English and Chinese spellings.
         */
        private val KEYWORDS = arrayOf("screenshot", "screen_shot", "screen-shot", "screen shot", "截屏", "截图")

        /**
         * Images older than this (seconds) when they are seen are not new screenshots.
         */
        private const val MAX_AGE_SECONDS = 10L
    }

    /**
     * The application context is kept, so the observer holds no shorter-lived context.
     */
    private val appContext = context.applicationContext
    private var listener: Listener? = null
    private var started = false
    /**
     * The last reported path stops repeated change events for the same image from being reported
     * twice.
     */
    private var lastPath: String? = null

    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            checkLatestImage()
        }
    }

    fun setListener(listener: Listener?): ScreenshotMonitor {
        this.listener = listener
        return this
    }

    fun start() {
        if (started) {
            return
        }
        started = true
        appContext.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    fun stop() {
        if (!started) {
            return
        }
        started = false
        appContext.contentResolver.unregisterContentObserver(observer)
    }

    @Suppress("DEPRECATION")
    private fun checkLatestImage() {
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED
        )
        val cursor = try {
            appContext.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
            )
        } catch (e: Exception) {
            null
        } ?: return
        cursor.use {
            if (!it.moveToFirst()) {
                return
            }
            // Directory path and display name are joined, so a keyword in either one is found.
            val path = (it.getString(0) ?: "") + "/" + (it.getString(1) ?: "")
            val added = it.getLong(2)
            // DATE_ADDED is in seconds, so the clock is divided by 1000. An image added at 1000 s
            // and seen at 1004000 ms is 4 seconds old and passes.
            val age = System.currentTimeMillis() / 1000 - added
            if (age > MAX_AGE_SECONDS || path == lastPath || !isScreenshot(path)) {
                return
            }
            lastPath = path
            listener?.onScreenshot()
        }
    }

    private fun isScreenshot(path: String): Boolean {
        val lower = path.lowercase(Locale.getDefault())
        return KEYWORDS.any { lower.contains(it) }
    }
}
