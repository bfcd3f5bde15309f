/*
 * A bottom tab bar that pairs each TabItem's view with a Fragment and shows the fragments in a
 * SlideViewPager. Callers add every tab with addTab first, then call setupTabs once to build the
 * tab row and the pager adapter. Taps on the PieceClickImageView and calls to setCurrentTab both
 * go through TabClickHandler. That handler moves the selected state, switches the page and
 * notifies listeners. tabItems, fragments and currentTabPosition are shared by all of these, and
 * the selected position survives view-state saving through SavedState.
 */
package com.bralavia.union.home.tab.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.miretor.stl.util.DensityUtils

import com.bralavia.union.home.R

class HomeTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Also used as the smoothScroll flag of setCurrentItem, so turning sliding off makes tab
     * switches jump without animation.
     */
    private var enableSlide = true
    private var tabClickListener: OnTabClickListener? = null
    /**
     * Created on the first addTabSelectedListener call; each notification loop checks for both
     * null and empty.
     */
    private var tabSelectedListeners: MutableList<OnTabSelectedListener>? = null
    private val tabClickCallback = TabClickHandler()
    /**
     * Parallel to fragments: tabItems[i] is shown with fragments[i], and addTab appends to both or
     * to neither.
     */
    private val tabItems = ArrayList<TabItem>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Index into both lists. It starts at 0 to match setupTabs, which marks tab 0 selected, and
     * only TabClickHandler changes it.
     */
    private var currentTabPosition: Int = 0

    lateinit var pagerMainFrame: SlideViewPager
    lateinit var pieceClickBackground: PieceClickImageView
    lateinit var tabContainer: LinearLayout

    /**
     * 获取当前选中的Fragment
     */
    val currentPage: Fragment
        get() = this.fragments[this.currentTabPosition]

    /**
     * Runs before any public method, so the lateinit views are assigned by the time callers use
     * them.
     */
    init {
        initViews()
    }

    private fun initViews() {
        // With attachToRoot true, the inflated views become children of this RelativeLayout, which
        // is why findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.tab_layout, this, true)
        pagerMainFrame = findViewById(R.id.pager_frame) as SlideViewPager
        pieceClickBackground = findViewById(R.id.iv_tab_background) as PieceClickImageView
        tabContainer = findViewById(R.id.ll_tab_container) as LinearLayout

        // Every piece tap is routed to the same handler that setCurrentTab uses.
        pieceClickBackground.setOnPieceClickListener(tabClickCallback)
    }

    /**
     * 新增Tab
     * 需要xml中button和扩展的fragment一一传入
     * @param item tab item
     * @param fragment 对应的Fragment
     * @return HomeTabLayout
     */
    fun addTab(item: TabItem, fragment: Fragment): HomeTabLayout {
        // A null tag leaves the tab view's existing tag untouched.
        return addTab(null, item, fragment)
    }

    /**
     * 新增Tab
     * 需要xml中button和扩展的fragment一一传入
     * @param tag 为tabItem.tabView添加的tag
     * @param item tab item
     * @param fragment 对应的Fragment
     * @return HomeTabLayout
     */
    fun addTab(tag: String?, item: TabItem?, fragment: Fragment?): HomeTabLayout {
        // A null item is dropped together with its fragment, so the two lists stay the same
        // length.
        if (null == item) return this
        tag?.let {
            item.tabView.tag = it
        }
        tabItems.add(item)
        var tmp = fragment
        // A null fragment is replaced by an empty Fragment, so that page index still lines up with
        // its tab.
        if (null == fragment) {
            tmp = Fragment()
        }
        fragments.add(tmp!!)
        return this
    }

    /**
     * 设置tab, 在addTab()完之后调用
     */
    fun setupTabs(manager: FragmentManager) {
        if (tabItems.size != fragments.size) {
            throw RuntimeException("tab count mot match fragment count.")
        }
        // Piece count equals tab count, so the index of a tapped piece is used directly as the tab
        // index.
        pieceClickBackground.setPieceCount(tabItems.size)
        for (i in tabItems.indices) {
            val item = tabItems[i]
            // Only the first tab gets the selected look, which agrees with currentTabPosition
            // starting at 0.
            if (i == 0) {
                setViewSelected(item.tabView, true)
            }
            // Zero width with weight 1 splits the row evenly; with 4 tabs each gets a quarter of
            // the width.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            tabContainer.addView(item.tabView, params)
        }

        pagerMainFrame.adapter = TabPagerAdapter(manager, fragments)
        // A limit equal to the page count keeps every page alive; with 5 fragments, the other 4
        // stay loaded beside the current one.
        pagerMainFrame.offscreenPageLimit = fragments.size // 切换预加载
    }

    // -----------------------------------显示配置Start----------------------------------
    /**
     * 设置可认切换
     * @param enable t/f
     */
    fun setSlideEnabled(enable: Boolean): HomeTabLayout {
        this.enableSlide = enable
        pagerMainFrame.setEnableSlide(this.enableSlide)
        return this
    }

    /**
     * 设置底部tab的高度
     * 注：只能设置一种单位
     * @param isDp 是否用dp作为单位
     * @param height 高度，单位由isDp决定
     */
    fun setTabHeight(isDp: Boolean, height: Int): HomeTabLayout {
        if (isDp) {
            // DensityUtils.dp2px converts the dp value to pixels; the existing layout params
            // object is changed in place.
            pieceClickBackground.layoutParams.height = DensityUtils.dp2px(height)
        } else {
            pieceClickBackground.layoutParams.height = height
        }
        return this
    }

    fun setPieceBackgroundColor(color: Int): HomeTabLayout {
        pieceClickBackground.setBackgroundColor(color)
        return this
    }

    fun setPieceBackgroundResource(id: Int): HomeTabLayout {
        pieceClickBackground.setBackgroundResource(id)
        return this
    }

    fun setPieceImage(drawable: Drawable): HomeTabLayout {
        pieceClickBackground.setImageDrawable(drawable)
        return this
    }
    // ---------------------------------显示配置End-------------------------------------


    // ---------------------------------Tab切换监听配置Start-------------------------------------
    interface OnTabClickListener {
        fun interceptTabClick(index: Int, tab: TabItem): Boolean
        fun onBeforeTabClick(index: Int, tab: TabItem)
    }

    interface OnTabSelectedListener {
        fun onTabSelected(index: Int, tab: TabItem)
        fun onTabUnselected(index: Int, tab: TabItem)
        fun onTabReselected(index: Int, tab: TabItem)
    }

    fun addTabSelectedListener(onTabSelectedListener: OnTabSelectedListener): HomeTabLayout {
        if (this.tabSelectedListeners == null) this.tabSelectedListeners = ArrayList()

        this.tabSelectedListeners!!.add(onTabSelectedListener)
        return this
    }

    fun setOnTabClickListener(tabClickListener: OnTabClickListener): HomeTabLayout {
        this.tabClickListener = tabClickListener
        return this
    }

    /**
     * Returns the first tab whose view tag equals the given string, or -1 if no tab matches.
     */
    fun getTabIndex(tag: String): Int {
        val n: Int = tabItems.size
        for (i in 0 until n) {
            val tmp = tabItems[i].tabView
            if (null != tmp.tag && tmp.tag == tag) {
                return i
            }
        }
        return -1
    }


    /**
     * 程序执行切换Tab的方法
     * @param index 标号从0开始
     */
    fun setCurrentTab(index: Int) {
        // A programmatic switch takes the same path as a tap, so OnTabClickListener can intercept
        // it and listeners are notified. An index outside tabItems throws.
        tabClickCallback.onPieceClick(pieceClickBackground, index)
    }

    /**
     * Unlike getTabIndex, this does not stop at the first match: every tab with this tag is run
     * through the handler in order.
     */
    fun setCurrentTab(tag: String) {
        val n: Int = tabItems.size
        var tmp: View
        for (i in 0 until n) {
            tmp = tabItems[i].tabView
            if (null != tmp.tag && tmp.tag == tag) {
                tabClickCallback.onPieceClick(pieceClickBackground, i)
            }
        }
    }

    fun getCurrentTabPosition(): Int {
        return currentTabPosition
    }

    fun getTabItem(index: Int): TabItem? {
        // Checks bounds against tabContainer.childCount, which is 0 until setupTabs adds the
        // views, so this returns null before setup.
        return if (index < 0 || index >= tabContainer.childCount) null else tabItems[index]
    }

    fun getTabItemByTag(tag: String): TabItem? {
        for (item in tabItems) {
            val tmp = item.tabView
            if (null != tmp.tag && tmp.tag == tag) {
                return item
            }
        }
        return null
    }

    fun getTabTag(index: Int): String? {
        // Uses the same bound as getTabItem; the cast throws if a tab's tag is not a String.
        return if (index < 0 || index >= tabContainer.childCount) null else tabItems[index].tabView.tag as String?
    }

    fun setTabSelected(tag: String, selected: Boolean) {
        val item = getTabItemByTag(tag)
        item?.setTabSelected(selected)
    }

    // ---------------------------------Tab切换监听配置END-------------------------------------

    private fun setViewSelected(view: View, selected: Boolean) {
        // For a ViewGroup, only its direct children are marked, not the group itself or deeper
        // descendants.
        if (view is ViewGroup) {
            val n = view.childCount
            for (i in 0 until n) {
                val childView = view.getChildAt(i)
                childView.isSelected = selected
            }
        } else {
            view.isSelected = selected
        }
    }


    /**
     * Holds the same list reference as the layout's fragments field.
     */
    private inner class TabPagerAdapter internal constructor(
        fm: FragmentManager,
        private val fragments: List<Fragment>
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    private inner class TabClickHandler : PieceClickImageView.OnPieceClickListener {

        override fun onPieceClick(v: View, index: Int) {
            if (null == tabClickListener) {
                // Installed lazily; the default never intercepts and does nothing before a click.
                tabClickListener = DefaultTabClickListener()
            }
            val item = tabItems[index]
            // onBeforeTabClick runs even when the click is then intercepted. An intercepted click
            // leaves the selection and currentTabPosition unchanged.
            tabClickListener!!.onBeforeTabClick(index, item)
            if (tabClickListener!!.interceptTabClick(index, item)) return

            // current tab has been selected
            if (currentTabPosition == index) {
                // Tapping the already-selected tab fires only onTabReselected and does not move
                // the pager.
                if (null != tabSelectedListeners && tabSelectedListeners!!.isNotEmpty()) {
                    for (selectedListener in tabSelectedListeners!!) {
                        selectedListener.onTabReselected(index, item!!)
                    }
                }
            } else {
                // Order: unmark the old tab, notify onTabUnselected, switch the page, mark the new
                // tab, then notify onTabSelected.
                val previousStrip = tabItems[currentTabPosition]
                setViewSelected(previousStrip.tabView, false)
                // notify tab unselected callback
                if (null != tabSelectedListeners && tabSelectedListeners!!.isNotEmpty()) {
                    for (selectedListener in tabSelectedListeners!!) {
                        selectedListener.onTabUnselected(currentTabPosition, tabItems[currentTabPosition])
                    }
                }

                // do swith
                pagerMainFrame.setCurrentItem(index, enableSlide)
                setViewSelected(item.tabView, true)

                // notify tab selected callback
                if (null != tabSelectedListeners && tabSelectedListeners!!.isNotEmpty()) {
                    for (selectedListener in tabSelectedListeners!!) {
                        selectedListener.onTabSelected(index, item)
                    }
                }
            }
            // Updated only after all callbacks, so getCurrentTabPosition still returns the old
            // index inside onTabUnselected and onTabSelected.
            currentTabPosition = index
        }

        private inner class DefaultTabClickListener : OnTabClickListener {
            override fun interceptTabClick(index: Int, tab: TabItem): Boolean {
                return false
            }

            override fun onBeforeTabClick(index: Int, tab: TabItem) {
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The parent's state is asserted non-null so it can be wrapped.
        val superState = super.onSaveInstanceState()!!
        val ss = SavedState(superState)
        ss.selectedPosition = currentTabPosition
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val s = state as SavedState
        super.onRestoreInstanceState(s.superState)
        // Restoring goes through the click path. For example, a saved 2 while the current index is
        // 0 unmarks tab 0, switches the pager to page 2 and fires both listener callbacks. A saved
        // 0 fires only onTabReselected. The tabs must already be added, or indexing tabItems
        // throws.
        setCurrentTab(s.selectedPosition)
    }

    class SavedState : BaseSavedState {

        /**
         * Written after the parent's data and read back in the same order.
         */
        internal var selectedPosition: Int = 0

        constructor(superState: Parcelable) : super(superState)

        /**
         * Reads the int only after super has consumed the parent's data; this order must match
         * writeToParcel.
         */
        private constructor(`in`: Parcel) : super(`in`) {
            this.selectedPosition = `in`.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(this.selectedPosition)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


}
