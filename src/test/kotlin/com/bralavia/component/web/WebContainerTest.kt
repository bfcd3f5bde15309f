/*
 * Logs in and opens a server page in the web container. It then plays the engine's progress and
 * title callbacks through the chrome client the activity installed, and checks the progress bar,
 * the title bar and back handling.
 */
package com.bralavia.component.web

import android.widget.ProgressBar
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.union.AppDriver
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C1: the web container loads a page of the server, shows its title and progress, and back leaves it. */
@RunWith(RobolectricTestRunner::class)
class WebContainerTest {
    @Test
    fun opensAPageWithItsTitleAndProgressAndGoesBack() = AppDriver().use { d ->
        val home = d.login("13800000011")
        val url = d.server.baseUrl() + "h5/privacy"
        home.startActivity(BizWebViewActivity.newIntent(home, url))
        val web = d.follow() as BizWebViewActivity
        val engine = d.view<WebView>("biz_webview").view as android.webkit.WebView
        // The activity must load exactly the URL it was started with.
        assertEquals(url, shadowOf(engine).lastLoadedUrl)
        // what the engine reports while the page loads
        shadowOf(engine).webChromeClient!!.onProgressChanged(engine, 60)
        shadowOf(engine).webChromeClient!!.onReceivedTitle(engine, "隐私政策")
        // Lets posted UI updates run before the views are read.
        d.settle(300)
        assertEquals(60, d.view<ProgressBar>("progress").progress)
        assertEquals("隐私政策", web.getTitleBar().getTitleText().text.toString())
        web.onBackPressed()
        // Back with a single page loaded must finish the activity.
        assertTrue(web.isFinishing)
    }
}
