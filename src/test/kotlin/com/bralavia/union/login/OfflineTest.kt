/*
 * Mimics a second device. After the app logs in, the test itself calls the server's SMS and login
 * endpoints for the same number, so the app's session is replaced. The app's next request then
 * brings up the offline dialog, and its confirm button returns to login with the user logged out.
 */
package com.bralavia.union.login

import com.alibaba.fastjson.JSON
import com.bralavia.union.AppDriver
import com.bralavia.union.base.user.UserHelper
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S6: the same user logs in elsewhere; the app's next request gets -1999, shows the offline dialog and logs out. */
@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    @Test
    fun loginElsewhereShowsTheOfflineDialogAndLogsOut() = AppDriver().use { d ->
        d.login("13800000011")
        // Posts JSON to the base URL plus "app/" plus the path, with the payload wrapped under
        // "data". It returns the "data" object of the reply.
        fun post(path: String, data: Map<String, String>) = (URL(d.server.baseUrl() + "app/" + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write(JSON.toJSONString(mapOf("data" to data)).toByteArray()) }
            JSON.parseObject(inputStream.readBytes().toString(Charsets.UTF_8)).getJSONObject("data")
        }
        // The token that sendSms returns must go with the code to loginWithSms.
        val sms = post("sendSms", mapOf("telephone" to "13800000011", "smsType" to "login")).getString("smsVerifyToken")
        post("login/loginWithSms", mapOf("telephone" to "13800000011", "smsCode" to d.server.app.smsCode("13800000011")!!, "smsVerifyToken" to sms))
        // Opening the home tab makes the app send a request with its now-replaced session.
        d.launch("union://app.example/home/tab?index=0")
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("下线提示", "您的账号在别处登录，如有需要请及时修改密码！")))
        assertEquals(LoginActivity::class.java, d.clickText("确定").javaClass)
        assertFalse(UserHelper.getInstance().isLoggedIn)
    }
}
