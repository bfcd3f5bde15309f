/*
 * Shows CityPickerDialog over the home screen with a small province, city and district tree built
 * here. It then picks one row at each level by name. Each pick replaces the dialog's list with the
 * next level's rows. The listener records the three names, and the dialog must be closed after the
 * district.
 */
package com.bralavia.union.base.dialog

import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.bralavia.union.AppDriver
import com.bralavia.union.global.mis.City
import com.bralavia.union.global.mis.District
import com.bralavia.union.global.mis.Province
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** U27: the region picker over an app page: a province, then its city, then its district are picked. */
@RunWith(RobolectricTestRunner::class)
class CityPickerDialogTest {
    /**
     * These helpers fill the model objects through their setters, so each test tree needs no JSON.
     */
    private fun district(id: String, name: String) = District().apply { districtId = id; districtName = name }
    private fun city(id: String, name: String, vararg d: District) = City().apply { cityId = id; cityName = name; district = arrayListOf(*d) }
    private fun province(id: String, name: String, vararg c: City) = Province().apply { provinceId = id; provinceName = name; city = arrayListOf(*c) }

    @Test
    fun picksProvinceCityAndDistrict() = AppDriver().use { d ->
        val home = d.login("13800000011") as FragmentActivity
        // One province has two cities and the second city has two districts, so each level's pick
        // is made among several rows.
        val provinces = listOf(province("11", "北京市", city("1101", "北京市", district("110105", "朝阳区"))),
            province("44", "广东省", city("4401", "广州市", district("440106", "天河区")), city("4403", "深圳市", district("440304", "福田区"), district("440305", "南山区"))))
        var picked = ""
        // show is never called here; the picker is found afterwards as the latest dialog.
        CityPickerDialog.newBuilder(home).withProvinceList(provinces).withListener(object : CityPickerDialog.OnCityPickListener {
            override fun onCityPicked(province: Province, city: City?, district: District?) {
                picked = "${province.provinceName} ${city?.cityName} ${district?.districtName}"
            }
        }).build()
        d.settle()
        fun pick(name: String) {
            // The list is looked up again on each pick, because its adapter changes from provinces
            // to cities to districts.
            val list = d.view<ListView>("city_listview", ShadowDialog.getLatestDialog().window!!.decorView)
            val position = (0 until list.adapter.count).first { rowName(list.adapter.getItem(it)) == name }
            // The adapter position is used as the child index, which matches as long as the list
            // hasn't scrolled.
            list.performItemClick(list.getChildAt(position), position, 0)
            d.settle(500)
        }
        pick("广东省")
        // After a province is picked, the list holds its cities, and a prompt tab appears beside
        // the province's name.
        assertTrue(d.texts().containsAll(listOf("广东省", "请选择", "广州市", "深圳市")))
        pick("深圳市")
        pick("南山区")
        assertEquals("广东省 深圳市 南山区", picked)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Matches a row by the name field of whichever model type the adapter holds at that level.
     * Anything else matches nothing, so first() throws.
     */
    private fun rowName(item: Any?) = when (item) { is Province -> item.provinceName; is City -> item.cityName; is District -> item.districtName; else -> null }
}
