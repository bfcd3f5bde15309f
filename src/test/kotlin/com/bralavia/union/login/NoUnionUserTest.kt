/*
 * A user who is not yet a member logs in and lands on the not-yet-member page. The page shows the
 * app name, the user's name and a logout button, and logging out returns to login with the flag
 * cleared.
 */
package com.bralavia.union.login

import com.bralavia.union.AppDriver
import com.bralavia.union.base.user.UserHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U2: a user who is not a member yet lands on the not-yet-member page, reads it and logs out. */
@RunWith(RobolectricTestRunner::class)
class NoUnionUserTest {
    @Test
    fun notYetMemberSeesTheLandingAndLogsOut() = AppDriver().use { d ->
        assertEquals(NoUnionUserActivity::class.java, d.login("13800000031").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("示例联盟", "韩雪", "退出登录")))
        // Matched by substring, since the notice is longer than this fragment.
        assertTrue(d.texts().any { it.contains("你的示例通行证已生效") })
        assertEquals(LoginActivity::class.java, d.click("btn_logout").javaClass)
        assertFalse(UserHelper.getInstance().isLoggedIn)
    }
}
