/*
 * Returns null for signed params, headers, app id, AES key and IV, token and extra params. Only
 * hostList, userId, userToken and verify carry app state: hosts come from AppConfig, the session
 * from UserHelper, and verify reacts to the two login-conflict codes.
 */
package com.bralavia.union.config.impl

import androidx.fragment.app.FragmentActivity
import com.eastwood.common.mis.MisService
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.bralavia.component.http.config.ConfigProvider
import com.bralavia.component.http.sign.SignParams
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.config.ResultCodes
import com.bralavia.union.global.mis.UpdateDialogLauncher
import okhttp3.Interceptor

/**
 * The app's side of the HTTP layer: the saved session it starts with, the hosts its cookies go to, and what it does
 * with the result codes it reacts to. Requests are signed by component/http/sign/Signer.
 */
class HttpConfig : ConfigProvider {

    override val interceptor: Interceptor?
        get() = null

    /**
     * A login elsewhere (LOGIN_CONFLICT, LOGIN_ON_OTHER_DEVICE) opens the forced-offline dialog over the current
     * screen and ends the error there; every other code goes on to the callback.
     */
    override fun verify(code: Int, message: String?): Boolean {
        if (code != ResultCodes.LOGIN_CONFLICT && code != ResultCodes.LOGIN_ON_OTHER_DEVICE) {
            return false
        }
        // The top activity may be absent or not a FragmentActivity. Then no dialog shows, but the
        // code is still reported as handled.
        val activity = ActivityStackManager.getInstance().currentActivity as? FragmentActivity
        if (activity != null) {
            // A missing UpdateDialogLauncher service skips the dialog, and a null message becomes
            // an empty string.
            MisService.getService(UpdateDialogLauncher::class.java)?.show(activity, message ?: "")
        }
        return true
    }

    override fun buildSignedParams(url: Map<String, Any?>?, params: Map<String, Any?>?): SignParams? = null

    override val headers: Map<String, String>?
        get() = null

    /**
     * Read from AppConfig on every access, not cached here.
     */
    override val hostList: List<String>?
        get() = AppConfig.hostList

    override val appId: String?
        get() = null

    override val aesKey: String?
        get() = null

    override val aesIv: String?
        get() = null

    /**
     * HttpConfig starts its session from these two: the saved user id ...
     */
    override val userId: String?
        get() = UserHelper.getInstance().userId

    /**
     * ... and the saved login token.
     */
    override val userToken: String?
        get() = UserHelper.getInstance().token

    override val token: String?
        get() = null

    override val extraParams: Map<String, Any?>?
        get() = null

    override val isDisabled: Boolean
        get() = false
}
