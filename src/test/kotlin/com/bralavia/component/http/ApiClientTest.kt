/*
 * Drives the app's ApiClient end to end under Robolectric. The call helper sends one GET to the
 * base URL plus a path, records what the callback received in an Outcome, and lets the driver
 * settle so the response arrives before the test reads it. The steps are chained: each login step
 * needs the token or credentials from the one before. The token is then swapped to check the
 * expired-login code. Finally the cookie jar is checked both for a cookie saved through OkHttp and
 * for one set by a page.
 */
package com.bralavia.component.http

import android.webkit.CookieManager
import com.alibaba.fastjson.JSONObject
import com.bralavia.component.http.config.HttpConfig
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.http.model.BizResponse
import com.bralavia.union.AppDriver
import com.bralavia.union.base.util.AppConfig
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * C3: the app's ApiClient against the stand-in server: a signed request that the server accepts, a business error and an
 * expired login reaching the callback's handleError, and cookies (a page's too) kept between calls.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    /** Result of one call: the data on success, else the error code and message. */
    private class Outcome(var data: JSONObject? = null, var code: Int? = null, var message: String? = null)

    /**
     * Returns the Outcome at once; its fields are filled by the callback during settle. A field
     * left null means that branch never ran.
     */
    private fun AppDriver.call(path: String, params: Map<String, Any>) = Outcome().also { outcome ->
        ApiClient().get(AppConfig.BASE_URL + path, params, object : DefaultBizHttpCallback<JSONObject>() {
            override fun onBizData(data: JSONObject?) {
                outcome.data = data
            }

            // Records the code and the response's errorMsg; a null response leaves message null.
            override fun handleError(code: Int, data: BizResponse<JSONObject>?): Boolean {
                outcome.code = code
                outcome.message = data?.errorMsg
                return true
            }
        })
        /**
         * Lets the driver run for 1000 ms so the response and its callback land before the Outcome
         * is read.
         */
        settle(1000)
    }

    @Test
    fun signedRequestsBusinessErrorsExpiredLoginAndCookies() = AppDriver().use { d ->
        d.launch() // the start sets up the HTTP client
        val phone = "13800000021"
        // Both login attempts below need the verify token from this reply.
        val verifyToken = d.call("sendSms", linkedMapOf("telephone" to phone, "smsType" to "login")).data!!.getString("smsVerifyToken")

        // A wrong SMS code must reach handleError, not onBizData, carrying code 1001 and the
        // server's message.
        val wrong = d.call("login/loginWithSms", linkedMapOf("telephone" to phone, "smsCode" to "x", "smsVerifyToken" to verifyToken))
        assertEquals(1001, wrong.code)
        assertEquals("验证码错误", wrong.message)

        // The correct code is read from the server's state for this phone. The returned user
        // carries the userId and token.
        val user = d.call("login/loginWithSms", linkedMapOf("telephone" to phone, "smsCode" to d.server.app.smsCode(phone)!!, "smsVerifyToken" to verifyToken)).data!!
        // Credentials are stored on the shared HttpConfig, so every later call is signed with
        // them.
        HttpConfig.getInstance().updateCredentials(user.getString("userId"), user.getString("token"))
        assertEquals(phone, d.call("userInfo", emptyMap()).data!!.getString("telephone"))

        HttpConfig.getInstance().updateCredentials(user.getString("userId"), "expired")
        // Keeping the userId but replacing the token must give 1401 through handleError.
        assertEquals(1401, d.call("userInfo", emptyMap()).code)

        val url = AppConfig.BASE_URL.toHttpUrl()
        // A cookie saved through the jar for the base host must come back for a request to that
        // host.
        WebCookieJar.INSTANCE.saveFromResponse(url, listOf(Cookie.Builder().name("sid").value("42").domain(url.host).build()))
        assertTrue(WebCookieJar.INSTANCE.loadForRequest(url).any { it.name == "sid" && it.value == "42" })
        // a page's cookie whose value ends in base64 padding goes out whole
        CookieManager.getInstance().setCookie(url.toString(), "pass=YWI=")
        assertTrue(WebCookieJar.INSTANCE.loadForRequest(url).any { it.name == "pass" && it.value == "YWI=" })
    }
}
