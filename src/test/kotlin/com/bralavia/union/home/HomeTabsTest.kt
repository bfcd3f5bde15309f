/*
 * Logs in as an area manager and moves between the bottom tabs by real touch events. It checks the
 * team tab and its pager pages, the mine tab and home. It then opens the tab activity by route at
 * index 2 and checks the back key three times. The first back returns to home, the second only
 * shows the exit toast and the third finishes the activity.
 */
package com.bralavia.union.home

import android.graphics.Rect
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralavia.union.AppDriver
import com.bralavia.union.home.tab.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U6, U7, U8: an area manager's team tab by position, the mine tab, tabs by tap and by route, the double back. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    @Test
    fun areaManagerSwitchesTabsAndSeesTeamAndMine() = AppDriver().use { d ->
        val home = d.login("13800000001")
        d.clickText("取消") // the update that the stand-in offers
        // the tab bar takes a finger's taps on the picture under its labels
        fun tap(label: String) {
            // Finds every TextView whose text equals the label anywhere under v, depth first. The
            // getGlobalVisibleRect check keeps only labels that are actually on screen.
            fun find(v: View): List<View> = listOf(v).filter { it is TextView && it.text.toString() == label && it.getGlobalVisibleRect(Rect()) } +
                (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } }.orEmpty()
            // Takes the last match in depth-first order and uses its window position. The touch
            // lands 5 px inside the label's top-left corner.
            val at = IntArray(2).also { find(home.window.decorView).last().getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                // A DOWN then an UP at the same point makes a tap. Dispatching from the decor view
                // lets the tab bar's own touch handling receive it.
                home.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5f, at[1] + 5f, 0))
            d.settle()
        }
        tap("团队")
        assertTrue(d.texts().containsAll(listOf("校园经理", "合伙人", "总人数: 2人", "郑凯", "招募")))
        // Clicking this group label moves the team tab's pager to another page, which only
        // finishes after the frames below are drawn.
        d.clickText("合伙人")
        // a pager scrolls as it draws: draw the frames of its scroll
        repeat(10) { d.drawFrame(); d.settle(100) }
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("总人数: 5人", "陈静")))

        tap("我的")
        assertTrue(d.texts().containsAll(listOf("收益明细", "余额", "本月业绩", "1398.00", "业绩(元)", "我的客户")))
        tap("首页")
        assertTrue(d.texts().contains("创盟号：U10001"))

        // index=2 opens the activity on the mine tab. The new activity shows the update dialog
        // again, so it is dismissed.
        val routed = d.launch("union://app.example/home/tab?index=2") as HomeActivity
        d.clickText("取消")
        assertTrue(d.texts().contains("本月业绩"))
        // Sends a full back press, DOWN then UP, to the routed activity and waits 300 ms after
        // each event.
        fun back() = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { routed.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)); d.settle(300) }
        back()
        assertTrue(d.texts().contains("创盟号：U10001"))
        // From home, this back only shows the exit toast and leaves the activity running; the
        // following back finishes it.
        back()
        assertEquals("再按一次退出程序", d.toast())
        assertFalse(routed.isFinishing)
        back()
        assertTrue(routed.isFinishing)
    }
}
