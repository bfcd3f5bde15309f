/*
 * Checks two shopping-service app links. openurl must show the encoded url, decoded, in the web
 * view that the page adds to its container. myCarts must open that same page and then finish it
 * when the shopping sign-in is refused. onScreen records every activity shown, so the finished
 * page can still be found.
 */
package com.bralavia.taoke.base

import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** T5 the shopping-service routes: a url opens in its web page; the cart asks for the shopping sign-in first. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: every row of the short seed lists shows
class ShoppingServiceTest {
    @Test
    fun routesOpenTheShoppingServicePage() = AppDriver().use { d ->
        d.login("13800000011")
        val url = "https://item.shop.example/item.htm?id=600000000001"
        // The target url is percent-encoded so its own query survives inside the link's query.
        val page = d.launch("union://app.shop.example/alibcsdk/openurl?url=" + Uri.encode(url))
        assertEquals(OpenTaoBaoUrlActivity::class.java, page.javaClass)
        // The web view is added to the container at runtime as its first child, so it is found by
        // position.
        assertEquals(url, shadowOf(d.view<ViewGroup>("web_container").getChildAt(0) as WebView).lastLoadedUrl)
        val shown = mutableListOf<Activity>()
        d.onScreen = { a, _ -> shown += a }
        d.launch("union://app.shop.example/alibcsdk/myCarts")
        // single() also fails if the cart opened none of these pages or more than one.
        assertTrue(shown.filterIsInstance<OpenTaoBaoUrlActivity>().single().isFinishing) // the shopping sign-in is refused
    }
}
