/*
 * Serves app settings and region data from a two-level cache. Each getter checks the MEMORY cache,
 * then the APP cache, and copies an APP hit up into memory. If both miss, it falls back to an
 * empty model. The save methods write both levels, so later reads stop at memory. saveAreaInfo
 * also drops the derived "all" province list, so getProvinceListWithAll rebuilds it from the new
 * data. Network results arrive by callback through ApiClient.get or Http.client.
 */
package com.bralavia.union.global.data

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.miretor.stl.http.callback.Callback
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.DefaultBizHttpCallback
import com.bralavia.component.http.Http
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.cache.CacheManager
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.global.data.model.AppDefaultInfo
import com.bralavia.union.global.data.model.AppUpdateInfo
import com.bralavia.union.global.data.model.AreaInfo
import com.bralavia.union.global.data.model.SpreadData
import com.bralavia.union.global.mis.City
import com.bralavia.union.global.mis.District
import com.bralavia.union.global.mis.Province
import java.io.File

class AppConfigRepository :  ApiClient(){

    /**
     * Each key names the same entry in both the MEMORY and APP caches; areaAllKey stores only the
     * province list derived from the areaKey data.
     */
    companion object {
        private var defaultKey = "default"
        private var areaKey = "area_data"
        private var areaAllKey = "area_data_all"
    }

    fun getDefaultInfo(): AppDefaultInfo {
        return CacheManager.MEMORY.get(defaultKey, AppDefaultInfo::class.java)
                ?: CacheManager.APP.get(defaultKey, AppDefaultInfo::class.java)?.also {
                    CacheManager.MEMORY.put(defaultKey, it)
                }
                ?: run {
                    // The call returns at once with an all-null AppDefaultInfo; the fetch finishes
                    // later through its callback, so only a later call sees the fetched values.
                    fetchAppDefaultInfo()
                    AppDefaultInfo()
                }
    }


    /**
     * 获取区域数据
     */
    fun getAreaInfo(): AreaInfo {
        return CacheManager.MEMORY.get(areaKey, AreaInfo::class.java)
                ?: CacheManager.APP.get(areaKey, AreaInfo::class.java)?.also {
                    CacheManager.MEMORY.put(areaKey, it)
                }
                ?: AreaInfo()
    }

    /**
     * 数据所有数组里面塞了个对象，表示全部
     */
    fun getProvinceListWithAll(): List<Province>? {
        (CacheManager.APP.get(areaAllKey, ProvinceListType().type) as ArrayList<Province>?)?.let {
            if (it.isNotEmpty()) {
                return it
            }
        }
        return getAreaInfo().province.run {
            if (isNotEmpty()) {
                // The JSON round trip builds a separate copy, so inserting the "all" entries does
                // not change the province list held by the cached AreaInfo.
                val provinceListWithAll = JSON.parseObject(JSON.toJSONString(this), ProvinceListType())
                val cityWithAll = City().apply {
                    cityName = "全部"
                    cityId = "all"
                }
                val districtWithAll = District().apply {
                    districtName = "全部"
                    districtId = "all"
                }
                // One District instance is shared by every city and one City by every province.
                // Example: a province with 2 cities of 3 districts each ends with 3 cities, "全部"
                // first, and each real city gets 4 districts, "全部" first.
                provinceListWithAll.forEach { province ->
                    province.city.forEach { city ->
                        city.district.add(0, districtWithAll)
                    }
                    province.city.add(0, cityWithAll)
                }
                CacheManager.APP.put(areaAllKey, provinceListWithAll)
                return provinceListWithAll
            }
            // An empty province list is returned as it is and nothing is cached, so the next call
            // tries again.
            this
        }
    }

    /**
     * 返回一个新的只有名字和id的省份数组
     */
    fun getProvinceBasics(): List<Province> {
        // Only the id and name are copied into new Province objects, so changes to the result do
        // not reach the cached province data.
        return ArrayList<Province>().apply {
            getAreaInfo().province.forEach {
                add(Province().also { target ->
                    target.provinceId = it.provinceId
                    target.provinceName = it.provinceName
                })
            }
        }
    }

    /**
     * Subclassing TypeReference keeps the ArrayList<Province> generic type at runtime for fastjson
     * and the cache read.
     */
    class ProvinceListType : TypeReference<ArrayList<Province>>()


    fun fetchAppDefaultInfo() {
        this.get(
            url = "${AppConfig.BASE_URL}common/appDefaultInfo",
            callback = object : DefaultBizHttpCallback<AppDefaultInfo>() {
                // A null response is passed on too, but saveAppDefaultInfo refuses to store it, so
                // the cached defaults stay unchanged.
                override fun onBizData(appDefaultInfo: AppDefaultInfo?) {
                    saveAppDefaultInfo(appDefaultInfo)
                }
            })
    }

    fun doNothing() {}

    fun saveAppDefaultInfo(appDefaultInfo: AppDefaultInfo?): Boolean {
        return if (appDefaultInfo == null) {
            Logger.e("UserHelper 警告！appDefaultInfo为空，不允许保存")
            false
        } else {
            CacheManager.MEMORY.put(defaultKey, appDefaultInfo)
            CacheManager.APP.put(defaultKey, appDefaultInfo)
            true
        }
    }

    /**
     * Matches the first province whose id equals provinceId; an unknown id gives a new empty list.
     */
    fun getCitiesOf(provinceId: String): List<City> {
        getAreaInfo().province.forEach {
            if (StringUtils.isEqual(provinceId, it.provinceId)) {
                return it.city
            }
        }
        return ArrayList()
    }

    /**
     * Looks for the city only inside the given province, so a cityId from another province gives
     * an empty list.
     */
    fun getDistrictsOf(provinceId: String, cityId: String): List<District> {
        getCitiesOf(provinceId).forEach {
            if (StringUtils.isEqual(cityId, it.cityId)) {
                return it.district
            }
        }
        return ArrayList()
    }

    fun saveAreaInfo(areaInfo: AreaInfo?): Boolean {
        return if (areaInfo == null) {
            Logger.e("areaInfo为空，不允许保存")
            false
        } else {

            // Example: with nothing cached, getAreaInfo gives dateVersion null, so incoming data
            // whose dateVersion is also null is treated as unchanged and not stored.
            if (areaInfo.dateVersion == getAreaInfo().dateVersion) {
                Logger.info("地区数据版本未变更，不更新本地数据")
                false
            } else {
                CacheManager.MEMORY.put(areaKey, areaInfo)
                CacheManager.APP.put(areaKey, areaInfo)
                // Removing the derived list makes the next getProvinceListWithAll rebuild it from
                // the new provinces instead of returning the old ones.
                CacheManager.APP.remove(areaAllKey)
                true
            }
        }
    }

    fun fetchAppUpdateInfo(callback: BizResponseCallback<AppUpdateInfo>) {
        val url = if (AppContext.isInitialized()) {
            "https://download.app.example/mobile/android/union/version/config_test.json"
        } else {
            "https://download.app.example/mobile/android/union/version/config.json"
        }
        Http.client.get(url).execute(callback)
    }

    fun downloadApk(url: String, dirPath: File, callback: Callback<File>) {
        // Every download uses the same cache key, "union.apk", inside dirPath.
        Http.client.download(url).storeDir(dirPath).cacheKey("union.apk").execute(callback)
    }

    fun fetchSpreadData(spreadInfo:String,callback: DefaultBizHttpCallback<SpreadData>){
    }

}
