/*
 * Builds a SlidingTabLayout over a CustomViewPager with a three-page adapter. The tabs must be
 * made from the page titles. Clicking a tab must move the pager, and setting currentTab must move
 * it as well.
 */
package com.miretor.stl.ui.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.miretor.stl.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SlidingTabLayoutTest {

    /**
     * Minimal adapter: each page is an empty TextView, and the titles list gives both the page
     * count and the tab labels.
     */
    private class TitledPages(private val titles: List<String>) : PagerAdapter() {
        override fun getCount() = titles.size
        override fun getPageTitle(position: Int) = titles[position]
        /**
         * The page object is the view itself, because instantiateItem returns it.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            TextView(container.context).also { container.addView(it) }
        /**
         * Removes the view that instantiateItem added, so the pager can drop pages it no longer
         * keeps.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }

    @Test
    fun tabsFollowAndSwitchThePages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = CustomViewPager(activity)
        val tabs = SlidingTabLayout(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(-1, 120))
            addView(pager, LinearLayout.LayoutParams(-1, 600))
        })
        pager.adapter = TitledPages(listOf("All", "Mine", "Team"))
        // The tabs read their titles and count from the pager's adapter, so the adapter is set
        // first.
        tabs.setupWithViewPager(pager)

        // The tab views sit in a single row container, the layout's first child, and tab i is
        // child i.
        val row = tabs.getChildAt(0) as ViewGroup
        assertEquals(3, row.childCount)
        assertEquals("Team", row.getChildAt(2).findViewById<TextView>(R.id.tv_tab_title)!!.text.toString())

        // Clicking tab 2 sets both the pager's page and the tab index.
        row.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(2, tabs.currentTab)

        // Setting currentTab drives the pager the other way.
        tabs.currentTab = 1
        assertEquals(1, pager.currentItem)
    }
}
