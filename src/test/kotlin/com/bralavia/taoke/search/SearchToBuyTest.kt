/*
 * Follows one shopper from the search entry to a goods detail page. The steps are: hot words on
 * the history page, a typed search submitted through the keyboard action, a result opening its
 * detail, a buy click that stays on the detail page, and the share dialog. Finally the history
 * page is opened again and must hold the typed word. Each step depends on the one before, and the
 * last check depends on the search having written the history.
 */
package com.bralavia.taoke.search

import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.bralavia.taoke.goods.detail.GoodsDetailActivity
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** T2 hot words and history, T3 results, T4 goods detail and its share, T6 buying asks the shopping account (the stand-in: not signed in). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: every row of the short seed lists shows
class SearchToBuyTest {
    @Test
    fun searchesOpensTheGoodsAndBuyingWaitsForTheShoppingAccount() = AppDriver().use { d ->
        d.login("13800000011")
        d.launch("union://app.example/taoke/show")
        assertEquals(SearchGoodsHistoryActivity::class.java, d.click("rl_search_jump").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("连衣裙", "蓝牙耳机", "保温杯")))
        d.type("et_search", "碎花")
        // Submits through the editor action, the same path the keyboard's search key takes.
        d.view<EditText>("et_search").onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        d.settle()
        assertEquals(SearchGoodsResultActivity::class.java, d.follow().javaClass)
        assertTrue(d.texts().toString(), "碎花连衣裙" in d.texts())
        assertEquals(GoodsDetailActivity::class.java, d.clickText("碎花连衣裙").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("天猫 夏季新款碎花连衣裙女中长款", "券后 ¥89", "花间衣橱", "领券购买")))
        // Only the leading part of the validity text is compared.
        assertTrue(d.view<TextView>("tv_rebate_limit").text.startsWith("使用期限: 20"))
        // With no shopping account signed in, buying leaves the detail page on screen.
        assertEquals(GoodsDetailActivity::class.java, d.click("bottom_buy").javaClass)
        d.click("imb_share")
        assertTrue(d.texts().toString(), "分享淘口令" in d.texts())
        d.launch("union://app.example/taoke/searchHistory")
        val history = d.view<ViewGroup>("history_words_float_view")
        // The history must hold exactly the typed word, not the hot words shown earlier.
        assertEquals(listOf("碎花"), (0 until history.childCount).map { (history.getChildAt(it) as TextView).text.toString() })
    }
}
