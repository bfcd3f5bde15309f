/*
 * Runs an AMap location client in continuous high-accuracy mode and copies the first successful
 * fix into a GeoAddress shared through the companion object. initClient has to come first: it
 * builds the client, attaches the listener and option, then starts locating, while startLocation
 * alone does nothing until then. On an errorCode of 0 the listener logs the data, posts
 * LOCATION_SUCCESS on the event bus and stops the client; failures are only logged. destroy
 * releases the client so that initClient can build a new one.
 */
package com.bralavia.component.location

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.util.Logger
import com.miretor.stl.util.json.JsonUtils
import com.bralavia.component.location.model.GeoAddress
import com.bralavia.component.util.AppContext

class LocationManager2 {

    private var client: AMapLocationClient? = null
    private var clientOption: AMapLocationClientOption? = null

    fun stopLocation() {
        // Callable only while a client exists, since the non-null assertion throws otherwise; the
        // listener calls it after each successful fix.
        client!!.stopLocation()
    }

    /**
     * 初始化
     */
    fun initClient() {
        client = AMapLocationClient(AppContext.getContext())
        clientOption = createClientOption()
        // Listener and option are attached before startLocation so that the first fix already
        // reports to the listener with these settings.
        client!!.setLocationListener(locationListener)
        client!!.setLocationOption(clientOption)
        startLocation()
    }

    /**
     * 开始定位
     */
    fun startLocation() {
        client?.startLocation()
    }

    fun destroy() {
        if (null != client) {
            client!!.stopLocation()
            client!!.onDestroy()
            client = null
            clientOption = null
        }
    }

    /**
     * 创建客户端选项配置
     */
    private fun createClientOption(): AMapLocationClientOption {
        val option = AMapLocationClientOption()
        //设置定位模式
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isGpsFirst = false
        option.httpTimeOut = 30000
        //设置定位间隔,单位毫秒
        option.interval = 10000
        option.isNeedAddress = true
        //设置是否单次定位
        option.isOnceLocation = false
        option.isOnceLocationLatest = false
        // Called on the class rather than on option, so the protocol is not part of this option
        // object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
        //设置是否使用传感器
        option.isSensorEnable = false
        //设置是否开启wifi扫描
        option.isWifiScan = true
        //设置是否使用缓存定位
        option.isLocationCacheEnable = true
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT)
        return option
    }

    /**
     * 定位结果回调
     */
    private val locationListener = AMapLocationListener { location ->
        if (null != location) {
            if (location.errorCode == 0) {
                // Updates the shared GeoAddress in place, so callers holding the object returned
                // by getLocationData see the new values.
                getLocationData().update(
                    location.longitude.toDouble(),       //经度
                    location.latitude.toDouble(),         //纬度
                    location.province,          //省
                    location.city,          //市
                    location.district,      //区
                    location.street,        //街道
                    location.adCode,        //城市编码
                    location.streetNum,     //街道号
                    location.address    //详细地址
                )
                Logger.d("定位"+JsonUtils.toJson(getLocationData()))
                EventBusManager.postAction(LocationEvents.LOCATION_SUCCESS)
                // Stopping after the first success turns the 10 s continuous mode into one fix per
                // startLocation, while failures leave the client polling.
                stopLocation()
            } else {
                Logger.e(
                    "定位失败 错误码=%s 错误信息=%s 错误描述=%s",
                    location.errorCode,
                    location.errorInfo,
                    location.locationDetail
                )
            }
        }
    }

    companion object {

        private var instance: LocationManager2? = null

        /**
         * Shared by every instance, and a default GeoAddress until a fix or setLocationData fills
         * or replaces it.
         */
        private var locationData: GeoAddress = GeoAddress()

        /**
         * 获取定位信息
         */
        fun getLocationData(): GeoAddress {
            return locationData
        }

        /**
         * 设置定位信息
         */
        fun setLocationData(data: GeoAddress) {
            locationData = data
        }

        /**
         * 获取实例对象
         *
         * @return 当前持有的实例对象
         */
        fun getInstance(): LocationManager2 {
            // Double-checked: the outer test skips the lock once the instance exists, and the
            // inner test stops two threads that both passed the outer one from each creating an
            // instance.
            if (null == instance) {
                synchronized(LocationManager2::class.java) {
                    if (null == instance) {
                        instance = LocationManager2()
                    }
                }
            }
            return instance!!
        }
    }
}
