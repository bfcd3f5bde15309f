/*
 * Logs in, opens a web page from home, and compares the page-track parameters the web activity
 * built against the expected values.
 */
package com.bralavia.component.umeng.tracking

import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C8: a page view is tracked with the page, its module, the page it came from and the user. */
@RunWith(RobolectricTestRunner::class)
class PageTrackTest {
    @Test
    fun pageViewCarriesItsRefererAndUser() = AppDriver().use { d ->
        val home = d.login("13800000011")
        val url = d.server.baseUrl() + "h5/privacy"
        home.startActivity(BizWebViewActivity.newIntent(home, url))
        // The referer entries name home, the screen the page was opened from, and user is the
        // logged-in user's id. pageTitle and device are removed before comparing.
        val track = (d.follow() as BizWebViewActivity).mPageTrack.params
        assertEquals(mapOf("module" to "webview", "page" to "BizWebViewActivity", "moduleReferer" to "home",
            "pageReferer" to "HomeActivity", "pageUrl" to url, "user" to "10011"), track - "pageTitle" - "device")
    }
}
