/*
 * Collects device facts for a web page and returns them nested under a single "info" key. The map
 * mixes fixed strings (platform, appChannel) with the model, OS version, a device token from
 * AppDeviceInfo, the SIM operator name and the package name, and any of these may be null.
 */
package com.bralavia.component.protocol.device

import android.annotation.SuppressLint
import com.miretor.stl.util.DeviceUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.http.AppDeviceInfo
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.MapUtil
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView
import java.util.HashMap

/**
 * 获取设备信息
 */
class DeviceInfoProtocol : BizWebHandler<Any?>() {
    /**
     * The lint suppression covers the device utility calls flagged for permissions, and this
     * method checks no permission itself.
     */
    @SuppressLint("MissingPermission")
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: Any?
    ): ResultCallback {
        val info: HashMap<String, String?> = HashMap()
        info["platform"] = "Android"
        info["model"] = DeviceUtils.getModel()
        info["deviceToken"] = AppDeviceInfo.utdidMd5
        info["sysVersion"] = DeviceUtils.getOsVersion()
        // hostActivity is force-unwrapped, so this throws when the page has no hosting activity.
        info["carrier"] = DeviceUtils.getSimOperatorName(web.hostActivity!!)
        info["package"] = AppContext.getContext().packageName
        info["appChannel"] = "android"
        return callWithResult(
            callBack,
            MapUtil()
                .add("info", info)
        )
    }
}
