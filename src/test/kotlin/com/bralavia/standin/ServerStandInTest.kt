package com.bralavia.standin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.math.BigInteger
import java.security.MessageDigest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Over real HTTP, as the app sends it: a phone logs in with the SMS code that the stand-in issued (a wrong code is
 * refused), and a cash-out moves the balance. The update config comes over https through the stand-in's proxy.
 */
class ServerStandInTest {
    private val client = OkHttpClient.Builder().build()

    private fun post(path: String, data: Map<String, Any>, userId: String = "", token: String = ""): JSONObject {
        // signed as component/http/sign/Signer signs: fewer than 5 params, so all their values
        val ti = System.currentTimeMillis().toString()
        val auth = mutableMapOf<String, Any>("u" to userId, "t" to token, "d" to "device", "api" to 1, "e" to 2, "ti" to ti)
        if (userId.isEmpty()) { auth["r"] = "req12345"; auth["u"] = "201801010000123" }
        val requestId = if (userId.isEmpty()) "req12345" else AppServer.combineDigits(ti.toLong(), userId)
        val values = if (data.isEmpty()) "null" else data.values.joinToString("")
        auth["s"] = md5(values + auth["u"] + "1.0" + token + ti + requestId)
        val body = JSON.toJSONString(mapOf("auth" to auth, "data" to data, "payload" to emptyMap<String, Any>()))
        val request = Request.Builder().url(System.getProperty("union.server") + "app/" + path)
            .header("User-Agent", "app/x p/Android v/1.0 s/Android-15-35").post(body.toRequestBody("application/json".toMediaType())).build()
        return client.newCall(request).execute().use { JSON.parseObject(it.body!!.string()) }
    }

    private fun md5(text: String) = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

    @Test
    fun smsLoginAndCashOut() {
        ServerStandIn.start().use { server ->
            val phone = "13800000021"
            val verifyToken = post("sendSms", mapOf("telephone" to phone, "smsType" to "login")).getJSONObject("data").getString("smsVerifyToken")
            val code = server.app.smsCode(phone)
            val wrong = if (code == "000000") "111111" else "000000"
            val refused = post("login/loginWithSms", mapOf("telephone" to phone, "smsCode" to wrong, "smsVerifyToken" to verifyToken))
            assertFalse(refused.getBooleanValue("success"))
            assertEquals("验证码错误", refused.getJSONObject("error").getString("message"))

            val user = post("login/loginWithSms", mapOf("telephone" to phone, "smsCode" to code, "smsVerifyToken" to verifyToken)).getJSONObject("data")
            assertEquals("normal", user.getString("userStatus"))
            assertEquals("PARTNER", user.getString("positionType"))
            val (id, token) = user.getString("userId") to user.getString("token")

            val cashOut = mapOf("balance" to 52300L, "alipayAccount" to "13800000021", "realname" to "陈静")
            assertTrue(post("cashout/submit", cashOut, id, token).getBooleanValue("success"))
            assertEquals(100000L, post("cash/home", emptyMap(), id, token).getJSONObject("data").getLongValue("balance"))
            assertEquals("可提现余额不足", post("cashout/submit", cashOut + ("balance" to 100001L), id, token).getJSONObject("error").getString("message"))
            assertEquals(2, post("cash/list", mapOf("page" to 1), id, token).getJSONObject("data").getJSONArray("list").size)

            val update = client.newCall(Request.Builder().url("https://download.app.example/mobile/android/union/version/config.json").build())
                .execute().use { JSON.parseObject(it.body!!.string()) }
            assertEquals("2.1.0", update.getJSONObject("data").getString("version"))
        }
    }
}
