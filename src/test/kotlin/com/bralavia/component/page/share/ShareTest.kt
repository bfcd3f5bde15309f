package com.bralavia.component.page.share

import android.content.ClipboardManager
import android.content.Context
import com.bralavia.component.umeng.auth.AuthCallback
import com.bralavia.component.umeng.auth.AuthManager
import com.bralavia.component.umeng.auth.data.AuthInfo
import com.bralavia.component.web.JsBridge
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.union.AppDriver
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C7: a page's share offers the channels it names; copying puts the text on the clipboard; an auth is answered. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @Test
    fun shareDialogChannelsAndAuth() = AppDriver().use { d ->
        val start = d.launch()
        start.startActivity(BizWebViewActivity.newIntent(start, d.server.baseUrl() + "h5/course/C01"))
        val web = d.follow()
        val engine = shadowOf(d.view<WebView>("biz_webview").view as android.webkit.WebView)
        val share = """{"shareChannel":["ShareT_SMS","ShareT_COPY"],"title":"好课","message":"Python 入门","url":"http://m.example/c/1"}"""
        (engine.getJavascriptInterface("appJS") as JsBridge).postMessage("tools", "share", share, "cb")
        d.settle(500)
        assertEquals(listOf("短信", "复制链接", "取消"), d.texts().drop(1))
        d.clickText("复制链接")
        assertEquals("Python 入门", (web.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        assertEquals("已复制到剪切板", d.toast())
        (engine.getJavascriptInterface("appJS") as JsBridge).postMessage("tools", "share", share, "cb")
        d.settle(500)
        d.clickText("短信")
        // no share service is installed here: the page hears that the SMS share failed
        assertEquals(true, engine.lastEvaluatedJavascript.contains("""cb({"resultCode":1,"shareChannel":"ShareT_SMS"})"""))
        val auth = mutableListOf<String>()
        AuthManager.getInstance().fetchWeChatInfo(web, object : AuthCallback {
            override fun onAuthStart() { auth += "start" }
            override fun onAuthSuccess(info: AuthInfo) { auth += "success" }
            override fun onAuthError(reason: String) { auth += "error" }
            override fun onLogout() { auth += "end" }
            override fun onRefresh() { auth += "refresh" }
        })
        assertEquals(listOf("start", "error", "end"), auth)
        // the screen turns while the dialog shows: the dialog that the system brings back has no content and closes
        (engine.getJavascriptInterface("appJS") as JsBridge).postMessage("tools", "share", share, "cb")
        d.settle(500)
        web.recreate()
        d.settle()
        assertEquals(listOf<String>(), d.texts().filter { it == "取消" })
    }
}
