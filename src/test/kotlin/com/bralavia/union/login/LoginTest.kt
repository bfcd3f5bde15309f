package com.bralavia.union.login

import com.bralavia.union.AppDriver
import com.bralavia.union.home.tab.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U1: a member logs in with the code that the server sent and reaches home. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun memberLogsInWithTheServersCodeAndReachesHome() = AppDriver().use { d ->
        assertEquals(LoginActivity::class.java, d.launch().javaClass)
        assertEquals(HomeActivity::class.java, d.login("13800000011").javaClass)
    }
}
