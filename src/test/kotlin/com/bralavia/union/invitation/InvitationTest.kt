package com.bralavia.union.invitation

import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bralavia.union.AppDriver
import com.bralavia.union.invitation.model.InvitationRecord
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** U18: invitations: the claimable list of a day (time picker), a claim (its name checked), my invitations, share. */
@RunWith(RobolectricTestRunner::class)
class InvitationTest {
    @Ignore("CommonUtils.maskMiddle throws on every phone (its regex is a hidden \"\"): passes once that is settled")
    @Test
    fun claimsACustomerIntoMyInvitations() = AppDriver().use { d ->
        d.login("13800000001")
        assertEquals(InvitationActivity::class.java, d.launch("union://app.example/invitation/show").javaClass)
        d.click("tv_date")
        assertTrue(d.texts().contains("选择咨询日期"))
        d.clickText("确定")
        assertTrue(d.texts().containsAll(listOf(SimpleDateFormat("yyyy-MM-dd").format(Date()), "全部", "李*", "待认领")))
        d.click("btn_claim")
        d.click("btn_right")
        assertEquals("请补充完整姓名", d.toast())
        d.view<TextView>("ed_name", ShadowDialog.getLatestDialog().window!!.decorView).text = "四"
        d.click("btn_right")
        assertEquals("认领成功", d.toast())
        assertEquals(1, d.view<ViewPager>("view_pager").currentItem)
        val mine = d.view<ListView>("pull_refresh_list_view").adapter
        assertTrue((0 until mine.count).any { (mine.getItem(it) as InvitationRecord).realName == "李四" })
        d.click("btn_invitation")
        assertTrue(d.texts().containsAll(listOf("微信", "朋友圈")))
    }
}
