/*
 * A three-level province, city and district picker that shows one ListView at a time and switches
 * its adapter as the user drills down. Tapping a row goes to selectItem, which updates the tab
 * labels and adapters and then posts a message to MessageHandler. The handler stores the next
 * list, swaps the adapter in, advances level, and slides the underline to the active tab. The
 * chosen result reaches CitySelectListener either directly from selectItem or through
 * notifySelection. Callers supply data with setProvinceData and may then restore a previous choice
 * with selectByIds.
 */
package com.bralavia.view.city

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.miretor.stl.ui.view.BaseCustomView
import com.miretor.stl.util.StringUtils
import com.bralavia.component.util.ToastUtils
import com.bralavia.union.base.R
import com.bralavia.union.global.mis.City
import com.bralavia.union.global.mis.District
import com.bralavia.union.global.mis.Province
import com.bralavia.view.city.adapter.CityAdapter
import com.bralavia.view.city.adapter.DistrictAdapter
import com.bralavia.view.city.adapter.ProvinceAdapter

class CityPickerView : BaseCustomView {
    private lateinit var cityListView: ListView
    private lateinit var proTv: TextView
    private lateinit var cityTv: TextView
    private lateinit var areaTv: TextView
    private var repository: CityData? = null
    private lateinit var selectedLine: View
    private var provinceAdapter: ProvinceAdapter? = null
    private var cityAdapter: CityAdapter? = null
    private var districtAdapter: DistrictAdapter? = null
    private var provinces: List<Province>? = null
    private var cities: List<City>? = null
    private var districts: List<District>? = null
    /**
     * Which tab and list are active: 0 is provinces, 1 is cities and 2 is districts. selectItem
     * uses it to decide how to read a tapped position, and the handler moves it forward.
     */
    private var level = 0 //index for selected tab

    /**
     * When true, picking a city reports the result at once with a null district, and selectByIds
     * stops before the district level.
     */
    private var autoSelect: Boolean = false

