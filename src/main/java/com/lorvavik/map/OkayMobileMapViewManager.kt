/*
 * Exposes a native map view to React Native under the name OkayMobileMapView and feeds JS props
 * into it. React Native calls createViewInstance for each map element, then updateProperties with
 * the props that changed. The @ReactProp setters only log. updateProperties reads the raw prop map
 * itself, applies defaults for cleared values, converts map-valued props with JSONMapConverter and
 * hands each value to an OkayMobileMapView setter. Two bubbling events, onNativeCallBack and
 * onNativeSelectedMarkerClicked, are registered so the view can report back to JS.
 */
package com.lorvavik.map

import android.util.Log
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class OkayMobileMapViewManager : SimpleViewManager<OkayMobileMapView>() {

    /**
     * Holds only the most recently created view; each call to createViewInstance replaces the
     * reference.
     */
    private var mView: OkayMobileMapView? = null

    companion object {
        /**
         * getName returns this, so it must match the component name JS passes to
         * requireNativeComponent.
         */
        private const val REACT_CLASS = "OkayMobileMapView"
    }

    /**
     * React Native calls this once per map element it mounts; props reach the new view later
     * through updateProperties.
     */
    override fun createViewInstance(reactContext: ThemedReactContext): OkayMobileMapView {
        val view = OkayMobileMapView(reactContext)
        mView = view
        return view
    }

    override fun getName(): String {
        return REACT_CLASS;
    }

    /**
     * Each key is the event name the view dispatches, and the bubbled registration name is the JS
     * prop that receives it, here the same string, e.g. <OkayMobileMapView
     * onNativeSelectedMarkerClicked={...}>.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
        var builder: MapBuilder.Builder<String, Any> = MapBuilder.builder()
        builder
            .put(
                "onNativeCallBack",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onNativeCallBack")))
            .put(
                "onNativeSelectedMarkerClicked",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onNativeSelectedMarkerClicked")))
        return builder.build()
    }

    // The prop setters below only log; the values are applied in updateProperties.
    @ReactProp(name = "isStatic")
    fun setIsStatic(view: OkayMobileMapView, isStatic: Boolean) {
        Log.d("MAP", "isStatic")
    }
    @ReactProp(name = "initialCamera")
    fun setInitialCamera(view: OkayMobileMapView, initialCamera: ReadableMap?) {
        Log.d("MAP", "initialCamera")
    }
    @ReactProp(name = "currentCamera")
    fun setCurrentCamera(view: OkayMobileMapView, currentCamera: ReadableMap?) {
        Log.d("MAP", "currentCamera")
    }
    @ReactProp(name = "animateCamera")
    fun setAnimateCamera(view: OkayMobileMapView, animateCamera: Boolean) {
        Log.d("MAP", "animateCamera")
    }
    @ReactProp(name = "showsUserLocation")
    fun setShowsUserLocation(view: OkayMobileMapView, showsUserLocation: Boolean) {
        Log.d("MAP", "showsUserLocation")
    }
    @ReactProp(name = "showsMyLocationButton")
    fun setShowsMyLocationButton(view: OkayMobileMapView, showsMyLocationButton: Boolean) {
        Log.d("MAP", "showsMyLocationButton")
    }
    @ReactProp(name = "zoomEnabled")
    fun setZoomEnabled(view: OkayMobileMapView, zoomEnabled: Boolean) {
        Log.d("MAP", "zoomEnabled")
    }
    @ReactProp(name = "mapStyle")
    fun setMapStyle(view: OkayMobileMapView, mapStyle: String?) {
        Log.d("MAP", "mapStyle")
    }
    @ReactProp(name = "minZoomLevel")
    fun setMinZoomLevel(view: OkayMobileMapView, minZoomLevel: Float) {
        Log.d("MAP", "minZoomLevel")
    }
    @ReactProp(name = "maxZoomLevel")
    fun setMaxZoomLevel(view: OkayMobileMapView, maxZoomLevel: Float) {
        Log.d("MAP", "maxZoomLevel")
    }
    @ReactProp(name = "fitToCoordinatesList")
    fun setFitToCoordinatesList(view: OkayMobileMapView, fitToCoordinatesList: ReadableMap?) {
        Log.d("MAP", "fitToCoordinatesList")
    }
    @ReactProp(name = "cameraPadding")
    fun setCameraPadding(view: OkayMobileMapView, cameraPadding: Float) {
        Log.d("MAP", "cameraPadding")
    }
    @ReactProp(name = "mapReady")
    fun setMapReady(view: OkayMobileMapView, mapReady: Boolean) {
        Log.d("MAP", "mapReady")
    }
    @ReactProp(name = "markerList")
    fun setMarkerList(view: OkayMobileMapView, markerList: ReadableMap?) {
        Log.d("MAP", "markerList")
    }
    @ReactProp(name = "defaultMarkerList")
    fun setDefaultMarkerList(view: OkayMobileMapView, defaultMarkerList: ReadableMap?) {
        Log.d("MAP", "defaultMarkerList")
    }

    override fun onAfterUpdateTransaction(view: OkayMobileMapView) {
        super.onAfterUpdateTransaction(view)
        Log.d("MAP", "onAfterUpdateTransaction")
    }

    override fun updateProperties(view: OkayMobileMapView, props: ReactStylesDiffMap?) {
        // The super call runs the logging setters and onAfterUpdateTransaction first. props holds
        // only the keys changed in this update, so each containsKey check below skips untouched
        // props.
        super.updateProperties(view, props)
        println("props:${props?.toMap()}")
        val hashMap = props?.toMap()
        // Setters run in this method's fixed order, not the order JS sent the props: within one
        // update mapReady and defaultMarkerList reach the view before markerList, and
        // currentCamera, cameraPadding and fitToCoordinatesList come last.
        if(hashMap != null) {
            if(hashMap.containsKey("isStatic")) {
                // A prop reset to null keeps its key with a null value and goes back to its
                // default.
                val value = hashMap["isStatic"]
                val isStatic = value as Boolean? ?: false
                view.setPropsIsStatic(isStatic)
            }
            // Clearing initialCamera keeps the stored one: the map starts and re-centres from it.
            if(hashMap["initialCamera"] != null) {
                val value = hashMap["initialCamera"]
                // initialCamera must be a nested map; the converter's result is non-null asserted,
                // so a null result throws NullPointerException.
                val initialCameraJson = JSONMapConverter.getJsonFromMap(value as Map<String, Any>)
                view.setPropsInitialCamera(initialCameraJson!!)
            }
            if(hashMap.containsKey("mapStyle")) {
                val value = hashMap["mapStyle"]
                // Passed through unchanged, including null when the prop is cleared.
                view.setPropsMapStyle(value as String?)
            }
            if(hashMap.containsKey("showsUserLocation")) {
                val value = hashMap["showsUserLocation"]
                val showsUserLocation = value as Boolean? ?: false
                view.setPropsShowsUserLocation(showsUserLocation)
            }
            if(hashMap.containsKey("showsMyLocationButton")) {
                val value = hashMap["showsMyLocationButton"]
                val showsMyLocationButton = value as Boolean? ?: false
                view.setPropsShowsMyLocationButton(showsMyLocationButton)
            }
            if(hashMap.containsKey("animateCamera")) {
                val value = hashMap["animateCamera"]
                // Unlike the other boolean props, animateCamera falls back to true when cleared.
                val animateCamera = value as Boolean? ?: true
                view.setPropsAnimateCamera(animateCamera)
            }
            if(hashMap.containsKey("zoomEnabled")) {
                val value = hashMap["zoomEnabled"]
                val zoomEnabled = value as Boolean? ?: false
                view.setPropsZoomEnabled(zoomEnabled)
            }
            if(hashMap.containsKey("minZoomLevel")) {
                val value = hashMap["minZoomLevel"]
                // Numbers arrive as Double while the view takes Float, e.g. minZoomLevel 3 becomes
                // 3.0 and then 3.0f; a cleared value becomes 0f.
                val minZoomLevel = value as Double? ?: 0.0
                view.setPropsMinZoomLevel(minZoomLevel.toFloat())
            }
            // A zoom of 0 would lock the map, so clearing the maximum keeps the last one.
            if(hashMap["maxZoomLevel"] != null) {
                val value = hashMap["maxZoomLevel"]
                val maxZoomLevel = value as Double
                view.setPropsMaxZoomLevel(maxZoomLevel.toFloat())
            }
            if(hashMap.containsKey("defaultMarkerList")) {
                val value = hashMap["defaultMarkerList"]
                // A cleared list is converted from an empty map rather than skipped, so the view
                // setter still runs and replaces its previous value.
                val defaultMarkerList = JSONMapConverter.getJsonFromMap(value as Map<String, Any>? ?: mapOf())
                view.setPropsDefaultMarkerList(defaultMarkerList!!)
            }
            if(hashMap.containsKey("mapReady")) {
                val value = hashMap["mapReady"]
                val mapReady = value as Boolean? ?: false
                view.setPropsMapReady(mapReady)
            }
            if(hashMap.containsKey("markerList")) {
                val value = hashMap["markerList"]
                val markerList = JSONMapConverter.getJsonFromMap(value as Map<String, Any>? ?: mapOf())
                view.setPropsMarkerList(markerList!!)
            }
            if(hashMap.containsKey("currentCamera")) {
                val value = hashMap["currentCamera"]
                val currentCamera = JSONMapConverter.getJsonFromMap(value as Map<String, Any>? ?: mapOf())
                view.setPropsCurrentCamera(currentCamera!!)
            }
            if(hashMap.containsKey("cameraPadding")) {
                val value = hashMap["cameraPadding"]
                // Follows the same Double-to-Float path as minZoomLevel, e.g. 24 becomes 24.0f; a
                // cleared value gives 0f.
                val cameraPadding = value as Double? ?: 0.0
                view.setPropsCameraPadding(cameraPadding.toFloat())
            }
            if(hashMap.containsKey("fitToCoordinatesList")) {
                val value = hashMap["fitToCoordinatesList"]
                val fitToCoordinatesList = JSONMapConverter.getJsonFromMap(value as Map<String, Any>? ?: mapOf())
                // Applied last, after any cameraPadding change from the same update has already
                // reached the view.
                view.setPropsFitToCoordinatesList(fitToCoordinatesList!!)
            }
        }
    }

}
