/*
 * Opens the recruit page by route with a position type and a superior id, then checks the server's
 * description and the QR bitmap.
 */
package com.bralavia.union.subteam

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bralavia.union.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U24: recruiting by QR shows a code and the server's description. */
@RunWith(RobolectricTestRunner::class)
class RecruitUnionUserTest {
    @Test
    fun showsTheRecruitQr() = AppDriver().use { d ->
        d.login("13800000001")
        // The description must name the superior's team and the role for this position type.
        d.launch("union://app.example/team/recruit?positionType=SCHOOL_M&superiorId=10001")
        assertTrue(d.texts().contains("扫描二维码，加入周明的团队，成为校园经理"))
        assertTrue(d.view<ImageView>("iv_qr").drawable is BitmapDrawable)
    }
}
