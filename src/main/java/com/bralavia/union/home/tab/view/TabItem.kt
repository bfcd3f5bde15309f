/*
 * Contract for a home tab: its view, icon view and selection state.
 */
package com.bralavia.union.home.tab.view

import android.view.View

/**
 * 主页的Tab View
 */
interface TabItem {

    val tabView: View

    val tabIconView: View

    fun setTabSelected(isSelect: Boolean)
}
