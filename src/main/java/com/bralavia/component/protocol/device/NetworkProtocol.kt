/*
 * Reports the current connection type to a web page as one "network" string, folding the library's
 * network types into WIFI, 2G, 3G, 4G or NONE.
 */
package com.bralavia.component.protocol.device

import android.annotation.SuppressLint
import com.miretor.stl.util.NetworkUtils
import com.miretor.stl.util.NetworkUtils.NetworkType
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class NetworkProtocol : BizWebHandler<Any?>() {
    @SuppressLint("MissingPermission")
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: Any?
    ): ResultCallback {
        var type: String
        // hostActivity is force-unwrapped here, so this throws when the page is detached.
        when (NetworkUtils.getNetworkType(web.hostActivity!!)) {
            // Ethernet is also reported as "WIFI", so a page cannot tell wired from wireless, and
            // every type not listed here becomes "NONE", so NONE does not only mean offline.
            NetworkType.NETWORK_ETHERNET, NetworkType.NETWORK_WIFI -> type = "WIFI"
            NetworkType.NETWORK_2G -> type = "2G"
            NetworkType.NETWORK_3G -> type = "3G"
            NetworkType.NETWORK_4G -> type = "4G"
            else -> type = "NONE"
        }
        val map = java.util.HashMap<String, String?>()
        map["network"] = type
        return callWithResult(callBack, map)
    }
}
