package com.bralavia.taoke

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bralavia.union.AppDriver

/**
 * Taps a tab; then draws the window once, as a device's next frame does (Robolectric draws none), so that the
 * pager's scroll to the tapped page ends and that page shows.
 */
fun AppDriver.clickTab(text: String) {
    clickText(text)
    val root = activity.window.decorView
    root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    settle(300)
}
