/*
 * Checks both logout paths. The settings button asks for confirmation and then returns to login.
 * After logging back in by hand, the logout route does the same. UserHelper's login flag is
 * checked after each step.
 */
package com.bralavia.union.login

import com.bralavia.union.AppDriver
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.other.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U4: a member logs out from the settings (after confirming) and through the logout route; both return to login. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @Test
    fun logoutFromSettingsAndByRouteReturnsToLogin() = AppDriver().use { d ->
        d.login("13800000011")
        assertEquals(SettingActivity::class.java, d.launch("union://app.example/other/setting").javaClass)
        d.click("btn_logout")
        assertEquals(true, d.texts().contains("确定退出登录？"))
        // Confirming the dialog must end on the login screen.
        assertEquals(LoginActivity::class.java, d.clickText("确定").javaClass)
        assertFalse(UserHelper.getInstance().isLoggedIn)
        // Logs back in through the screen with "@sms" typed as the code; the next assertion needs
        // this login to succeed.
        d.type("ev_login_phone", "13800000011"); d.click("btn_send_sms"); d.type("ev_login_sms", "@sms"); d.click("btn_next")
        assertEquals(true, UserHelper.getInstance().isLoggedIn)
        // The logout route also ends on login and clears the flag again.
        assertEquals(LoginActivity::class.java, d.launch("union://app.example/login/logout").javaClass)
        assertFalse(UserHelper.getInstance().isLoggedIn)
    }
}
