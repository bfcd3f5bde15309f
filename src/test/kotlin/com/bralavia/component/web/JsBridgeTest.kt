/*
 * Loads a course page in the in-app web view after a login, then calls the page's JavaScript
 * bridge directly. It checks the JSON that each module hands back to the page's callback, along
 * with the effects on the title bar and on navigation.
 */
package com.bralavia.component.web

import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.union.AppDriver
import com.bralavia.union.course.CourseListActivity
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C2: a page calls the bridge (`appJS.postMessage`) and each protocol answers with what it computes. */
@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {
    @Test
    fun protocolsAnswerThePage() = AppDriver().use { d ->
        val home = d.login("13800000011")
        home.startActivity(BizWebViewActivity.newIntent(home, d.server.baseUrl() + "h5/evaluating"))
        val web = d.follow() as BizWebViewActivity
        val engine = shadowOf(d.view<WebView>("biz_webview").view as android.webkit.WebView)
        val page = engine.getJavascriptInterface("appJS") as JsBridge
        // Posts one bridge message and runs d.settle(200). It then cuts the callback's JSON out of
        // the last script the web view evaluated, taking the text between cb( and );}catch.
        fun call(module: String, method: String, params: String): String {
            page.postMessage(module, method, params, "cb")
            d.settle(200)
            return engine.lastEvaluatedJavascript.substringAfter("cb(").substringBefore(");}catch")
        }
        assertEquals("""{"resultCode":0}""", call("storage", "save", """{"key":"k","value":"v1"}"""))
        // load reads back the value saved by the call before it, so these two calls must stay in
        // this order.
        assertEquals("""{"data":"v1","resultCode":0}""", call("storage", "load", """{"key":"k"}"""))
        assertEquals("""{"resultCode":1}""", call("tools", "toast", "{}"))
        assertEquals("""{"resultCode":0}""", call("webview", "setTitle", """{"title":"评测"}"""))
        assertEquals("评测", web.getTitleBar().getTitleText().text.toString())
        assertEquals(true, call("user", "getInfo", "{}").contains(""""realname":"郑凯""""))
        assertEquals(true, call("device", "appVersion", "{}").contains(""""version":"2.0.0""""))
        assertEquals("""{"code":2,"message":"接口未知","response":{}}""", call("device", "none", "{}"))
        call("navigation", "go", """{"url":"union://app.example/course/list"}""")
        assertEquals(CourseListActivity::class.java, d.follow().javaClass)
        // a relative link resolves against the page; the address in its query stays whole
        call("navigation", "go", """{"url":"share.html?target=https://m.example/a"}""")
        assertEquals(d.server.baseUrl() + "h5/share.html?target=https://m.example/a", d.follow().intent.getStringExtra("url"))
    }
}
