/*
 * Converts a GCJ-02 point to BD-09 by treating lng and lat as x and y, nudging their radius and
 * angle, then adding fixed offsets.
 */
package com.bralavia.component.location.convert

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 坐标系转换: 火星坐标(GCJ-02) 到 百度坐标(BD-09).
 */
object CoordinateTransform {

    private const val X_PI = Math.PI * 3000.0 / 180.0

    class LatLng2(val lat: Double, val lng: Double)

    @JvmStatic
    fun gcj02ToBd09(point: LatLng2): LatLng2 {
        val x = point.lng
        val y = point.lat
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) + 0.000003 * cos(x * X_PI)
        /**
         * lat takes the sine and lng the cosine, so the origin maps to lat 0.006, lng 0.0065.
         */
        return LatLng2(z * sin(theta) + 0.006, z * cos(theta) + 0.0065)
    }
}
