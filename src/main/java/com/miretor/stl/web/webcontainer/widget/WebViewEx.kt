/*
 * Subclasses the SDK WebView so pages can reach injected objects through prompt as well as through
 * the normal bridge. Every addJavascriptInterface is mirrored in a name-to-object map, and
 * handleJsPrompt resolves calls against that map by reflection. setWebChromeClient and
 * setWebViewClient remember clients of the Ex subclasses, so destroy can give them a release hook.
 * WebChromeClientEx routes onJsPrompt from such a view to an overridable overload.
 */
package com.miretor.stl.web.webcontainer.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.miretor.stl.web.WebLogger
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONArray
import org.json.JSONObject

/**
 * x5 WebView，记录注入的 js 接口，页面也可以通过 prompt 调用它们：
 * prompt('{"obj":name,"func":method,"args":[...]}')
 */
open class WebViewEx : WebView {

    /** Made on first use: the x5 constructor removes an interface before this class's fields are set. */
    private var interfaces: HashMap<String, Any>? = null
    private val jsInterfaces: HashMap<String, Any>
        get() = interfaces ?: HashMap<String, Any>().also { interfaces = it }
    private var chromeClientEx: WebChromeClientEx? = null
    private var viewClientEx: WebViewClientEx? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Only non-null pairs are recorded, and a repeated name replaces the earlier object. The call
     * always goes on to the underlying bridge.
     */
    override fun addJavascriptInterface(obj: Any?, name: String?) {
        if (obj != null && name != null) {
            jsInterfaces[name] = obj
        }
        super.addJavascriptInterface(obj, name)
    }

    override fun removeJavascriptInterface(name: String?) {
        jsInterfaces.remove(name)
        super.removeJavascriptInterface(name)
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        chromeClientEx = client as? WebChromeClientEx
        super.setWebChromeClient(client)
    }

    override fun setWebViewClient(client: WebViewClient?) {
        viewClientEx = client as? WebViewClientEx
        super.setWebViewClient(client)
    }

    /**
     * 处理 prompt 形式的接口调用，不是接口调用时返回 null
     */
    fun handleJsPrompt(message: String, result: JsPromptResult?): Boolean? {
        // Null means the message is not a call here: it is not JSON, obj is unknown, or there is
        // no public @JavascriptInterface method with that name and argument count. That leaves the
        // prompt to normal handling, while true means it was answered. Example:
        // {"obj":"b","func":"f","args":["x",2]} needs a two-parameter f on b and passes "x" and
        // "2", each argument as a String or null.
        val call = try {
            JSONObject(message)
        } catch (e: Exception) {
            return null
        }
        val target = jsInterfaces[call.optString("obj")] ?: return null
        val func = call.optString("func")
        val args = call.optJSONArray("args") ?: JSONArray()
        val method = target.javaClass.methods.firstOrNull {
            it.name == func && it.parameterTypes.size == args.length() &&
                    it.isAnnotationPresent(JavascriptInterface::class.java)
        } ?: return null
        return try {
            val values = Array<Any?>(args.length()) { i -> if (args.isNull(i)) null else args.get(i).toString() }
            val ret = method.invoke(target, *values)
            result?.confirm(ret?.toString())
            true
        } catch (e: Exception) {
            WebLogger.instance.logException(e)
            result?.cancel()
            true
        }
    }

    /**
     * 清除注入的接口并停止加载
     */
    fun release() {
        // Afterwards handleJsPrompt finds no target and returns null for every message.
        jsInterfaces.clear()
        stopLoading()
    }

    override fun destroy() {
        // Clients hear of the release before the view is destroyed, then this view's own
        // references to them are cleared.
        chromeClientEx?.releaseWebView(this)
        viewClientEx?.releaseWebView(this)
        chromeClientEx = null
        viewClientEx = null
        super.destroy()
    }

    open class WebChromeClientEx : WebChromeClient() {

        override fun onJsPrompt(
            webView: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            // Only a WebViewEx reaches the overload, and returning true there stops the default
            // prompt handling.
            if (webView is WebViewEx && onJsPrompt(webView, url, message, defaultValue, result)) {
                return true
            }
            return super.onJsPrompt(webView, url, message, defaultValue, result)
        }

        open fun onJsPrompt(
            webView: WebViewEx?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            return false
        }

        /**
         * WebView 销毁时调用
         */
        open fun releaseWebView(ex: WebViewEx?) {
        }
    }

    open class WebViewClientEx : WebViewClient() {

        /**
         * WebView 销毁时调用
         */
        open fun releaseWebView(ex: WebViewEx?) {
        }
    }
}
