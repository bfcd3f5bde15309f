/*
 * Opens the profile route twice. Logged out, it must end on login; after logging in, it must show
 * the profile.
 */
package com.bralavia.union.userinfo

import com.bralavia.union.AppDriver
import com.bralavia.union.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U25: the profile route sends a logged-out user to login; once logged in it shows the user's profile. */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    @Test
    fun profileRouteLogsInFirstThenShowsTheProfile() = AppDriver().use { d ->
        assertEquals(LoginActivity::class.java, d.launch("union://app.example/mine/material").javaClass)
        d.login("13800000011")
        assertEquals(UserInfoActivity::class.java, d.launch("union://app.example/mine/material").javaClass)
        // The phone number is shown masked, with the middle four digits hidden.
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("郑凯", "138****0011", "校园经理", "周明")))
    }
}
