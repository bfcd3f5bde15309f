package com.miretor.stl.web.dispatch

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.miretor.stl.web.dispatch.bean.CallRequest
import com.miretor.stl.web.dispatch.bean.JsCall
import com.miretor.stl.web.dispatch.bean.ProtocolBean
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.miretor.stl.web.dispatch.handler.AbstractActivityHandler
import com.miretor.stl.web.dispatch.support.BridgeUtils
import com.miretor.stl.web.webcontainer.WebContainer
import com.miretor.stl.web.webcontainer.widget.LfWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsBridgeResultTest {

    /** A protocol that answers the length of its text, or resultCode 1 without one. */
    class LengthHandler : AbstractActivityHandler<JSONObject>() {
        override fun handle(webContainer: WebContainer<*>, callback: ResultCallback, param: JSONObject?): ResultCallback {
            val text = param?.getString("text") ?: return callWithResult(callback, mapOf("resultCode" to 1))
            return callWithResult(callback, mapOf("resultCode" to 0, "length" to text.length))
        }
    }

    private val scripts = ArrayList<String>()

    private val page = object : WebContainer<LfWebView> {
        override val webView: LfWebView? = null
        override val hostActivity: FragmentActivity? = null
        override fun startActivity(intent: Intent?) {}
        override fun startActivityForResult(intent: Intent?, requestCode: Int) {}
        override fun callScript(script: JsCall?): Boolean = scripts.add(BridgeUtils.buildJavascript(script))
        override fun dispatchUriBean(uriBean: CallRequest) {}
    }

    private fun post(bridge: JsBridge, params: String, callback: String) =
        bridge.dispatchUri(CallRequest.create("tools", "length", params).also { it.extra = callback })

    @Test
    fun callbackCarriesTheHandlerResult() {
        val bridge = JsBridge(page, listOf(ProtocolBean.Factory.create(LengthHandler::class.java, "length").setModule("tools")))

        post(bridge, """{"text":"hello"}""", "cb1")
        post(bridge, "{}", "cb2")

        assertEquals(
            listOf(
                """javascript:try{cb1({"resultCode":0,"length":5});}catch(e){console.error(e);};""",
                """javascript:try{cb2({"resultCode":1});}catch(e){console.error(e);};"""
            ), scripts
        )
    }
}
