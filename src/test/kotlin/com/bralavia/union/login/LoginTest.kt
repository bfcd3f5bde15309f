/*
 * Covers the SMS login screen. A touch moves focus between the fields, and the phone number is
 * typed on the app's own numeric keyboard. A wrong code keeps the user on login with an error
 * toast, while the server's real code reaches home. A second test logs in a frozen account and
 * expects to stay on login with the restriction toast.
 */
package com.bralavia.union.login

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bralavia.union.AppDriver
import com.bralavia.union.home.tab.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U1: a member logs in with the code that the server sent and reaches home; a frozen account is turned away. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun memberLogsInWithTheServersCodeAndReachesHome() = AppDriver().use { d ->
        assertEquals(LoginActivity::class.java, d.launch().javaClass)
        val phone = d.view<TextView>("ev_login_phone")
        val sms = d.view<TextView>("ev_login_sms")
        // Focus comes from a touch, not from requestFocus, so the screen's own touch handling is
        // what gets tested.
        tap(sms); assertTrue(sms.isFocused)
        tap(phone); assertTrue(phone.isFocused)
        // the safe keyboard shows for the phone, and its keys (0 is key 11) type into it
        assertTrue(d.view<View>("tv_numeric_keyboard_key_1").isShown)
        "13800000011".forEach { d.view<View>("tv_numeric_keyboard_key_" + (if (it == '0') "11" else it)).performClick() }
        // Every key press must reach the phone field in order.
        assertEquals("13800000011", phone.text.toString())
        d.click("btn_send_sms")
        assertTrue(d.view<TextView>("btn_send_sms").text.matches(Regex("\\d+s重新获取"))) // the 60 s countdown runs
        val code = d.server.app.smsCode("13800000011")!!
        // Picks a code that surely differs from the real one: 000000, unless that is the real
        // code, in which case 111111.
        d.type("ev_login_sms", if (code == "000000") "111111" else "000000")
        // click returns the current activity, which is still the login screen after a wrong code.
        assertEquals(LoginActivity::class.java, d.click("btn_next").javaClass)
        assertEquals("验证码错误", d.toast())
        d.type("ev_login_sms", code)
        assertEquals(HomeActivity::class.java, d.click("btn_next").javaClass)
    }

    @Test
    fun frozenAccountSeesTheRestriction() = AppDriver().use { d ->
        assertEquals(LoginActivity::class.java, d.login("13800000025").javaClass)
        assertEquals("账号已限制登录，请联系管理员(10025)", d.toast())
    }

    /**
     * Touches the center of v with a DOWN and an UP at the same uptime, which the view treats as a
     * tap.
     */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.width / 2f, v.height / 2f, 0))
    }
}
