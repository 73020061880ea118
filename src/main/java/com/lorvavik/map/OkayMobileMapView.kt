/*
 * Hosts a Google Maps MapView inside a React Native view and connects the two in both directions.
 * Props arrive through the setProps methods, which store each value and apply it at once if the
 * map already exists. The first initial camera creates the MapView, and its ready callback runs
 * initMapView, which applies the stored settings, registers the listeners and moves to the start
 * camera. Markers are described by JSON, drawn by rendering NearbyPinCountView or
 * NearbyPinPriceView into bitmaps, and cached by key so that a new list only updates, removes or
 * adds what changed. Camera moves, idle states, and taps on markers or the map go back to
 * JavaScript as events carrying zoom, center and visible bounds.
 */
package com.lorvavik.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.json.JSONObject

import android.content.res.Resources
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.Locale

// Emits Unit on every camera move; the listener is removed when the flow is closed.
fun GoogleMap.setOnDebounceCameraMoveListener(): Flow<Unit> = callbackFlow {
    // A GoogleMap holds a single camera-move listener, so collecting this flow replaces any
    // listener set earlier, and cancelling the collector clears it.
    setOnCameraMoveListener { offer(Unit) }
    awaitClose { setOnCameraMoveListener(null) }
}

fun Double.round(decimals: Int = 2): Double = "%.${decimals}f".format(Locale.ROOT, this).toDouble()

/**
 * Divides by the screen density and truncates the result: at density 2.0, 15.dp is 7.
 */
val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Multiplies by the screen density and truncates the result: at density 1.5, 25.px is 37.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()


