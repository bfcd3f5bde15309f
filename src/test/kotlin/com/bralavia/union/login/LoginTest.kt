package com.bralavia.union.login

import android.widget.TextView
import com.bralavia.union.AppDriver
import com.bralavia.union.home.tab.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U1: a member logs in with the code that the server sent and reaches home. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun memberLogsInWithTheServersCodeAndReachesHome() = AppDriver().use { d ->
        assertEquals(LoginActivity::class.java, d.launch().javaClass)
        d.type("ev_login_phone", "13800000011"); d.click("btn_send_sms")
        assertTrue(d.view<TextView>("btn_send_sms").text.matches(Regex("\\d+s重新获取"))) // the 60 s countdown runs
        val code = d.server.app.smsCode("13800000011")!!
        d.type("ev_login_sms", if (code == "000000") "111111" else "000000")
        assertEquals(LoginActivity::class.java, d.click("btn_next").javaClass)
        assertEquals("验证码错误", d.toast())
        d.type("ev_login_sms", code)
        assertEquals(HomeActivity::class.java, d.click("btn_next").javaClass)
    }
}