    private var listener: CitySelectListener? = null
    fun setOnCityItemClickListener(listener: CitySelectListener) {
        this.listener = listener
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getRootLayoutId(): Int = R.layout.pop_citypicker

    override fun initViews(root: View) {
        cityListView = findViewById<ListView>(R.id.city_listview)

        proTv = findViewById<TextView>(R.id.province_tv)
        cityTv = findViewById<TextView>(R.id.city_tv)
        areaTv = findViewById<TextView>(R.id.area_tv)
        selectedLine = findViewById<View>(R.id.selected_line)
    }


    /**
     * A CityData repository is created here only if none exists yet. Each tab click refills the
     * list with that tab's stored adapter and scrolls to its remembered row. It also resets the
     * list height and level, refreshes tab visibility and moves the underline.
     */
    override fun initListeners(root: View) {
        if (repository == null) {
            repository = CityData()
        }
        proTv.setOnClickListener {
            setListViewHeight(provinces)
            level = 0
            provinceAdapter?.let {
                cityListView.adapter = it
                if (it.selectedPosition != -1) {
                    cityListView.setSelection(it.selectedPosition)
                }
            }
            updateTabVisibility()
            postSelectionAnimation()
        }
        cityTv.setOnClickListener {
            setListViewHeight(cities)
            level = 1
            cityAdapter?.let {
                cityListView.adapter = it
                if (it.selectedPosition != -1) {
                    cityListView.setSelection(it.selectedPosition)
                }
            }
            updateTabVisibility()
            postSelectionAnimation()
        }
        areaTv.setOnClickListener {
            setListViewHeight(districts)
            level = 2
            districtAdapter?.let {
                cityListView.adapter = it
                if (it.selectedPosition != -1) {
                    cityListView.setSelection(it.selectedPosition)
                }
            }
            updateTabVisibility()
            postSelectionAnimation()
        }


        cityListView.setOnItemClickListener { _, _, position, _ -> selectItem(position) }

    }

    /**
     * The adapter for the next level is built at once, but the lists, the list view's adapter and
     * level change only when the handler runs the posted message later.
     */
    private fun selectItem(position: Int) {
        when (level) {
            0 -> {
                val province = provinceAdapter!!.getItem(position)
                if (province != null) {
                    proTv.text = province.provinceName
                    cityTv.text = "请选择"
                    provinceAdapter!!.selectPosition(position)
                    provinceAdapter!!.notifyDataSetChanged()
                    if (!province.city.isNullOrEmpty()) {
                        cityAdapter = CityAdapter(context)
                        cityAdapter?.items = province.city
                        // Message 1 carries the city list, and the handler then stores it in
                        // cities and switches to level 1.
                        handler.sendMessage(Message.obtain(handler, 1, province.city))
                    } else listener?.onCitySelected(province, null, null)
                }
            }
            1 -> {
                val city = cityAdapter?.getItem(position)
                if (city != null) {
                    cityTv.text = city.cityName
                    areaTv.text = "请选择"
                    cityAdapter!!.selectPosition(position)
                    cityAdapter!!.notifyDataSetChanged()
                    districtAdapter = DistrictAdapter(context)
                    districtAdapter!!.items = city.district
                    // The handler stores the districts and shows them, but only if the list is
                    // non-empty.
                    handler.sendMessage(Message.obtain(handler, 2, city.district))
                    if (autoSelect) {
                        // With autoSelect, notifySelection reports the province and city with a
                        // null district even when districts exist.
                        notifySelection(null)
                    } else if (city.district.isNullOrEmpty()) {
                        // The province is found by the province adapter's selected index, so that
                        // index must already have been set at level 0.
                        listener?.onCitySelected(provinces!![provinceAdapter!!.selectedPosition], city, null)
                    }
                }
            }
            2 -> {
                val district = districtAdapter?.getItem(position)
                districtAdapter!!.selectPosition(position)
                // Message 3 only scrolls the list to the tapped row. The selection is reported
                // synchronously through notifySelection.
                handler.sendMessage(Message.obtain(handler, 3, position))
                if (null != district) {
                    notifySelection(district)
                }
            }
        }
    }

    /**
     * load from local
     */
    private fun loadProvinces() {
        // Reads from the repository rather than from the list passed to setProvinceData, which was
        // loaded into the repository only if it was empty. An empty or null result shows a toast
        // and leaves the adapter unchanged.
        provinces = repository!!.provinces
        if (null == provinces || provinces!!.isEmpty()) {
            ToastUtils.showToast("解析本地城市数据失败！")
            return
        }
        provinceAdapter = ProvinceAdapter(context)
        // The cast requires the repository to return a mutable list at runtime.
        provinceAdapter!!.items = provinces as MutableList<Province>
        cityListView.adapter = provinceAdapter
    }

    /**
     * @param provinces
     * @param autoSelect whether choosing a city completes the selection without a district.
     */
    fun setProvinceData(provinces: List<Province>,
            autoSelect: Boolean = false) {
        // A new CityData replaces any earlier repository. The given provinces are loaded only when
        // the new repository reports no provinces of its own.
        repository = CityData()
        this.autoSelect = autoSelect
        if (repository?.provinces!!.isEmpty()) {
            repository?.loadProvinces(provinces)
        }
        postSelectionAnimation()
        // Passing -1 shows only the province tab, the same as level 0.
        setTabVisibility(-1)
        loadProvinces()
        setListViewHeight(provinces)
    }

    @JvmOverloads
    fun setData(provinces: List<Province>) {
        setProvinceData(provinces)
    }

    /**
     * Replays the same steps a user would take by setting level by hand before each selectItem
     * call. This is needed because the handler's own level change has not run yet at that point.
     * An id that matches nothing falls back to position 0. For an unknown provinceId, the first
     * province is selected, the map has no "city" entry, and the method returns there.
     */
    fun selectByIds(provinceId: String?, cityId: String?, districtId: String?) {
        if (StringUtils.isEmpty(provinceId)) return
        level = 0
        val provinceStruct = findProvincePosition(provinceId)
        selectItem(provinceStruct["position"] as Int)

        // A missing "city" key, or a province without cities, ends the replay after the province
        // level.
        val cities = provinceStruct["city"] as List<City>? ?: return
        level = 1

        val cityStruct = findCityPosition(cities, cityId)
        selectItem(cityStruct["position"] as Int)
        if (autoSelect)
            return

        val districts = cityStruct["district"] as List<District>? ?: return
        level = 2
        val districtStruct = findDistrictPosition(districts, districtId)
        selectItem(districtStruct["position"] as Int)
    }


    /**
     * find province index
     */
    private fun findProvincePosition(provinceId: String?): Map<String, Any?> {
        // The map always holds "position", and holds "city" only when a match is found. If
        // provinces is null, the !! throws inside the try block and the default position 0 is
        // returned.
        val result = HashMap<String, Any?>()

        result["position"] = 0
        try {
            val data = provinces!!
            for (i in data.indices) {
                if (StringUtils.equals(provinceId, data[i].provinceId)) {
                    result["position"] = i
                    result["city"] = data[i].city
                    break
                }
            }
        } catch (e: Exception) {
        }

        return result
    }

    /**
     * find city index
     *
     * @param cityId
     * @param cities
     * @return map holding the city's position and its districts
     */
    private fun findCityPosition(cities: List<City>,
            cityId: String?): Map<String, Any?> {
        // "district" is present only on a match, so a caller that gets no key stops at the city
        // level.
        val result = HashMap<String, Any?>()
        result["position"] = 0
        try {
            val size = cities.size
            for (i in 0 until size) {
                if (StringUtils.equals(cityId, cities[i].cityId)) {
                    result["position"] = i
                    result["district"] = cities[i].district
                    break
                }
            }
        } catch (e: Exception) {
        }

        return result
    }

    /**
     *
     * find area index
     *
     * @param districtId
     * @param districts
     * @return map holding the district's position
     */
    private fun findDistrictPosition(districts: List<District>,
            districtId: String?): Map<String, Any?> {
        // Only "position" is returned. An unmatched or null districtId gives 0, so the first
        // district is chosen.
        val result = HashMap<String, Any?>()
        result["position"] = 0
        try {
            for (i in districts.indices) {
                if (StringUtils.equals(districtId, districts[i].districtId)) {
                    result["position"] = i
                    break
                }
            }
        } catch (e: Exception) {
        }

        return result
    }

    private fun postSelectionAnimation() {

        // The code is posted so it runs after layout, when the tab's x and measuredWidth hold real
        // values for the animator.
        post {
            when (level) {
                0 -> {
                    createLineAnimator(proTv).start()
                }
                1 -> {
                    createLineAnimator(cityTv).start()
                }
                2 -> {
                    createLineAnimator(areaTv).start()
                }
            }
        }
    }

    /**
     * animate
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun createLineAnimator(
            textView: TextView): AnimatorSet {

        // Animates the underline's "X" property from its current position to the target tab's left
        // edge.
        val animatorX = ObjectAnimator.ofFloat(
                selectedLine, "X", selectedLine.x, textView.x)
        val lp = selectedLine.layoutParams

        // Width cannot be animated as a property here, so each frame writes the value back into
        // the same LayoutParams and reassigns them to trigger a relayout.
        val animatorWidth = ValueAnimator.ofInt(lp.width, textView.measuredWidth)
        animatorWidth.addUpdateListener(
                { animation ->
                    val value = animation.getAnimatedValue() as Int

                    lp.width = value
                    selectedLine.layoutParams = lp
                })
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = androidx.interpolator.view.animation.FastOutLinearInInterpolator()
        // Position and width move together, so the line slides and resizes to fit the new tab in
        // one motion.
        animatorSet.playTogether(animatorX, animatorWidth)
        return animatorSet
    }

    private fun updateTabVisibility() {
        // Driven by the stored data rather than by level, so a tab stays hidden while its list is
        // null or empty. The district tab also requires cities to be present.
        proTv.visibility = if (provinces.isNullOrEmpty()) View.GONE else View.VISIBLE
        val hasCities = !cities.isNullOrEmpty()
        cityTv.visibility = if (hasCities) View.VISIBLE else View.GONE
        areaTv.visibility = if (hasCities && !districts.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Looks up the chosen province and city from each adapter's selectedPosition within the
     * provinces and cities lists. These lists are refreshed by the handler, not by selectItem.
     * Nothing is reported unless a city resolves and either a district was given or autoSelect is
     * on. When it does report, a listener must be set and a province must resolve, or the !!
     * throws.
     */
    private fun notifySelection(district: District?) {
        val selectedProvince = provinces
                ?.takeIf { it.isNotEmpty() }
                ?.let { data ->
                    provinceAdapter
                            ?.takeIf { it.selectedPosition != -1 }
                            ?.selectedPosition
                            ?.let { index -> data[index] }
                }

        val selectedCity = cities
                ?.takeIf { it.isNotEmpty() }
                ?.let { data ->
                    cityAdapter
                            ?.takeIf { it.selectedPosition != -1 }
                            ?.selectedPosition
                            ?.let { index -> data[index] }
                }

        selectedCity
                ?.takeIf { district != null || autoSelect }
                ?.let { validCity ->
                    listener!!.onCitySelected(
                            selectedProvince!!,
                            validCity,
                            district
                    )
                }
    }


    /**
     * Shows every tab up to and including mLevel. Any value outside -1 to 2 leaves visibility
     * unchanged.
     */
    private fun setTabVisibility(mLevel: Int) {
        when (mLevel) {
            -1, 0 -> {
                proTv.visibility = View.VISIBLE
                cityTv.visibility = View.GONE
                areaTv.visibility = View.GONE
            }
            1 -> {
                proTv.visibility = View.VISIBLE
                cityTv.visibility = View.VISIBLE
                areaTv.visibility = View.GONE
            }
            2 -> {
                proTv.visibility = View.VISIBLE
                cityTv.visibility = View.VISIBLE
                areaTv.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Runs on the looper of the thread that created the handler. It applies the data carried by
     * selectItem's messages, and returns true so each message counts as handled.
     */
    private inner class MessageHandler : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {

            when (msg.what) {
                -1, 0 -> {
                    provinces = msg.obj as List<Province>
                    provinceAdapter!!.notifyDataSetChanged()
                    cityListView.adapter = provinceAdapter
                }
                1 -> {
                    cities = msg.obj as List<City>
                    cityAdapter!!.notifyDataSetChanged()
                    // An empty list keeps the current adapter and level, so the picker stays on
                    // the previous level.
                    if (null != cities && cities!!.size > 0) {
                        cityListView.adapter = cityAdapter
                        level = 1
                    }
                    setListViewHeight(cities)
                }
                2 -> {
                    districts = msg.obj as List<District>
                    districtAdapter!!.notifyDataSetChanged()
                    if (null != districts && districts!!.size > 0) {
                        cityListView.adapter = districtAdapter
                        level = 2
                    }
                    setListViewHeight(districts)
                }
                3 -> {

                    val pos = msg.obj as Int
                    cityListView.setSelection(pos)
                }
            }
            // Visibility follows level, which may have just moved forward, and then the underline
            // is animated to match.
            setTabVisibility(level)
            postSelectionAnimation()
            return true
        }

    }

    /**
     * Handler(Callback) binds to the looper of the constructing thread, normally the main thread
     * for a view.
     */
    private val handler = Handler(MessageHandler())

    private fun setListViewHeight(datas: List<*>?) {
        val h: Int
        try {
            h = getItemHeightPx(context)
        } catch (e: Exception) {
            return
        }

        // The list is sized to show five and a half rows, so a partly visible row hints that more
        // can be scrolled. For example, at density 3 a row is 147 px and the list is 808 px.
        val totalH = (h * 5.5).toInt()
        try {
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalH)
            cityListView.layoutParams = lp
        } catch (e: Exception) {
        }

    }

    private fun getItemHeightPx(context: Context?): Int {
        // A row is 49 dp converted to pixels and rounded by adding 0.5 before truncating. For
        // example, 49 × 2.75 + 0.5 = 135.25 gives 135 px.
        return if (null == context) ViewGroup.LayoutParams.WRAP_CONTENT else (context.resources.displayMetrics.density * 49 + 0.5f).toInt()
    }

}
