/*
 * Opens the apply form by route for a logged-in user and presses submit with one field missing at
 * a time. The toast must name the first empty field, in the order name, phone, profession, school.
 * Once all four fields are filled, the submission is read back from the server's store.
 */
package com.bralavia.union.login

import android.widget.ListView
import android.widget.TextView
import com.bralavia.component.router.RouteNavigator
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** U3: the apply form checks its four fields in order, then sends them to the server. */
@RunWith(RobolectricTestRunner::class)
class ApplyTest {
    @Test
    fun applyFormChecksEachFieldThenSendsThem() = AppDriver().use { d ->
        d.login("13800000031")
        RouteNavigator.open(d.activity, "login/fillInfo") // as a link in the app (H5, message) opens it
        // The route must start the form activity, and the phone field must come prefilled with the
        // login number.
        assertEquals(FillUnionApplyInfoActivity::class.java, d.follow().javaClass)
        assertEquals("13800000031", d.view<TextView>("ed_phone").text.toString())
        // Clearing the phone first shows that the name is checked before the phone even when both
        // are empty.
        d.type("ed_phone", "")
        d.click("btn_submit"); assertEquals("姓名不能为空", d.toast())
        d.type("ed_realname", "韩雪"); d.click("btn_submit"); assertEquals("手机号不能为空", d.toast())
        d.type("ed_phone", "13800000031"); d.click("btn_submit"); assertEquals("请选择职业", d.toast())
        d.click("lyt_profession")
        // The profession picker is a dialog, so its ListView is looked up under the latest
        // dialog's decor view instead of the activity's.
        val professions = d.view<ListView>("list_view", ShadowDialog.getLatestDialog().window!!.decorView) // the bottom list's rows
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("请选择职业", "在校学生", "已工作")))
        // Row 0 is the first option, and the stored application must then carry it as the
        // profession.
        professions.performItemClick(professions.getChildAt(0), 0, 0); d.settle(300)
        d.click("btn_submit"); assertEquals("学校不能为空", d.toast())
        d.type("ed_school", "示例大学"); d.click("btn_submit"); assertEquals("资料已提交，稍后有专人联系您", d.toast())
        val store = d.server.app.store()
        val sent = store.getJSONArray("applications").getJSONObject(0)
        // Compares the fields by key in form order. Index 0 relies on this being the only
        // application in the store.
        assertEquals(listOf("韩雪", "13800000031", "在校学生", "示例大学"), listOf("realname", "telephone", "profession", "schoolname").map(sent::getString))
    }
}
