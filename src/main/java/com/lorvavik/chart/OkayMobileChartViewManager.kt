/*
 * Registers a native chart view with React Native under the name "OkayMobileChartView" and
 * declares a bubbling "onNativeCallBack" event for it. Props from JavaScript take two paths.
 * First, super.updateProperties passes each prop to the matching @ReactProp setter, and each of
 * those setters only writes a log entry. Then the diff map is turned into a plain map, every key
 * present in it is converted and handed to the view's matching setProps method, and
 * onUpdateProperties runs last. Keys missing from a given diff are not touched, so the view keeps
 * their earlier values.
 */
package com.lorvavik.chart

import android.util.Log
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.lorvavik.map.JSONMapConverter

class OkayMobileChartViewManager : SimpleViewManager<OkayMobileChartView>() {

    companion object {
        private val REACT_CLASS = "OkayMobileChartView"
    }

    /**
     * Holds the view built by the latest createViewInstance call, and each new instance replaces
     * it.
     */
    private var mView: OkayMobileChartView? = null

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(reactContext: ThemedReactContext): OkayMobileChartView {
        mView = OkayMobileChartView(reactContext)
        return mView!!
    }

    /**
     * Maps the native event name to a bubbled registration name of the same spelling, so
     * JavaScript receives the event through an onNativeCallBack handler.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any>? {
        return MapBuilder.builder<String, Any>()
            .put("onNativeCallBack", MapBuilder.of("phasedRegistrationNames",
                MapBuilder.of("bubbled", "onNativeCallBack")))
            .build()
    }

    override fun onAfterUpdateTransaction(view: OkayMobileChartView) {
        super.onAfterUpdateTransaction(view)
        Log.d("REPLACE", "onAfterUpdateTransaction")
    }

    /**
     * Annotating the setter adds xLabels to the manager's native props. The value itself is
     * applied in updateProperties, not here, and the same holds for every annotated setter below.
     */
    @ReactProp(name="xLabels")
    fun setXLabels(view: OkayMobileChartView, array: ReadableArray?) {
        Log.d("REPLACE", "xLabels")
    }

    @ReactProp(name="yLabels")
    fun setYLabels(view: OkayMobileChartView, array: ReadableArray?) {
        Log.d("REPLACE", "yLabels")
    }

    @ReactProp(name="yValues")
    fun setYValues(view: OkayMobileChartView, array: ReadableArray?) {
        Log.d("REPLACE", "yValues")
    }

    @ReactProp(name="maximumScaleX")
    fun setMaximumScaleX(view: OkayMobileChartView, num: Double) {
        Log.d("REPLACE", "maximumScaleX")
    }

    @ReactProp(name="selectedIndex")
    fun setSelectedIndex(view: OkayMobileChartView, num: Int) {
        Log.d("REPLACE", "selectedIndex")
    }
    @ReactProp(name="chartType")
    fun setChartType(view: OkayMobileChartView, num: Int) {
        Log.d("REPLACE", "chartType")
    }
    @ReactProp(name="holeColor")
    fun setHoleColor(view: OkayMobileChartView, color: String?) {
        Log.d("REPLACE", "holeColor")
    }
    @ReactProp(name="xGridLine")
    fun setXGridLine(view: OkayMobileChartView, flag: Boolean) {
        Log.d("REPLACE", "xGridLine")
    }
    @ReactProp(name="yGridLine")
    fun setYGridLine(view: OkayMobileChartView, flag: Boolean) {
        Log.d("REPLACE", "yGridLine")
    }
    @ReactProp(name="xLabelHidden")
    fun setXLabelHidden(view: OkayMobileChartView, flag: Boolean) {
        Log.d("REPLACE", "xLabelHidden")
    }
    @ReactProp(name="fitMaxY")
    fun setFitMaxY(view: OkayMobileChartView, flag: Boolean) {
        Log.d("REPLACE", "fitMaxY")
    }
    @ReactProp(name="xAxisLine")
    fun setXAxisLine(view: OkayMobileChartView, flag: Boolean) {
        Log.d("REPLACE", "xAxisLine")
    }
    @ReactProp(name="yAxisLine")
    fun setYAxisLine(view: OkayMobileChartView, flag: Boolean) {
        Log.d("REPLACE", "yAxisLine")
    }



