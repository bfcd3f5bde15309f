package com.bralavia.component.location

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.amap.api.maps.MapView
import com.amap.api.maps.a_2
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.af
import com.amap.api.maps.model.k
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.b
import com.amap.api.services.geocoder.c
import com.amap.api.services.geocoder.d
import com.amap.api.services.geocoder.e
import com.miretor.btl.page.Dismissible
import com.miretor.stl.ui.widget.EllipsizingTextView
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.base.R
import com.bralavia.component.location.convert.MapLauncher
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.page.dialog.BottomListDialog
import com.bralavia.component.page.dialog.DialogHelper

/**
 * Shows the point from the latitude and longitude arguments; the title, address and routing button
 * are filled only when the callback gets rCode 1000.
 */
class MapActivity : BasePageActivity<BizViewModel>(), a_2.o, c.a_2 {

    private var destination: String? = null
    private var longitude:Double = 0.0
    private var latitude:Double = 0.0
    private lateinit var mapView: MapView
    private lateinit var titleView: TextView
    private lateinit var addressView: EllipsizingTextView
    private lateinit var goNavView: View
    private lateinit var bottomLayout: View
    private lateinit var latLonPoint: LatLonPoint
    private var map: a_2?=null
    private var marker: af?=null
    private var markerOptions: MarkerOptions?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_map
    }

    override fun parseArguments(arguments: Bundle) {
        super.parseArguments(arguments)
        destination = arguments.getString("destination")
        // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates become the point
        // 0.0, 0.0 with no error.
        longitude = arguments.getDouble("longitude")
        latitude = arguments.getDouble("latitude")
    }

    override fun bindView(root: View) {
        mapView = findViewById(R.id.map)
        titleView = findViewById(R.id.tv_title)
        addressView = findViewById(R.id.tv_address)
        goNavView = findViewById(R.id.go_map)
        bottomLayout = findViewById(R.id.bottom_layout)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        setTitle("位置信息")
        mapView.a(savedInstanceState)
        startScreenshotMonitor()
        // This order matters: map is assigned in startScreenshotMonitor, and the map?. calls here
        // would silently do nothing if it ran first.
        stopScreenshotMonitor()
    }

    private fun startScreenshotMonitor() {
        // Ensures the map, marker options and marker are set up once per activity instance.
        if (map == null) {
            map = mapView.map
            markerOptions = MarkerOptions()
            markerOptions?.a(0.5f, 0.5f)?.a(k.a(0f))
            markerOptions?.a(k.a(BitmapFactory.decodeResource(resources, R.drawable.ic_location_marker)))
            marker = map?.a(markerOptions)
            map?.a(this)
            map?.n()?.b(false)
            map?.n()?.a(2)
        }

        val locationSearch = c(this as Context)
        locationSearch.a(this)
        // Paired with hideLoading, which runs first in the callback whatever rCode it gets.
        presenter.showLoading()
        // Must be assigned before the query is sent, because the callback reads this lateinit
        // field.
        latLonPoint = LatLonPoint(latitude, longitude)
        val query = d(latLonPoint, 200f, "autonavi")
        locationSearch.b(query)

    }

    private fun stopScreenshotMonitor() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.a(true)
        myLocationStyle.a(k.a(BitmapFactory.decodeResource(resources, R.drawable.ic_map_location)))
        myLocationStyle.a(2000L)
        myLocationStyle.c(5)
        // Both colors are fully transparent (alpha 00).
        myLocationStyle.b(UICompatUtils.parseColor("#00000000"))
        myLocationStyle.a(UICompatUtils.parseColor("#00000000"))
        map?.a(myLocationStyle)
        map?.n()?.d(true)
        map?.f(true)
    }

    override fun a(marker: af): Boolean {
        marker.k()
        return false
    }

    override fun a(regeocodeResult: e?, rCode: Int) {
        presenter.hideLoading()
        // Only 1000 fills the map; any other code is shown to the user as the bare number.
        if (rCode == 1000) {
            // Every link of the chain is checked; a null anywhere shows the not-found message
            // instead.
            if (regeocodeResult != null && regeocodeResult.b() != null && regeocodeResult.b().a() != null) {
                val addressName = regeocodeResult.b().a()
                // Centers on the requested coordinates from the arguments, not on a position read
                // from the result.
                map?.b(com.amap.api.maps.e.a(toLatLng(latLonPoint), 15f))
                marker?.a(toLatLng(latLonPoint))
                marker?.a(destination)
                marker?.b(addressName)
                marker?.k()
                titleView.text = destination
                addressView.text = addressName
                addressView.setMaxLines(2)
                // The routing button gets its listener only on this path, and bottomLayout is made
                // visible only here.
                goNavView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        DialogHelper.showListDialog(hostActivity(), listOf("高德地图", "百度地图", "腾讯地图"), object : BottomListDialog.OnItemClickListener {
                            override fun onItemClick2(dialog: Dismissible, position: Int, item: String) {
                                // Positions follow the order of the list above; any other position
                                // does nothing.
                                when (position) {
                                    // A missing destination is passed as an empty string.
                                    0 -> MapLauncher.routeByAmap(hostActivity() as Context, destination?:"", latitude, longitude)
                                    1 -> MapLauncher.routeByBaidu(hostActivity() as Context, destination?:"",latitude, longitude)
                                    2 -> MapLauncher.routeByTencent(hostActivity() as Context, destination?:"",latitude, longitude)
                                }
                            }
                        })
                    }
                })
                bottomLayout.visibility = View.VISIBLE
            } else {

                messageSink.show("地图上未找到该位置")
            }
        } else {
            messageSink.show(rCode.toString() + "")
        }
    }

    override fun a(geocodeResult: b, rCode: Int) {

    }

    override fun onResume() {
        super.onResume()
        mapView.a()
    }

    override fun onPause() {
        super.onPause()
        mapView.b()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.b(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.c()
    }

    private fun toLatLng(latLonPoint: LatLonPoint): LatLng {
        return LatLng(latLonPoint.b(), latLonPoint.a())
    }

    override fun onSetupComplete() {

    }

    override fun observeResult(): String {
        return "map"
    }

}
