/*
 * Shows one destination on an AMap map and offers routes to it in external map apps. initData
 * reads the name and coordinates from the arguments. initView passes the saved state to the
 * MapView, creates the marker and starts an asynchronous reverse geocode of the point, then sets
 * up the my-location layer. onRegeocodeSearched ends the loading state. With code 1000 and a
 * formatted address, it moves the camera and marker to the point, fills the title and address
 * views, wires the navigation button and shows the bottom layout. The lifecycle overrides forward
 * each step to the MapView.
 */
package com.bralavia.component.location

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.amap.api.maps.MapView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.miretor.btl.page.Dismissible
import com.miretor.stl.ui.widget.EllipsizingTextView
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.base.R
import com.bralavia.component.location.convert.MapLauncher
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.page.dialog.BottomListDialog
import com.bralavia.component.page.dialog.DialogHelper

class MapActivity : BasePageActivity<BizViewModel>(), AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {

    private var destination: String? = null
    /**
     * Bundle.getDouble returns 0.0 when the key is absent, so a missing coordinate places the
     * point at 0.0.
     */
    private var longitude:Double = 0.0
    private var latitude:Double = 0.0
    private lateinit var mapView: MapView
    private lateinit var titleView: TextView
    private lateinit var addressView: EllipsizingTextView
    private lateinit var goNavView: View
    private lateinit var bottomLayout: View
    /**
     * Set in setupMap before the reverse geocode starts, so it is always assigned when
     * onRegeocodeSearched reads it.
     */
    private lateinit var latLonPoint: LatLonPoint
    private var map: AMap?=null
    private var marker: Marker?=null
    private var markerOptions: MarkerOptions?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_map
    }

    override fun initData(arguments: Bundle) {
        super.initData(arguments)
        destination = arguments.getString("destination")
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

    override fun initView(root: View, savedInstanceState: Bundle?) {
        setTitle("位置信息")
        // Passes the saved state to the MapView before setupMap reads mapView.map.
        mapView.onCreate(savedInstanceState)
        setupMap()
        // This order matters: map is assigned in setupMap, and the map?. calls here
        // would silently do nothing if it ran first.
        setupMyLocationStyle()
    }

    private fun setupMap() {
        // Creates the marker and the map settings only once; the reverse geocode below runs on
        // every call.
        if (map == null) {
            map = mapView.map
            markerOptions = MarkerOptions()
            // Centres the icon on the point; the default icon set here is replaced by the bitmap
            // on the next line.
            markerOptions?.anchor(0.5f, 0.5f)?.icon(BitmapDescriptorFactory.defaultMarker(0f))
            markerOptions?.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_location_marker)))
            // Added without a position; onRegeocodeSearched moves it to the destination once the
            // address is known.
            marker = map?.addMarker(markerOptions)
            map?.setOnMarkerClickListener(this)
            map?.uiSettings?.setZoomControlsEnabled(false)
            map?.uiSettings?.setLogoPosition(2)
        }

        // The search runs asynchronously and reports back to this activity through
        // onRegeocodeSearched.
        val locationSearch = GeocodeSearch(this as Context)
        locationSearch.setOnGeocodeSearchListener(this)
        getPresenter().showMessage(0, "")
        latLonPoint = LatLonPoint(latitude, longitude)
        // Searches within a 200 m radius and reads the point as AMap (autonavi) coordinates.
        val query = RegeocodeQuery(latLonPoint, 200f, "autonavi")
        locationSearch.getFromLocationAsyn(query)

    }

    private fun setupMyLocationStyle() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.showMyLocation(true)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_map_location)))
        // Refreshes the user's own position every 2000 ms.
        myLocationStyle.interval(2000L)
        myLocationStyle.myLocationType(5)
        // Zero alpha, so the accuracy circle around the user's position is not drawn.
        myLocationStyle.strokeColor(UICompatUtils.parseColor("#00000000"))
        myLocationStyle.radiusFillColor(UICompatUtils.parseColor("#00000000"))
        map?.setMyLocationStyle(myLocationStyle)
        map?.uiSettings?.setMyLocationButtonEnabled(true)
        map?.setMyLocationEnabled(true)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        marker.showInfoWindow()
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs after the info window opens.
        return false
    }

    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
        // Called first, so the loading state ends on every outcome, failures included.
        getPresenter().hideLoading()
        // 1000 is the AMap search success code; any other code is shown to the user as a bare
        // number.
        if (rCode == 1000) {
            // Checks each level because the result, its address and the formatted text can each be
            // null.
            if (regeocodeResult != null && regeocodeResult.regeocodeAddress != null && regeocodeResult.regeocodeAddress.formatAddress != null) {
                val addressName = regeocodeResult.regeocodeAddress.formatAddress
                // Zooms to level 15, centred on the searched point rather than on any point from
                // the result.
                map?.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(toLatLng(latLonPoint), 15f))
                marker?.setPosition(toLatLng(latLonPoint))
                marker?.setTitle(destination)
                marker?.setSnippet(addressName)
                marker?.showInfoWindow()
                titleView.text = destination
                addressView.text = addressName
                addressView.setMaxLines(2)
                goNavView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The list order must match the when branches below: index 0 opens AMap, 1
                        // Baidu and 2 Tencent, each routing to the argument coordinates, with an
                        // empty name when destination is null.
                        DialogHelper.showListDialog(hostActivity(), listOf("高德地图", "百度地图", "腾讯地图"), object : BottomListDialog.OnItemClickListener {
                            override fun onItemClick(dialog: Dismissible, position: Int, item: String) {
                                when (position) {
                                    0 -> MapLauncher.routeByAmap(hostActivity() as Context, destination?:"", latitude, longitude)
                                    1 -> MapLauncher.routeByBaidu(hostActivity() as Context, destination?:"",latitude, longitude)
                                    2 -> MapLauncher.routeByTencent(hostActivity() as Context, destination?:"",latitude, longitude)
                                }
                            }
                        })
                    }
                })
                // Revealed only after a successful lookup, which is also the only place where the
                // navigation click is wired.
                bottomLayout.visibility = View.VISIBLE
            } else {

                getMessageSink().showMessageText("地图上未找到该位置")
            }
        } else {
            getMessageSink().showMessageText(rCode.toString() + "")
        }
    }

    /**
     * Left empty because only reverse geocoding queries are sent, so this forward-geocode callback
     * gets nothing to handle.
     */
    override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {

    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    /**
     * Copies the search-service point into the map model type used for the camera and marker
     * positions.
     */
    private fun toLatLng(latLonPoint: LatLonPoint): LatLng {
        return LatLng(latLonPoint.latitude, latLonPoint.longitude)
    }

    fun onSetupComplete() {

    }

    override fun getModuleName(): String {
        return "map"
    }

}
