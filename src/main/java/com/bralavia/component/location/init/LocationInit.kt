/*
 * Registered with @AutoBowArrow under target INIT_LOCATION. shoot() initializes the location
 * client through the LocationManager2 singleton.
 */
package com.bralavia.component.location.init

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.bralavia.component.location.LocationManager2

/**
 *
 * 定位模块初始化（application, bowarrow）.
 *
 */
@AutoBowArrow(target = "INIT_LOCATION")
class LocationInit : IAutoBowArrow {
    override fun shoot() {
        LocationManager2.getInstance().initClient()
    }
}
