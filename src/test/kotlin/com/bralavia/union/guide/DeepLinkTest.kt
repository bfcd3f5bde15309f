package com.bralavia.union.guide

import com.bralavia.taoke.activities.BannerTopicActivity
import com.bralavia.union.AppDriver
import com.bralavia.union.home.tab.HomeActivity
import com.bralavia.union.login.LoginActivity
import com.bralavia.union.userinfo.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S2: a link from outside goes SchemeActivity -> Splash -> its route; logged out, it asks for the login first;
 * a closed app opens it through home. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @Test
    fun linkOpensItsRouteOnceLoggedIn() = AppDriver().use { d ->
        val link = "union://app.example/mine/material"
        assertEquals(LoginActivity::class.java, d.launch(link).javaClass)
        d.type("ev_login_phone", "13800000011")
        d.click("btn_send_sms")
        d.type("ev_login_sms", "@sms")
        assertEquals(HomeActivity::class.java, d.click("btn_next").javaClass)
        assertEquals(UserInfoActivity::class.java, d.launch(link).javaClass)
        assertEquals(true, d.texts().contains("郑凯"))
        d.close() // the app is closed: the link opens home first, and home the link with both its values
        assertEquals(BannerTopicActivity::class.java, d.launch("union://app.example/taoke/bannertopic?bannerId=801&bannerTitle=夏日清凉节").javaClass)
        assertEquals(d.texts().toString(), true, d.texts().contains("夏日清凉节"))
    }
}
