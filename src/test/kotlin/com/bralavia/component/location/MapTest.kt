/*
 * Covers the location component through the app driver. The first test opens a place through
 * MapLauncher, hands the activity a reverse-geocode result directly, and follows the map-app
 * chooser to its first entry. The second test uses reflection to check that, after login,
 * LocationManager2 holds a client.
 */
package com.bralavia.component.location

import android.widget.ListView
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.core.LatLonPoint
import com.bralavia.component.location.convert.MapLauncher
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** C5: home starts the current location, a place opens on the map with its address, and "go there" offers the map apps. */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    @Test
    fun placeShownWithItsAddressThenOpenedInAMapApp() = AppDriver().use { d ->
        val start = d.launch()
        // Opens the map screen for the named place at these coordinates; follow then picks up the
        // activity that was started.
        MapLauncher.navigateToPoi(start, "西湖", 30.25, 120.15)
        val map = d.follow() as MapActivity
        // the geocoder's answer for the point
        val address = RegeocodeAddress().apply { formatAddress = "浙江省杭州市西湖区龙井路1号" }
        // The listener is called directly with result code 1000, after which the address must
        // appear on screen.
        map.onRegeocodeSearched(RegeocodeResult(RegeocodeQuery(LatLonPoint(30.25, 120.15), 200f, "autonavi"), address), 1000)
        d.settle(300)
        assertEquals(listOf("位置信息", "西湖", "浙江省杭州市西湖区龙井路1号"), d.texts())
        d.click("go_map")
        // The first three texts belong to the screen itself, so drop(3) leaves only the chooser's
        // entries, with the cancel entry last.
        assertEquals(listOf("高德地图", "百度地图", "腾讯地图", "取消"), d.texts().drop(3))
        // Clicks the chooser's first row. Since that app is not installed, a toast asking to
        // install it is shown instead.
        d.view<ListView>("list_view", ShadowDialog.getLatestDialog().window!!.decorView).let { it.performItemClick(it.getChildAt(0), 0, 0) }
        assertTrue(ShadowToast.showedToast("请先安装高德地图客户端"))
    }

    @Test
    fun homeStartsTheLocationClientWithThePermissionHeld() = AppDriver().use { d ->
        d.login("13800000011")
        // The field is private, so reflection is the only way to see that login started the
        // client.
        val client = LocationManager2::class.java.getDeclaredField("client").apply { isAccessible = true }
        assertNotNull(client.get(LocationManager2.getInstance()))
    }
}
