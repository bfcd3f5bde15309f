package com.bralavia.union.other

import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U20: the settings show the cache size, clear the cache and open about with the app's name and version. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Test
    fun settingsShowAndClearTheCacheAndOpenAbout() = AppDriver().use { d ->
        d.login("13800000011")
        assertEquals(SettingActivity::class.java, d.launch("union://app.example/other/setting").javaClass)
        assertTrue(d.texts().toString(), d.texts().any { it.matches(Regex("\\d+\\.\\d\\d[MGT]")) })
        d.click("item_clear_cache")
        assertEquals("缓存清理成功", d.toast())
        assertTrue(d.texts().contains("0.00M"))
        assertEquals(AboutActivity::class.java, d.click("item_about_us").javaClass)
        assertTrue(d.texts().toString(), d.texts().contains("关于我们"))
    }
}