class OkayMobileMapView(context: Context) :
    RelativeLayout(context),
    OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener, ViewTreeObserver.OnGlobalLayoutListener{

    // Set only when a user gesture starts a camera move, and cleared on the next idle. While it is
    // true, camera props from JavaScript are dropped and each debounced move reports the camera.
    private var _isGestureDragging = false
    // Maps each list marker key to the Marker placed on the map, so later lists can restyle or
    // remove it in place. The default marker is not stored here.
    private var _markerCachedList: JSONObject = JSONObject()
    // Null until onMapReady. Every map call is guarded with ?., so props set earlier are only
    // stored, and initMapView then applies the location, gesture, minimum zoom and style settings.
    private var mMap: GoogleMap? = null
    // Uses the Main dispatcher, so the debounced camera-move handler runs on the UI thread, where
    // map calls are made.
    private val uiScope = CoroutineScope(Dispatchers.Main)

    // A random key generated in initMapView and sent with the map-ready event.
    private var mapKey: String = ""
    // Set from JavaScript. Until it is true, the camera callbacks send nothing and camera or fit
    // props are not applied. onMapLoaded reports readiness only while it is still false.
    var mapReady = false
    var isStatic = false
    var showsUserLocation = false
    var showsMyLocationButton = false
    var zoomEnabled = false
    var initialCamera: JSONObject? = null
    var animateCamera = true
    var minZoomLevel = 0f
    var maxZoomLevel = 0f
    var currentCamera : JSONObject? = null
    var defaultMarkerList: JSONObject = JSONObject()
    var markerList: JSONObject = JSONObject()
    var mapStyle: String? = null
    var cameraPadding = 0f
    // Each entry must contain a location; all of the locations together define the bounds the
    // camera fits to.
    var fitToCoordinates: JSONObject? = null

    // native call back to react
    private fun onNativeCallBack(event: WritableMap) {
        (context as ReactContext)
            .getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(
                id,
                "onNativeCallBack",
                event
            )
    }

    // Uses a separate event name from onNativeCallBack and carries tap results. Both methods cast
    // context to ReactContext and address the event to this view's id.
    private fun onNativeSelectedMarkerClicked(event: WritableMap) {
        (context as ReactContext)
            .getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(
                id, "onNativeSelectedMarkerClicked", event
            )
    }

    // on OnMapReadyCallback
    override fun onMapReady(map: GoogleMap) {
        Log.d("MAP", "onMapReady")
        // Reached through the getMapAsync call made in setPropsInitialCamera.
        initMapView(map)
    }

    override fun onGlobalLayout() {
        // The listener removes itself first, so this deferred move happens only once, on the first
        // layout after initMapView registered it.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        val nativeCameraUpdate = getNativeCameraUpdate(initialCamera!!)
        mMap?.moveCamera(nativeCameraUpdate)
    }

    override fun onMapLoaded() {
        Log.d("MAP", "onMapLoaded")
        if (!mapReady) {
            // An idle camera update goes out before the key, so JavaScript already has center,
            // zoom and bounds when it learns the map is ready.
            onUpdateCamera( JSONObject().apply {
                this.put("isIdle", true)
            } )

            // native call back to react
            val event: WritableMap = Arguments.createMap().apply {
                this.putString( "nativeCallBack_mapReadyKey", mapKey )
            }
            onNativeCallBack(event)
        }
    }

    // on dynamic props changed
    // initialCamera, isStatic, showsUserLocation, showsMyLocationButton
    // zoomEnabled, minZoomLevel, maxZoomLevel, mapReady, markerList, currentCamera
    // fitToCoordinatesList, cameraPadding, mapStyle, animateCamera

    // init props
    fun setPropsInitialCamera(props: JSONObject) {
        // Only the first initial camera builds the view; later calls just replace the stored
        // value.
        if ( this.initialCamera == null ) {
            // create view
            val v = inflate(context, R.layout.okay_map_layout, this)
            val mapView = v.findViewById<MapView>(R.id.mapView)
            // The MapView's lifecycle is forwarded by hand: onCreate runs with no saved state,
            // then onResume, and getMapAsync later calls onMapReady.
            mapView.onCreate(null)
            mapView.onResume()
            mapView.getMapAsync(this)
        }
        // Assigned right after getMapAsync in the same call. initMapView reads this value with !!,
        // so it must already be set when the ready callback arrives.
        this.initialCamera = props
    }

    // props
    fun setPropsMapStyle(rawValue: String?) {
        mapStyle = rawValue
        // A null or empty style is stored but not applied, so the map keeps its current style.
        if (!mapStyle.isNullOrEmpty()) {
            updateMapStyle()
        }
    }

    // Props
    fun setPropsShowsUserLocation(rawValue: Boolean) {
        this.showsUserLocation = rawValue
        val permission = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION)
        // Without fine location permission, the value is only stored.
        if(permission == PackageManager.PERMISSION_GRANTED){
            mMap?.isMyLocationEnabled = rawValue
        }
    }

    // Props
    fun setPropsShowsMyLocationButton(rawValue: Boolean) {
        this.showsMyLocationButton = rawValue

        // update
        mMap?.uiSettings?.isMyLocationButtonEnabled = rawValue

        // Looks up a view by an id parsed from a string. If no such view exists, the method stops
        // here, after the setting above has been applied.
        val locationButtonParent = this.findViewById<View>(Integer.parseInt("1")) ?: return
        val locationButton =
            (locationButtonParent.parent as View).findViewById<View>(Integer.parseInt("2"))
        // INVISIBLE keeps the button's space in the layout, whereas GONE would not.
        locationButton.visibility = if (rawValue) View.VISIBLE else View.INVISIBLE
        val rlp = locationButton.layoutParams as RelativeLayout.LayoutParams
        // position on right bottom
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // setMargins takes pixels, so the inset of 30 is not scaled by screen density.
        rlp.setMargins(0, 0, 30, 30)
    }

    // Props
    fun setPropsIsStatic(rawValue: Boolean) {
        // Read only in initMapView, where it turns off every gesture.
        this.isStatic = rawValue
    }

    // Props
    fun setPropsAnimateCamera(rawValue: Boolean) {
        // Chooses between a 200 ms animation and an instant move, for both currentCamera and
        // fitToCoordinates.
        this.animateCamera = rawValue
    }

    // Props
    fun setPropsZoomEnabled(rawValue: Boolean) {
        this.zoomEnabled = rawValue
        mMap?.uiSettings?.isZoomGesturesEnabled = rawValue
    }

    // Props
    fun setPropsMinZoomLevel(value: Float) {
        this.minZoomLevel = value
        // Also applied in initMapView, so a value set before the map exists still takes effect.
        mMap?.setMinZoomPreference(value)
    }

    // Props
    fun setPropsMaxZoomLevel(value: Float) {
        this.maxZoomLevel = value
        mMap?.setMaxZoomPreference(value)
    }

    // Props
    fun setPropsDefaultMarkerList(value: JSONObject) {
        defaultMarkerList = value
        // Each new default list redraws its marker through updateDefaultMarker.
        updateDefaultMarker()
    }

    // Props
    fun setPropsMapReady(value: Boolean) {
        this.mapReady = value
    }

    // Props
    fun setPropsMarkerList(value: JSONObject) {
        this.markerList = value
        updateMarkerList()
    }

    // Props
    fun setPropsCurrentCamera(value: JSONObject) {
        this.currentCamera = value
        updateCurrentCamera()
    }

    // Props
    fun setPropsCameraPadding(value: Float) {
        // Read only when fitToCoordinates is next applied; changing the padding alone does not
        // refit the camera.
        this.cameraPadding = value
    }

    // Props
    fun setPropsFitToCoordinatesList(value: JSONObject) {
        this.fitToCoordinates = value
        updateFitToCoordinatesList()
    }

    private fun updateDefaultMarker() {
        // Only the first key's entry is drawn. It uses index 0, so its reveal delay is 0, and it
        // is not cached in _markerCachedList, so later marker lists never remove it.
        if (defaultMarkerList.length() > 0) {
            val key = defaultMarkerList.keys().next()
            val json: JSONObject = defaultMarkerList.getJSONObject(key)
            addMarker(key, json, 0)
        }
    }

    private fun updateMarkerList() {
        Log.d("MAP", "updateMarkerArray")
        // copy new markerList
        val newMarkerList = JSONObject( markerList.toString() )

        // The keys are copied into a list first, so removing entries from the cache inside the
        // loop does not disturb the iteration.
        val reversedKeys: List<String> = _markerCachedList.keys().asSequence().toList().reversed()
        for (key in reversedKeys) {
            val marker = _markerCachedList.get(key) as Marker
            // Example: with cached keys {a, b} and a new list {b, c}, b is restyled in place, a is
            // removed from the map and the cache, and only c is left for the adding loop.
            val markerData = newMarkerList.opt(key)

            // update cluster marker json data
            if (markerData != null) {
                val json = markerData as JSONObject
                marker.tag = json
                marker.setIcon( getMarkerView(json) )
                marker.zIndex = getZIndex(json)
                newMarkerList.remove(key)
            }else{
                // remove cluster marker in map
                marker.remove()
                _markerCachedList.remove(key)
            }
        }

        // add cluster marker
        var count = 0
        // Only new keys remain at this point. Count starts at 0, so the first new markers appear
        // at once and later groups are revealed with growing delays.
        for (key in newMarkerList.keys()) {
            val json = newMarkerList.get(key) as JSONObject
            val marker = addMarker(key, json, count, true)
            // A null result from addMarker is stored under its key as well.
            _markerCachedList.put(key, marker)
            count += 1
        }

    }

    private fun updateCurrentCamera() {
        val map = mMap?:return
        // JavaScript camera props are ignored before the map is ready and during a user drag.
        if (!mapReady || _isGestureDragging) return
        val newCamera = currentCamera?:return
        // An empty camera object means there is nothing to apply.
        if ( newCamera.length() <= 0) return

        val oldCameraPosition = map.cameraPosition

        val newCameraPosition = getNativeCameraPosition(newCamera)

        // Only the target position is compared, so a change in zoom alone takes the else branch
        // and sends the current camera as idle without moving.
        val isCoordinateChange = newCameraPosition.target.latitude != oldCameraPosition.target.latitude || newCameraPosition.target.longitude != oldCameraPosition.target.longitude
        if (isCoordinateChange) {
            println("Not Equal")

            val nativeCameraUpdate = getNativeCameraUpdate(newCamera)

            if (animateCamera) {
                // Animates over 200 ms with no completion callback; the idle listener reports the
                // final camera.
                map.animateCamera(nativeCameraUpdate, 200, null)
            }else {
                map.moveCamera(nativeCameraUpdate)
            }

        } else {
            // mapReady finish moveCamera when coordinate is not change
            onUpdateCamera( JSONObject().apply {
                this.put("isIdle", true)
            } )
        }
    }

    private fun updateFitToCoordinatesList() {
        val map = mMap?:return
        if (!mapReady) return

        val fitToCoordinates = this.fitToCoordinates?:return
        // An empty object returns early, which also keeps build below from being called with no
        // points, since LatLngBounds.Builder.build throws in that case.
        if ( fitToCoordinates.length() <= 0 ) return

        val builder = LatLngBounds.Builder()

        // The builder grows to include every entry's location, so the bounds cover all of the
        // points.
        for (key in fitToCoordinates.keys()) {
            val json = fitToCoordinates.get(key) as JSONObject
            builder.include(getLatLngFromData(json))
        }

        val bounds = builder.build()
        // The padding is truncated to whole pixels: 40.9 becomes 40.
        val padding = cameraPadding.toInt()

        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)

        if (animateCamera) {
            map.animateCamera(cameraUpdate, 200, null)
        }else {
            map.moveCamera(cameraUpdate)
        }
    }

    // on marker click
    override fun onMarkerClick(marker: Marker?): Boolean {
        Log.d("MAP", "onMarkerClick")
        // return true if handle click
        // return false if not handle click
        marker ?: return true

        // Every marker placed by addMarker carries its JSON as the tag, and updateMarkerList
        // replaces that tag when it restyles a marker.
        val json = marker.tag as JSONObject

        // is marker list
        json.optJSONObject("markerData")?:return true

        // create
        val markerKey = json.getString("key")

        // The tapped marker's full JSON is nested under its key, for example
        // {native_SelectedMarkerList: {k1: {...}}}.
        val event: WritableMap = Arguments.createMap().apply {
            this.putMap(
                "native_SelectedMarkerList",
                Arguments.createMap().apply {
                    this.putMap( markerKey , JSONMapConverter.convertJsonToMap(json) )
                }
            )
        }
        onNativeSelectedMarkerClicked(event)
        // Returning true also applies to markers without markerData, so the map never runs its
        // default marker-tap behaviour.
        return true
    }

    // on OnCameraMoveStartedListener
    override fun onCameraMoveStarted(reason: Int) {
        // Nothing is tracked until JavaScript marks the map ready.
        if (!mapReady) return
        Log.d("MAP", "onCameraMoveStarted")
        // Only user gestures set the drag flag; programmatic moves do not.
        if ( reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE ) {
            // default drag mode
            _isGestureDragging = true
        }
    }

    // on OnCameraMoveListener
    private fun onCameraMove() {
        if (!mapReady) return
        Log.d("MAP", "onCameraMove")
        // Runs once 100 ms pass with no further moves. It reports only gesture moves and passes no
        // parameters, so moves made by code are reported only when the camera goes idle.
        if ( _isGestureDragging ) onUpdateCamera(null)
    }

    // on OnCameraIdleListener
    override fun onCameraIdle() {
        if (!mapReady) return
        Log.d("MAP", "onCameraIdle")

        val parameters = JSONObject().apply {
            this.put("isIdle", true)
        }

        if (_isGestureDragging) {
            // Clearing the flag here re-enables camera props and stops the debounced move reports
            // until the next gesture.
            _isGestureDragging = false
            parameters.put("isGestureDragged", true)
            onUpdateCamera(parameters)
        } else {
            onUpdateCamera(parameters)
        }
    }

    // on OnMapClickListener
    override fun onMapClick(point: LatLng) {
        Log.d("MAP", "onMapClick")
        // map click
        val event: WritableMap = Arguments.createMap().apply {
            this.putMap(
                "native_SelectedMarkerList",
                Arguments.createMap()
            )
        }
        onNativeSelectedMarkerClicked(event)
    }

    // ** marker rendering function **
    private fun getLatLngFromData( userData: JSONObject ): LatLng {
        // Expects {location: {latitude, longitude}}; getJSONObject and getDouble throw
        // JSONException when a key is missing.
        val coordinates = userData.getJSONObject("location")
        val latitude = coordinates.getDouble("latitude")
        val longitude = coordinates.getDouble("longitude")
        return LatLng(latitude, longitude)
    }

    // Reads a bare {latitude, longitude} object, with the same exceptions as above when a key is
    // missing.
    private fun getLatLngFromCoordinates( coordinates: JSONObject ): LatLng {
        val latitude = coordinates.getDouble("latitude")
        val longitude = coordinates.getDouble("longitude")
        return LatLng(latitude, longitude)
    }

    // ** convertCameraPosition to MapValue function **
    private fun transformReactCamera(cameraPosition: CameraPosition): WritableMap {
        val center = Arguments.createMap()
        center.putDouble("latitude", cameraPosition.target.latitude)
        center.putDouble("longitude", cameraPosition.target.longitude)

        val camera = Arguments.createMap()
        camera.putMap("center", center)

        val cameraUpdate = Arguments.createMap()
        cameraUpdate.putDouble("zoom", cameraPosition.zoom.toDouble())
        cameraUpdate.putMap("camera", camera)

        return cameraUpdate
    }

    // Builds {zoom, center, northEast, southWest}, taking the center from the camera and each
    // corner's latitude and longitude from the given bounds.
    private fun transformReactCamera(cameraPosition: CameraPosition, latLngBounds: LatLngBounds): WritableMap {
        val center = Arguments.createMap()
        center.putDouble("latitude", cameraPosition.target.latitude)
        center.putDouble("longitude", cameraPosition.target.longitude)

        val northEast = Arguments.createMap()
        northEast.putDouble("latitude", latLngBounds.northeast.latitude)
        northEast.putDouble("longitude", latLngBounds.northeast.longitude)

        val southWest = Arguments.createMap()
        southWest.putDouble("latitude", latLngBounds.southwest.latitude)
        southWest.putDouble("longitude", latLngBounds.southwest.longitude)

        val cameraUpdate = Arguments.createMap()
        cameraUpdate.putDouble("zoom", cameraPosition.zoom.toDouble())
        cameraUpdate.putMap("center", center)
        cameraUpdate.putMap("northEast", northEast)
        cameraUpdate.putMap("southWest", southWest)

        return cameraUpdate
    }

    // native function
    private fun getNativeCameraPosition( json: JSONObject ): CameraPosition {
        // Expects {center: {latitude, longitude}, zoom}. The zoom is narrowed to Float, and
        // fromLatLngZoom leaves bearing and tilt at zero.
        val center = json.getJSONObject("center")
        val zoom = json.getDouble("zoom")
        val cameraPosition = CameraPosition.fromLatLngZoom(getLatLngFromCoordinates(center), zoom.toFloat())
        return cameraPosition
    }

    private fun getNativeCameraUpdate( json: JSONObject ): CameraUpdate {
        return CameraUpdateFactory.newCameraPosition(getNativeCameraPosition(json))
    }

    // map operation function
    private fun getBounds(): LatLngBounds {
        // Reads the visible region of the current projection; the !! throws NullPointerException
        // when mMap is null.
        val bounds = mMap?.projection?.visibleRegion?.latLngBounds
        return bounds!!
    }

    private fun initMapView(map: GoogleMap?) {
        // A new key is generated each time a map becomes ready.
        mapKey = randomString(8)

        mMap = map

        // init state
        mMap?.isMyLocationEnabled = showsUserLocation
        mMap?.uiSettings?.isMyLocationButtonEnabled = showsMyLocationButton

        mMap?.uiSettings?.isZoomGesturesEnabled = zoomEnabled
        mMap?.uiSettings?.isTiltGesturesEnabled = false
        mMap?.uiSettings?.isRotateGesturesEnabled = false
        mMap?.uiSettings?.isMapToolbarEnabled = false

        // A static map has every gesture turned off here.
        mMap?.uiSettings?.setAllGesturesEnabled( !isStatic )

        mMap?.setMinZoomPreference(minZoomLevel)

        updateMapStyle()

        // callback
        mMap?.setOnMapLoadedCallback(this)
        mMap?.setOnCameraIdleListener(this)
        mMap?.setOnCameraMoveStartedListener(this)
        mMap?.setOnMarkerClickListener(this)
        mMap?.setOnMapClickListener(this)

        // handle event
        mMap?.setOnDebounceCameraMoveListener()
            ?.debounce(100)
            ?.onEach { onCameraMove() }
            ?.launchIn(uiScope)

        // move initial camera
        try {
            // moveCamera can throw IllegalStateException before the view has been measured. In
            // that case, the same move is retried once from onGlobalLayout.
            val nativeCameraUpdate = getNativeCameraUpdate(initialCamera!!)
            mMap?.moveCamera(nativeCameraUpdate)
        } catch(e: IllegalStateException) {
            // xml layout not been measure
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.addOnGlobalLayoutListener(this)
            }
        }
    }

    private fun updateMapStyle() {
        if (!mapStyle.isNullOrEmpty()) {
            // MapStyleOptions takes the whole style as a JSON string.
            mMap?.setMapStyle( MapStyleOptions( mapStyle ) )
        }
    }

    private fun onUpdateCamera(parameters: JSONObject?) {
        // force full update camera
        val cameraPosition = mMap?.cameraPosition!!
        val bounds = getBounds()

        val nativeMap = transformReactCamera(cameraPosition, bounds)
        if (parameters != null) {
            // Optional flags such as isIdle and isGestureDragged are nested under parameters.
            nativeMap.putMap("parameters", JSONMapConverter.convertJsonToMap(parameters))
        }

        // The event is sent as {nativeCallBack_updateCamera: {zoom, center, northEast, southWest,
        // parameters?}}.
        val event: WritableMap = Arguments.createMap().apply {
            this.putMap(
                "nativeCallBack_updateCamera",
                nativeMap
            )
        }
        onNativeCallBack(event)
    }

    private fun getMarkerView( dataJSON: JSONObject ): BitmapDescriptor? {
        // convert to bitMap Descriptor
        return renderOkayMarkerView(dataJSON)
    }

    private fun getZIndex( dataJSON: JSONObject ): Float {
        // zIndex is required. A marker with markerData whose isSelected is true is raised by
        // ZINDEX_OFFSET; for example, zIndex 2 becomes 2 plus that offset, so it draws above
        // markers that are not selected.
        var num = dataJSON.getDouble("zIndex")

        val markerData = dataJSON.optJSONObject("markerData")?:return num.toFloat()

        if ( markerData.getBoolean("isSelected") ) {
            num += MapConstants.ZINDEX_OFFSET.number
        }

        return num.toFloat()
    }

    private fun addMarker(key: String, dataJSON: JSONObject, index: Int, isIconView: Boolean = false): Marker? {
        // The location is read outside the try, so a missing location throws to the caller, while
        // any failure after it is printed and turns into a null return.
        val latLng = getLatLngFromData(dataJSON)
        try {
            val markerView = getMarkerView(dataJSON)
            val marker: Marker? = mMap?.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(markerView)
            )

            // The tag keeps the full data that onMarkerClick and updateMarkerList read later.
            marker?.tag = dataJSON

            // The marker starts hidden and is revealed after the delay computed below.
            marker?.setVisible(false)

            // update zIndex
            marker?.zIndex = getZIndex(dataJSON)

            // show markers group by group with a short delay between groups
            val delay = index / MapConstants.GROUP_PIN.number * 0.05 * 1000

            // The delay is index divided by GROUP_PIN, then times 0.05 s, expressed in
            // milliseconds: a quotient of 2 gives 100 ms. toLong drops any fraction.
            Run.after(delay.toLong()) { marker?.setVisible(true) }

            return marker

        } catch (e: Exception) {
            println(e)
        }

        return null
    }

    private fun renderOkayMarkerView(dataJSON: JSONObject): BitmapDescriptor? {
        // get markerData
        val markerData = dataJSON.optJSONObject("markerData")?:return null

        // type, width, isCluster and isSelected are required and throw when missing; count and
        // priceString fall back to "", and isBuildingIcon falls back to false.
        val markerTypeIndex = markerData.getInt("type")
        // width is scaled by px, so 20 at density 3.0 gives a 60-pixel circle.
        val markerSize = markerData.getInt("width").px
        val markerCount = markerData.optString("count")
        val priceString = markerData.optString("priceString")
        val isCluster = markerData.getBoolean("isCluster")
        val isSelected = markerData.getBoolean("isSelected")
        val isBuildingIcon = markerData.optBoolean("isBuildingIcon")


        // Each known type returns its own bitmap. Any other type falls through to the count circle
        // at the end, the only branch that sets isCluster.
        if ( markerTypeIndex == MarkerType.PriceMarker.number ) {
            val view = NearbyPinPriceView(context)
            view.isBuildingIcon = isBuildingIcon;
            view.isMarkerSelected = isSelected
            view.count = markerCount
            view.price = priceString
            return loadBitmapFromView(view);
        }

        if (markerTypeIndex == MarkerType.PointMarker.number) { //point
            val view = NearbyPinCountView(context)
            view.isMarkerSelected = isSelected
            view.size = Size(markerSize, markerSize)
            // The empty text leaves the point circle without a number.
            view.count = ""
            return loadBitmapFromView(view);
        }

        if (markerTypeIndex == MarkerType.RestaurantMarker.number) {
            val view = NearbyPinCountView(context)
            view.isMarkerSelected = isSelected
            view.size = Size(markerSize, markerSize)
            // The icon view shows this string resource as its text.
            view.iconName = resources.getString(R.string.fa_restaurant)     // set icon
            return loadBitmapFromView(view);
        }

        if (markerTypeIndex == MarkerType.StoreMarker.number) {
            val view = NearbyPinCountView(context)
            view.isMarkerSelected = isSelected
            view.size = Size(markerSize, markerSize)
            view.iconName = resources.getString(R.string.fa_store)     // set icon
            return loadBitmapFromView(view);
        }

        if (markerTypeIndex == MarkerType.SchoolMarker.number) {
            val view = NearbyPinCountView(context)
            view.isMarkerSelected = isSelected
            view.size = Size(markerSize, markerSize)
            view.iconName = resources.getString(R.string.fa_school)     // set icon
            return loadBitmapFromView(view);
        }

        // The fallback circle shows the count and uses the cluster background when the marker is
        // not selected.
        val view = NearbyPinCountView(context)
        view.isMarkerSelected = isSelected;
        view.size = Size(markerSize, markerSize);
        view.count = markerCount;
        view.isCluster = isCluster;
        return loadBitmapFromView(view);

    }

    private fun loadMarkerIconFromDrawable(drawable: Drawable): BitmapDescriptor {
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun loadBitmapFromView(view: View): BitmapDescriptor{
        // The view is never attached, so it is measured with no constraints, laid out at its
        // measured size and drawn into an ARGB bitmap of that size. A measured size of zero makes
        // createBitmap throw.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun randomString(size: Int): String {
        val alphabet = "A1BCDEF4G0H8IJKLM7NOPQ3RST9UVWX52YZab1cd60ef2ghij3klmn49opq5rst6uvw7xyz8"
        // Shuffles the alphabet's characters and joins the first size of them; subList throws if
        // size is larger than the alphabet.
        return alphabet.toList().shuffled().subList(0, size).joinToString("");
    }

}
