/*
 * Opens the recruiting poster page by route, expects a bitmap in the poster view and expects the
 * share button to open a panel with its two targets.
 */
package com.bralavia.union.spread

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bralavia.union.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U22: the recruiting posters are shared from the share panel. */
@RunWith(RobolectricTestRunner::class)
class SpreadRegisterTest {
    @Test
    fun postersShowAndShare() = AppDriver().use { d ->
        d.login("13800000011")
        d.launch("union://app.example/spread/register")
        assertTrue(d.view<ImageView>("image").drawable is BitmapDrawable)
        d.click("btn_share")
        // The panel's labels must be on screen after the click.
        assertTrue(d.texts().containsAll(listOf("微信", "朋友圈")))
    }
}
