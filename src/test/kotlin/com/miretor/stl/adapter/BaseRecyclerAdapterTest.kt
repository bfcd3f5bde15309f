/*
 * Checks that BaseRecyclerAdapter inflates the given row layout for each item. Each row's convert
 * call must receive that row's position and item.
 */
package com.miretor.stl.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseRecyclerAdapterTest {

    @Test
    fun bindsEachItemIntoItsRow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val adapter = object : BaseRecyclerAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            override fun convert(position: Int, helper: ViewHolderHelper, item: String?) {
                // Writes position:item into the row, so each row shows both values that convert
                // received.
                helper.setText(android.R.id.text1, "$position:$item")
            }
        }
        list.adapter = adapter
        // setData is called after the adapter is attached, so the list picks up the items on its
        // next layout.
        adapter.setData(listOf("a", "b", "c"))
        // The list is measured and laid out by hand; 1280 px of height fits all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)

        // After one layout pass, the children follow adapter order.
        val rows = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("0:a", "1:b", "2:c"), rows)
    }
}
