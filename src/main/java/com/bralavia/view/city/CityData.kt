/*
 * Flattens a list of Province objects into lookup structures for a three-level picker: arrays and
 * maps of cities and districts keyed by concatenated names, plus nested lists indexed by province,
 * then city. loadProvinces fills all of these in one pass and presets the selected province, city
 * and district to the first entries. The maps are never cleared, so each later call adds to or
 * overwrites the earlier entries.
 */
package com.bralavia.view.city

import com.bralavia.union.global.mis.City
import com.bralavia.union.global.mis.District
import com.bralavia.union.global.mis.Province

class CityData() {

    var provinces: List<Province>? = ArrayList()

    /**
     * Cities of each province, keyed by province name.
     */
    var cityMap: MutableMap<String, Array<City?>> = HashMap()

    // Keyed by province name + city name
    var districtMap: MutableMap<String, Array<District?>> = HashMap()
    // Keyed by province name + city name + district name
    var fullDistrictMap: MutableMap<String, District> = HashMap()
    /**
     * Indexed by province position; each entry is that province's own city list.
     */
    var cityLists: MutableList<MutableList<City>>? = null
    /**
     * Indexed by province, then city position; each entry is that city's district list.
     */
    var districtLists: MutableList<MutableList<MutableList<District>>>? = null
    var provinceArray: Array<Province?>? = null

    var selectedProvince: Province? = null
    var selectedCity: City? = null
    var selectedDistrict: District? = null


    /**
     * On a null or empty list only provinces is replaced; the lists, arrays, maps and selections
     * keep their previous values.
     */
    fun loadProvinces(provinceBeanArrayList: List<Province>) {
        provinces = provinceBeanArrayList
        val provinceList = provinces
        if (provinceList != null && provinceList.isNotEmpty()) {
            cityLists = ArrayList(provinceList.size)
            districtLists = ArrayList(provinceList.size)
            if (provinceList.isNotEmpty()) {
                selectedProvince = provinceList[0]
                val cities = provinceList[0].city
                if (cities != null && cities.isNotEmpty()) {
                    selectedCity = cities[0]
                    val districts = cities[0].district
                    if (districts != null && districts.isNotEmpty())
                        selectedDistrict = districts[0]
                }
            }
            provinceArray = arrayOfNulls(provinceList.size)
            var j = 0
            while (j < provinceList.size) {
                val province = provinceList[j]
                val city = province.city
                // After the break below, the remaining slots of this array stay null, and those
                // cities get no districtMap entry.
                val citys = arrayOfNulls<City>(city.size)
                var i = 0
                while (i < city.size) {
                    citys[i] = city[i]

                    val district = city[i].district

                    // Stops at the first city without district data
                    if (district == null) {
                        break
                    }
                    val districts = arrayOfNulls<District>(district.size)
                    for (k in district.indices) {
                        val districtItem: District = district[k]
                        districts[k] = districtItem
                        // Key is plain concatenation with no separator, e.g. province "P", city
                        // "C", district "D" gives "PCD".
                        fullDistrictMap[province.provinceName + citys[i]!!.cityName + district[k].districtName] = districtItem
                    }
                    districtMap[province.provinceName + citys[i]?.cityName] = districts
                    i++
                }
                cityMap[province.provinceName ?: ""] = citys
                cityLists!!.add(city)

                // Unlike the loop above, this adds every city's district list, without stopping at
                // a null one.
                val cityList = ArrayList<MutableList<District>>(city.size)
                for (m in city.indices) {
                    val cityItem: City = city[m]
                    cityList.add(cityItem.district)
                }
                districtLists!!.add(cityList)
                provinceArray!![j] = province
                j++
            }
        }
    }
}
