package com.miretor.stl.web.webcontainer

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.web.dispatch.bean.CallRequest
import com.miretor.stl.web.dispatch.bean.JsCall
import com.miretor.stl.web.webcontainer.widget.LfWebView

/**
 * webviewClient等回调事件批量实现类
 */
interface WebContainer<T : LfWebView> {
    /**
     * This is nullable. Callers must handle the case where no WebView exists, such as before the
     * view is created.
     */
    val webView: T?
    val hostActivity: FragmentActivity?
    /**
     * startActivity
     *
     * @param intent Intent
     */
    fun startActivity(intent: Intent?)

    /**
     * startActivityForResult
     *
     * @param intent Intent
     */
    fun startActivityForResult(intent: Intent?, requestCode: Int)

    /**
     * call script
     *
     * @return (success or failed)
     */
    fun callScript(script: JsCall?): Boolean

    /**
     * 处理协议
     * @param uriBean UriBean
     */
    fun dispatchUriBean(uriBean: CallRequest)
}
