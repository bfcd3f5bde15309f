/*
 * Declares lookups for province lists, for cities by province and for districts by province and
 * city, plus clearCache, which InitGlobal calls at splash.
 */
package com.bralavia.union.global.mis

/**
 * 省市区数据仓库，实现通过 MisService 注册。
 */
interface RegionRepository {
    fun getHotProvinces(): List<Province>?

    fun getOpenProvinces(): List<Province>?

    fun getProvinces(): List<Province>?

    fun getCities(provinceId: String): List<City>?

    fun getDistricts(provinceId: String, cityId: String): List<District>?

    fun clearCache()
}
