/*
 * Wraps the login module's HTTP requests: each method builds a query map with MapUtil, appends a
 * path to AppConfig.BASE_URL and passes the typed callback to ApiClient.get. sendSms returns a
 * SendSmsResult carrying an smsVerifyToken, which is the value loginWithSms sends, so the SMS
 * request comes before the login.
 */
package com.bralavia.union.login.data

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.http.model.UserInfo
import com.bralavia.component.util.MapUtil
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.login.data.model.SendSmsResult

class LoginApi : ApiClient() {

    fun sendSms(
        telephone: String,
        smsType: String,
        callback: BizResponseCallback<SendSmsResult>
    ) {
        get(
            AppConfig.BASE_URL + "sendSms",
            MapUtil()
                .add("telephone", telephone)
                .add("smsType", smsType),
            callback
        )
    }

    /**
     * Unlike the other two requests, this one passes an extra argument, 2, to get; its callback
     * receives a UserInfo.
     */
    fun loginWithSms(
        telephone: String,
        smsCode: String,
        smsVerifyToken: String,
        callback: BizResponseCallback<UserInfo>
    ) {
        get(
            AppConfig.BASE_URL + "login/loginWithSms",
            MapUtil()
                .add("telephone", telephone)
                .add("smsCode", smsCode)
                .add("smsVerifyToken", smsVerifyToken),
            callback,
            2
        )
    }

    /**
     * The four form values go out unchanged as query parameters, and the callback is typed Any?,
     * so no model is expected back.
     */
    fun applyUser(
        realname: String,
        telephone: String,
        profession: String,
        schoolname: String,
        callback: BizResponseCallback<Any?>
    ) {
        get(
            AppConfig.BASE_URL + "user/apply",
            MapUtil()
                .add("realname", realname)
                .add("telephone", telephone)
                .add("profession", profession)
                .add("schoolname", schoolname),
            callback
        )
    }
}
