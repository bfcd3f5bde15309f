/*
 * Singleton wrapper around the WeChat IWXAPI. The app id is read once from ShareManager's config
 * when the companion is initialized. The constructor creates the API with that id and registers
 * the app, logging when the id is empty. Other code asks it whether WeChat is installed and
 * supports payment, and passes incoming intents to the API through handleIntent.
 */
package com.bralavia.component.pay.impl

import android.content.Intent
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.bralavia.component.umeng.share.manager.ShareManager
import com.bralavia.component.util.AppContext
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatSdk private constructor(){

    /**
     * Writable only inside this class and assigned in init; callers such as WeChatPay and
     * handleIntent dereference it with !!.
     */
    var api: IWXAPI? = null
        private set

    companion object {

        //微信支付 appId
        private  val appId: String? = ShareManager.getInstance().getConfig()?.wxKey

        private var instance: WeChatSdk? = null
            private set (value) {
                field = value
            }

        @JvmStatic
        fun getInstance(): WeChatSdk {
            if (instance == null) {
                synchronized(WeChatSdk::class.java) {
                    if (instance == null) {
                        instance = WeChatSdk()
                    }
                }
            }
            return instance!!
        }
    }

    fun getAppId(): String? {
        return appId
    }

    init {
        if (StringUtils.isEmpty(appId)) {
            Logger.d("未设置微信支付的key")
        }
        if (api == null) {
            api = WXAPIFactory.createWXAPI(AppContext.getContext(), appId, false)
        }
        api!!.registerApp(appId)
    }

    fun isWxAppInstalled(): Boolean {
        api?.let {
            if (it.isWXAppInstalled) {
                return true
            }
        }
        return false
    }

    fun isWxAppSupportPay(): Boolean {
        // Returns true only when the installed WeChat reports an API level at or above this
        // threshold, and a null api gives false.
        api?.let {
            // 支持支付的最低微信 API 版本
            if (it.wxAppSupportAPI >= 570425345) {
                return true
            }
        }
        return false
    }


    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        api!!.handleIntent(intent, handler)
    }


}
