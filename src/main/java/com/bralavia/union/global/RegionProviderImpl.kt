/*
 * Implements RegionRepository by passing each query to a private AppConfigRepository. All
 * provinces come from getAreaInfo(), hot provinces from getProvinceListWithAll() and open
 * provinces from getProvinceBasics(), while cities and districts are looked up by id. clearCache()
 * only calls repository.doNothing().
 */
package com.bralavia.union.global

import com.bralavia.union.global.data.AppConfigRepository
import com.bralavia.union.global.mis.City
import com.bralavia.union.global.mis.District
import com.bralavia.union.global.mis.Province
import com.bralavia.union.global.mis.RegionRepository

class RegionProviderImpl : RegionRepository {

    private val repository = AppConfigRepository()

    override fun clearCache() {
        repository.doNothing()
    }

    override fun getProvinces(): List<Province>? {
        return repository.getAreaInfo().province
    }

    override fun getHotProvinces(): List<Province>? {
        return repository.getProvinceListWithAll()
    }

    override fun getOpenProvinces(): List<Province>? {
        return repository.getProvinceBasics()
    }

    override fun getCities(provinceId: String): List<City>? {
        return repository.getCitiesOf(provinceId)
    }

    /**
     * A district lookup needs both the province id and the city id, and returns the repository's
     * result as given, including null.
     */
    override fun getDistricts(provinceId: String, cityId: String): List<District>? {
        return repository.getDistrictsOf(provinceId, cityId)
    }
}
