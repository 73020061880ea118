/*
 * Drives OkayMobileMapViewManager against a laid-out 1000×1000 map and inspects the GoogleMap
 * captured during ready(). The tests cover camera moves and the events they send, markers keyed
 * and grouped across updates, taps and drags, UI settings and permissions, props cleared back to
 * defaults, and the two pin views on their own. Most tests call ready() first, because the map
 * must be loaded and laid out before props such as markers and cameras can be checked on it.
 */
package com.lorvavik.map

import android.Manifest
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.lorvavik.testing.ReactHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OkayMobileMapViewTest {
    /**
     * single() also asserts that the package has exactly one view manager.
     */
    private val manager = OkayMobileMapViewPackage().createViewManagers(ReactHost.context()).single() as OkayMobileMapViewManager
    /**
     * Every test starts from a camera at 37.5, 127 with zoom 14.
     */
    private val view = manager.createView(5, ReactHost.themed(), ReactHost.props("initialCamera" to camera(37.5, 127.0, 14.0)), null, null)
    private lateinit var map: GoogleMap

    private fun camera(lat: Double, lng: Double, zoom: Double) = mapOf("center" to point(lat, lng), "zoom" to zoom)
    private fun point(lat: Double, lng: Double) = mapOf("latitude" to lat, "longitude" to lng)
    /**
     * A type above 4 is flagged as a cluster, matching MarkerType's last value of 4.
     */
    private fun marker(key: String, lat: Double, type: Int, selected: Boolean = false, zIndex: Double = 1.0) = key to mapOf(
        "key" to key, "location" to point(lat, 127.0), "zIndex" to zIndex, "markerData" to mapOf(
            "type" to type.toDouble(), "width" to 30.0, "isCluster" to (type > 4), "isSelected" to selected, "count" to "3", "priceString" to "9"))

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun update(vararg props: Pair<String, Any?>) = manager.updateProperties(view, ReactHost.props(*props))
    private fun touch(action: Int, x: Float, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    /**
     * Payloads without a camera update are dropped, leaving only the camera maps in order.
     */
    private fun cameraEvents() = ReactHost.events().mapNotNull { (it.second as Map<*, *>)["nativeCallBack_updateCamera"] as Map<*, *>? }

    /** Lays the view out, lets the map load, then marks it ready as JS does on the ready key. */
    private fun ready(vararg props: Pair<String, Any?>) {
        update(*props)
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 1000)
        // The callback runs only when the looper idles, so map is set by the idle() that follows.
        view.findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        idle()
        update("mapReady" to true)
    }

    @Test
    fun loadedMapSendsAnIdleCameraAndTheReadyKey() {
        ready()
        val events = ReactHost.events().map { it.second as Map<*, *> }
        // The first event is the idle camera; the second carries an 8-character ready key.
        val camera = events[0]["nativeCallBack_updateCamera"] as Map<*, *>
        assertEquals(14.0, camera["zoom"])
        assertEquals(point(37.5, 127.0), camera["center"])
        // A north-east latitude above the centre shows that the view had a real size when the
        // bounds were computed.
        assertTrue((camera["northEast"] as Map<*, *>)["latitude"] as Double > 37.5)
        assertEquals(mapOf("isIdle" to true), camera["parameters"])
        assertEquals(8, (events[1]["nativeCallBack_mapReadyKey"] as String).length)
    }

    @Test
    fun markersAreAddedByKeyShownByGroupUpdatedInPlaceAndRemoved() {
        ready()
        update("defaultMarkerList" to mapOf(marker("home", 37.0, 1)))
        // Types cycle through 0 to 5, giving 11 list markers plus the default marker: 12 in all.
        update("markerList" to (0 until 11).associate { marker("m$it", 37.5, it % 6) })
        val first = map.markers.first { (it.tag as org.json.JSONObject).getString("key") == "m0" }
        assertEquals(12, map.markers.size)
        idle()
        // After one idle, 11 are visible: the default marker plus the first group of 10. The last
        // list marker appears after 50 ms more.
        assertEquals(11, map.markers.count { it.isVisible })
        idle(50)
        assertEquals(12, map.markers.count { it.isVisible })

        // The new list keeps m0, drops m1 to m10 and adds "new"; the default marker is untouched.
        update("markerList" to mapOf(marker("m0", 37.5, 0, selected = true), marker("new", 37.6, 2)))
        assertEquals(setOf("home", "m0", "new"), map.markers.map { (it.tag as org.json.JSONObject).getString("key") }.toSet())
        // m0 is the same Marker object, updated in place instead of recreated.
        assertTrue(first in map.markers)
        // Selected: zIndex 1 plus an offset of 1000 gives 1001.
        assertEquals(1f + MapConstants.ZINDEX_OFFSET.number, first.zIndex)
    }

    @Test
    fun currentCameraMovesAnimatesOrReportsIdleAndFitsToCoordinates() {
        ready("animateCamera" to false)
        // Without animation the camera jumps at once.
        update("currentCamera" to camera(37.6, 127.1, 15.0))
        assertEquals(37.6, map.cameraPosition.target.latitude, 1e-9)
        update("animateCamera" to true, "currentCamera" to camera(37.7, 127.1, 15.0))
        // The animated move leaves the target unchanged until 200 ms of looper time have passed.
        assertEquals(37.6, map.cameraPosition.target.latitude, 1e-9)
        idle(200)
        assertEquals(37.7, map.cameraPosition.target.latitude, 1e-9)
        val before = cameraEvents().size
        update("currentCamera" to camera(37.7, 127.1, 12.0))
        // A request for the same centre with only a lower zoom sends exactly one camera event, and
        // that event still reports zoom 15.
        assertEquals(before + 1, cameraEvents().size)
        assertEquals(15.0, cameraEvents().last()["zoom"])

        update("animateCamera" to false, "cameraPadding" to 100.0,
            "fitToCoordinatesList" to mapOf("a" to mapOf("location" to point(37.0, 126.0)), "b" to mapOf("location" to point(38.0, 128.0))))
        // Fitting 37–38 N and 126–128 E with padding 100 centres the view on longitude 127. The
        // bounds contain both corners with less than half a degree to spare in the east.
        val bounds = map.projection.visibleRegion.latLngBounds
        assertEquals(127.0, map.cameraPosition.target.longitude, 1e-9)
        assertTrue(bounds.southwest.longitude < 126.0 && bounds.northeast.longitude > 128.0 && bounds.northeast.latitude > 38.0)
        assertTrue(bounds.northeast.longitude - 128.0 < 0.5)
    }

    @Test
    fun tapsSendTheMarkerOrAnEmptyListAndADragSendsGestureUpdates() {
        ready()
        update("markerList" to mapOf(marker("m0", 37.5, 5)))
        idle()
        // The tap slightly above the centre hits the cluster pin, and the tap at 100,100 hits
        // nothing, giving {m0} and then an empty list.
        touch(MotionEvent.ACTION_DOWN, 500f, 490f)
        touch(MotionEvent.ACTION_UP, 500f, 490f)
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_UP, 100f, 100f)
        val clicks = ReactHost.events().filter { it.first == "onNativeSelectedMarkerClicked" }.map { (it.second as Map<*, *>)["native_SelectedMarkerList"] as Map<*, *> }
        assertEquals(listOf(setOf("m0"), emptySet<String>()), clicks.map { it.keys })
        assertEquals("m0", (clicks[0]["m0"] as Map<*, *>)["key"])

        val before = cameraEvents().size
        touch(MotionEvent.ACTION_DOWN, 500f, 500f)
        touch(MotionEvent.ACTION_MOVE, 600f, 500f)
        touch(MotionEvent.ACTION_MOVE, 700f, 500f)
        idle(100)
        touch(MotionEvent.ACTION_UP, 700f, 500f)
        val drag = cameraEvents().drop(before)
        assertTrue(map.cameraPosition.target.longitude < 127.0)
        // Dragging 200 px right moves the target west of 127. Exactly two camera events are
        // expected: one without parameters during the drag, and a final one that is idle and
        // marked as dragged.
        assertEquals(listOf(null, mapOf("isIdle" to true, "isGestureDragged" to true)), drag.map { it["parameters"] })
    }

    @Test
    fun settingsReachTheMap() {
        ready("isStatic" to true, "minZoomLevel" to 5.0)
        // isStatic turns scroll gestures off.
        assertEquals(false, map.uiSettings.isScrollGesturesEnabled)
        update("maxZoomLevel" to 10.0, "zoomEnabled" to true, "currentCamera" to camera(37.0, 127.0, 18.0))
        idle(200)
        // maxZoomLevel 10 caps the requested zoom of 18.
        assertEquals(10f, map.cameraPosition.zoom)
        assertEquals(true, map.uiSettings.isZoomGesturesEnabled)
        update("showsUserLocation" to true)
        // The location layer stays off without permission. After fine location is granted, the
        // same prop is sent again and turns it on.
        assertEquals(false, map.isMyLocationEnabled)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        update("showsUserLocation" to true)
        assertEquals(true, map.isMyLocationEnabled)
    }

    @Test
    fun propsClearedByJsGoBackToTheirDefaults() {
        ready("zoomEnabled" to true, "mapStyle" to "[]", "maxZoomLevel" to 18.0)
        update("markerList" to mapOf(marker("m0", 37.5, 1)))
        update(*listOf("isStatic", "initialCamera", "currentCamera", "animateCamera", "showsUserLocation", "showsMyLocationButton", "zoomEnabled",
            "mapStyle", "minZoomLevel", "maxZoomLevel", "fitToCoordinatesList", "cameraPadding", "markerList", "defaultMarkerList").map { it to null }.toTypedArray())
        // Clearing markerList and defaultMarkerList removes every marker, and clearing zoomEnabled
        // turns zoom gestures off.
        assertEquals(0, map.markers.size)
        assertEquals(false, map.uiSettings.isZoomGesturesEnabled)
        update("currentCamera" to camera(37.0, 127.0, 16.0))
        idle(200)
        // After everything is cleared, a new currentCamera still moves the map, here to zoom 16.
        assertEquals(16f, map.cameraPosition.zoom)
    }

    @Test
    fun pinViewsHideEmptyPartsAndColourTheSelection() {
        val context = RuntimeEnvironment.getApplication()
        // An empty count and a null price hide both labels, and selection changes the background
        // colour.
        val price = NearbyPinPriceView(context).apply { count = ""; price = null; isMarkerSelected = true }
        assertEquals(View.GONE, price.findViewById<View>(R.id.subCount).visibility)
        assertEquals(View.GONE, price.findViewById<View>(R.id.priceLabel).visibility)
        assertEquals(0xFFF4511E.toInt(), (price.findViewById<View>(R.id.subsubll).background as GradientDrawable).color!!.defaultColor)

        val count = NearbyPinCountView(context).apply { isCluster = true }
        val circle = { (count.findViewById<View>(R.id.circleBackground).background as GradientDrawable).color!!.defaultColor }
        assertEquals(0xFF43A047.toInt(), circle())
        count.isMarkerSelected = true
        // A cluster circle has one colour unselected and takes the selection colour once selected.
        assertEquals(0xFFF4511E.toInt(), circle())
    }
}
