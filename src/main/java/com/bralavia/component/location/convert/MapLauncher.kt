/*
 * Starts navigation, route planning or point display in external map apps through VIEW intents
 * whose URIs carry the destination, or opens the in-app MapActivity with the same place as extras.
 * Each external launcher first scans the installed packages for its app's package name. When that
 * package is absent, the launcher shows a toast and returns, except showPoiInAmap, which falls
 * back to MapActivity. Every method adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, then calls startActivity on that context.
 */
package com.bralavia.component.location.convert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bralavia.component.location.MapActivity
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.ToastUtils

/**
 *
 * 唤起地图软件工具类.
 *
 */
object MapLauncher {

    /**
     * Same string as Intent.ACTION_VIEW. The package constants below are the names the installed
     * checks compare against.
     */
    const val ACTION_VIEW = "android.intent.action.VIEW"
    const val AMAP_PACKAGE = "com.autonavi.minimap"
    const val BAIDU_PACKAGE = "com.baidu.BaiduMap"
    const val TENCENT_PACKAGE = "com.tencent.map"

    @JvmStatic
    fun navigateToPoi(context: Context, poiname: String, lat: Double, lng: Double) {
        // Opens the in-app map screen without any installed-app check. The extra keys destination,
        // latitude and longitude match those built in the showPoiInAmap fallback.
        val intent = Intent(context, MapActivity::class.java)
        intent.putExtra("destination", poiname)
        intent.putExtra("latitude", lat)
        intent.putExtra("longitude", lng)
        // Android refuses startActivity from a non-Activity context, such as the application
        // context, unless the intent asks for a new task. An Activity context launches into its
        // own task.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 是否安装了高德地图.
     */
    @JvmStatic
    fun isAmapInstalled(): Boolean {
        // Fetches the full installed-package list on every call and compares names one by one,
        // returning on the first match. A null list counts as not installed.
        val packageInfoList = AppContext.getContext().getPackageManager().getInstalledPackages(0)
        if (packageInfoList != null) {
            for (packageInfo in packageInfoList) {
                if (packageInfo.packageName == AMAP_PACKAGE) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 是否安装了百度地图.
     */
    @JvmStatic
    fun isBaiduInstalled(): Boolean {
        // Same scan as isAmapInstalled, matched against BAIDU_PACKAGE.
        val packageInfoList = AppContext.getContext().getPackageManager().getInstalledPackages(0)
        if (packageInfoList != null) {
            for (packageInfo in packageInfoList) {
                if (packageInfo.packageName == BAIDU_PACKAGE) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 是否安装了腾讯地图.
     */
    @JvmStatic
    fun isTencentInstalled(): Boolean {
        // Same scan, matched against TENCENT_PACKAGE.
        val packageInfoList = AppContext.getContext().getPackageManager().getInstalledPackages(0)
        if (packageInfoList != null) {
            for (packageInfo in packageInfoList) {
                if (packageInfo.packageName == TENCENT_PACKAGE) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 使用高德地图驾车导航.
     *
     * @param context
     * @param lat 纬度（高德坐标系）
     * @param lng 经度（高德坐标系）
     */
    @JvmStatic
    fun navigateByAmap(context: Context, lat: Double, lng: Double) {
        if (!isAmapInstalled()) {
            ToastUtils.showToast("请先安装高德地图客户端")
            return
        }
        // Doubles are appended with their default toString, so lat 39.9 and lng 116.4 give
        // lat=39.9&lon=116.4. Unlike routeByAmap, sourceApplication here is the fixed value amap.
        val uri = Uri.parse("androidamap://navi?sourceApplication=amap&lat=" + lat + "&lon=" + lng + "&dev=0")
        val intent = Intent(ACTION_VIEW, uri)
        // setPackage limits resolution to AMAP_PACKAGE, so no chooser or other app handles the
        // URI.
        intent.setPackage(AMAP_PACKAGE)
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 使用高德地图路线规划.
     *
     * @param context
     * @param lat 纬度（高德坐标系）
     * @param lng 经度（高德坐标系）
     */
    @JvmStatic
    fun routeByAmap(context: Context, dname: String, lat: Double, lng: Double) {
        if (!isAmapInstalled()) {
            ToastUtils.showToast("请先安装高德地图客户端")
            return
        }
        // This app's own package name is sent as the URI's sourceApplication.
        val sourceApplication = AppContext.application.packageName
        val uri = Uri.parse(("amapuri://route/plan/?dlat=" + lat
                + "&dlon=" + lng
                + "&dname=" + dname
                + "&dev=0&t=0&sourceApplication=" + sourceApplication))
        val intent = Intent(ACTION_VIEW, uri)
        intent.setPackage(AMAP_PACKAGE)
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 在高德地图中显示标记.
     *
     * @param context
     * @param poiname 地点详细
     * @param lat 纬度（高德坐标系）
     * @param lng 经度（高德坐标系）
     */
    @JvmStatic
    fun showPoiInAmap(context: Context, poiname: String, lat: Double, lng: Double) {
        val intent: Intent
        // Without the app installed, this falls back to MapActivity with the same extras as
        // navigateToPoi instead of showing a toast.
        if (!isAmapInstalled()) {
            intent = Intent(context, MapActivity::class.java)
            intent.putExtra("destination", poiname)
            intent.putExtra("latitude", lat)
            intent.putExtra("longitude", lng)
        } else {
            val sourceApplication = AppContext.application.packageName
            val uri = Uri.parse(("androidamap://viewMap?sourceApplication=" + sourceApplication
                    + "&lat=" + lat
                    + "&lon=" + lng
                    + "&poiname=" + poiname
                    + "&dev=0"))
            intent = Intent(ACTION_VIEW, uri)
            intent.setPackage(AMAP_PACKAGE)
        }
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 使用百度地图导航.
     *
     * @param context
     */
    @JvmStatic
    fun routeByBaidu(context: Context, dname: String, lat: Double, lng: Double) {
        if (!isBaiduInstalled()) {
            ToastUtils.showToast("请先安装百度地图客户端")
            return
        }
        // The incoming coordinates go through CoordinateTransform.gcj02ToBd09 before being
        // written, matching coord_type=bd09ll in the URI. Name and coordinates are joined as
        // name:X|latlng:lat,lng.
        val LatLng2 = CoordinateTransform.gcj02ToBd09(CoordinateTransform.LatLng2(lat, lng))
        val intent = Intent()
        intent.data = Uri.parse("baidumap://map/direction?destination=name:" + dname
                + "|latlng:" + LatLng2.lat + "," + LatLng2.lng
                + "&coord_type=bd09ll&mode=driving&src=andr.baidu.openAPIdemo")
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 使用腾讯地图路线规划.
     *
     * @param context
     * @param dname 终点地点名称
     * @param lat 终点纬度（高德坐标系）
     * @param lng 终点经度（高德坐标系）
     */
    @JvmStatic
    fun routeByTencent(context: Context, dname: String, lat: Double, lng: Double) {
        if (!isTencentInstalled()) {
            ToastUtils.showToast("请先安装腾讯地图客户端")
            return
        }
        val intent = Intent()
        // Coordinates go in unconverted as tocoord=lat,lng, latitude first.
        intent.data = Uri.parse("qqmap://map/routeplan?type=drive&to=" + dname
                + "&tocoord=" + lat + "," + lng
                + "&referer=YOUR_TENCENT_MAP_KEY")
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