    /**
     * Each branch below runs only when its key is in this update's diff. A key whose value
     * JavaScript cleared is present with null, and the elvis operator turns it into that prop's
     * default.
     */
    override fun updateProperties(view: OkayMobileChartView, props: ReactStylesDiffMap?) {
        // This call dispatches the props to the @ReactProp setters above, which only log, before
        // the props are converted below.
        super.updateProperties(view, props)

        val propsMap = props?.toMap()
        if (propsMap != null) {
            // 根据 propsMap 中的属性更新 view 控件的属性
                if (propsMap.containsKey("xLabels")){
                    // After toMap, a JS array arrives as an ArrayList and is converted to a
                    // JSONArray. A prop cleared by JS arrives as null and resets to its default.
                    view.setPropsXLabels(JSONMapConverter.getJSONArrayFromList(propsMap.get("xLabels") as ArrayList<Any>? ?: arrayListOf()))
                }
                if (propsMap.containsKey("yLabels")){
                    view.setPropsYLabels(JSONMapConverter.getJSONArrayFromList(propsMap.get("yLabels") as ArrayList<Any>? ?: arrayListOf()))
                }
                if (propsMap.containsKey("yValues")){
                    view.setPropsYValues(JSONMapConverter.getJSONArrayFromList(propsMap.get("yValues") as ArrayList<Any>? ?: arrayListOf()))
                }
                if (propsMap.containsKey("maximumScaleX")){
                    // A JavaScript number arrives as a Double after toMap, so a cleared
                    // maximumScaleX becomes 0.0.
                    view.setPropsMaximumScaleX(propsMap.get("maximumScaleX") as Double? ?: 0.0)
                }
                if (propsMap.containsKey("selectedIndex")){
                    // Numbers arrive as Double and are truncated here, so 2.0 gives index 2. A
                    // cleared value becomes -1, which PieChart treats as no highlighted slice.
                    view.setPropsSelectedIndex((propsMap.get("selectedIndex") as Double? ?: -1.0).toInt())
                }
                if (propsMap.containsKey("chartType")){
                    // chartType is truncated the same way, and a cleared value falls back to 0.
                    view.setPropsChartType((propsMap.get("chartType") as Double? ?: 0.0).toInt())
                }
                if (propsMap.containsKey("holeColor")){
                    // The string is later passed to Color.parseColor in PieChart, so it must be in
                    // a form that method accepts, such as "#FFFFFF".
                    view.setPropsHoleColor(propsMap.get("holeColor") as String? ?: "#FFFFFF")
                }
                if (propsMap.containsKey("xGridLine")){
                    view.setPropsXGridLine(propsMap.get("xGridLine") as Boolean? ?: false)
                }
                if (propsMap.containsKey("yGridLine")){
                    // Cleared flags take different defaults. yGridLine, xAxisLine and yAxisLine
                    // fall back to true, while xGridLine, xLabelHidden and fitMaxY fall back to
                    // false.
                    view.setPropsYGridLine(propsMap.get("yGridLine") as Boolean? ?: true)
                }
                if (propsMap.containsKey("xLabelHidden")){
                    view.setPropsXLabelHidden(propsMap.get("xLabelHidden") as Boolean? ?: false)
                }
                if (propsMap.containsKey("fitMaxY")){
                    view.setPropsFitMaxY(propsMap.get("fitMaxY") as Boolean? ?: false)
                }
            if (propsMap.containsKey("xAxisLine")){
                view.setPropsXAxisLine(propsMap.get("xAxisLine") as Boolean? ?: true)
            }
            if (propsMap.containsKey("yAxisLine")){
                view.setPropsYAxisLine(propsMap.get("yAxisLine") as Boolean? ?: true)
            }

            // Runs once, after all the props in this diff have been applied, and only when the map
            // is not null.
            view.onUpdateProperties()
        }
    }

}
