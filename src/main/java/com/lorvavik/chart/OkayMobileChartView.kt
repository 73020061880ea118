/*
 * Hosts one of five chart widgets for a React Native component. Setters only store props in
 * fields, and nothing is drawn until onUpdateProperties runs. That method calls an init function
 * for the chosen chart type. Each init function hides every chart via resetChart, converts the
 * stored JSON props into a ChartData, then shows and initializes its own widget. The chart layout
 * is inflated into this view once and reused on later updates. Only the pie chart path sends
 * events back to JS, reporting the selected slice through onNativeCallBack.
 */
package com.lorvavik.chart

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.lorvavik.map.JSONMapConverter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fields keep their defaults until a setter runs, so onUpdateProperties before any setter renders
 * a bar chart with empty arrays.
 */
class OkayMobileChartView(context: Context) : RelativeLayout(context) {
    /**
     * These codes are compared with the raw Int prop in onUpdateProperties. A code outside 0–4
     * matches no branch, so nothing is reset, inflated or shown.
     */
    enum class ChartType(val value: Int) {
        BarChart(0),
        PieChart(1),
        LineChart(2),
        CandleChart(3),
        CandleLineChart(4)
    }

    private var maximumScaleX = 0.0
    /**
     * Stored as an Int rather than the enum, so any number JS sends is kept as is; the default 0
     * selects the bar chart.
     */
    private var chartType = ChartType.BarChart.value
    private var xLabels = JSONArray()
    private var yLabels = JSONArray()
    private var yValues = JSONArray()
    /**
     * Stays -1 unless JS sets it, and is passed into ChartData unchanged.
     */
    private var selectedIndex = -1
    /**
     * Kept as a string and handed to ChartData without parsing here.
     */
    private var holeColor = "#FFFFFF"
    private var xGridLine = false
    private var yGridLine = true
    private var xLabelHidden = false
    private var fitMaxY = false
    private var xAxisLine = true
    private var yAxisLine = true

    /**
     * The cast requires the view's context to be a ReactContext, and it throws otherwise. The
     * event goes out under this view's id, so JS receives it on the matching component.
     */
    private fun onNativeCallBack(event: WritableMap) {
        (context as ReactContext)
            .getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(id, "onNativeCallBack", event)
    }

    /**
     * The array reference is kept and read only on the next onUpdateProperties; changing a prop
     * alone does not redraw.
     */
    fun setPropsXLabels(data: JSONArray) {
        Log.d("tag", "setPropsXLabels")
        xLabels = data
    }

    fun setPropsYLabels(data: JSONArray) {
        Log.d("tag", "setPropsYLabels")
        yLabels = data
    }

    fun setPropsYValues(data: JSONArray) {
        Log.d("tag", "setPropsYValues")
        yValues = data
    }

    fun setPropsMaximumScaleX(num: Double) {
        Log.d("tag", "setPropsMaximumScaleX")
        maximumScaleX = num
    }

    fun setPropsSelectedIndex(num: Int) {
        Log.d("tag", "setPropsSelectedIndex")
        selectedIndex = num
    }

    fun setPropsChartType(type: Int) {
        Log.d("tag", "setPropsChartType")
        chartType = type
    }

    fun setPropsHoleColor(color: String) {
        Log.d("tag", "setPropsHoleColor")
        holeColor = color
    }

    fun setPropsXGridLine(flag: Boolean) {
        Log.d("tag", "setPropsXGridLine")
        xGridLine = flag
    }

    fun setPropsYGridLine(flag: Boolean) {
        Log.d("tag", "setPropsYGridLine")
        yGridLine = flag
    }

    fun setPropsXLabelHidden(flag: Boolean) {
        Log.d("tag", "setPropsXLabelHidden")
        xLabelHidden = flag
    }

    fun setPropsFitMaxY(flag: Boolean) {
        Log.d("tag", "setPropsFitMaxY")
        fitMaxY = flag
    }
    fun setPropsXAxisLine(flag: Boolean) {
        Log.d("tag", "setPropsXAxisLine")
        xAxisLine = flag
    }
    fun setPropsYAxisLine(flag: Boolean) {
        Log.d("tag", "setPropsYAxisLine")
        yAxisLine = flag
    }

    /**
     * Props may arrive in any order, so this must run after all setters for a change to take
     * effect. Each branch rebuilds ChartData from the current fields.
     */
    fun onUpdateProperties() {
        if (chartType == ChartType.BarChart.value) {
            initBarChart()
        } else if (chartType == ChartType.PieChart.value) {
            initPieChart()
        } else if (chartType == ChartType.LineChart.value) {
            initLineChart()
        } else if (chartType == ChartType.CandleChart.value) {
            initCandleChart()
        } else if (chartType == ChartType.CandleLineChart.value) {
            initCandleLineChart()
        }
    }

    private fun initCandleChart() {
        // resetChart inflates the layout when the view has no children, so the childCount check
        // further down finds children and reuses this view.
        resetChart()

        // Every x label is converted with toString, so numbers and other JSON values become their
        // string form.
        val xLabels0 = JSONMapConverter.getListFromJSONArray(xLabels)
        val xLabels = xLabels0.map { it.toString() }

        val yLabels0 = JSONMapConverter.getListFromJSONArray(yLabels)
        // Each y label must be a JSONObject; any other element type throws ClassCastException
        // during the map.
        val yLabels = yLabels0.map { it as JSONObject }

        val yValues0 = JSONMapConverter.getListFromJSONArray(yValues)
        // Each y value entry must itself be a JSONArray, one per series, or the cast throws.
        val yValues = yValues0.map { it as JSONArray }

        // The arguments are positional, so their order must match ChartData's constructor;
        // swapping two Booleans here would compile silently.
        val data = ChartData(
            xLabels,
            yLabels,
            yValues,
            maximumScaleX,
            selectedIndex,
            holeColor,
            xGridLine,
            yGridLine,
            xAxisLine,
            yAxisLine,
            xLabelHidden,
            fitMaxY
        )

        // The layout is attached to this view on the first update only; both branches give this
        // view, so findViewById searches its whole subtree.
        val layout = if (childCount == 0) inflate(context, R.layout.okay_chart_layout, this) else this
        // The !! throws if the inflated layout has no view with this id and type.
        val candleChart = layout.findViewById<CandleChart>(R.id.candleChart)
        candleChart!!.visibility = View.VISIBLE
        candleChart.chartData = data
        candleChart.initCandleChart()
    }

    private fun initCandleLineChart() {
        // The remaining init functions share this conversion and ChartData setup; they differ only
        // in which widget they show and initialize.
        resetChart()

        val xLabels0 = JSONMapConverter.getListFromJSONArray(xLabels)
        val xLabels = xLabels0.map { it.toString() }

        val yLabels0 = JSONMapConverter.getListFromJSONArray(yLabels)
        val yLabels = yLabels0.map { it as JSONObject }

        val yValues0 = JSONMapConverter.getListFromJSONArray(yValues)
        val yValues = yValues0.map { it as JSONArray }

        val data = ChartData(
            xLabels,
            yLabels,
            yValues,
            maximumScaleX,
            selectedIndex,
            holeColor,
            xGridLine,
            yGridLine,
            xAxisLine,
            yAxisLine,
            xLabelHidden,
            fitMaxY
        )

        val layout = if (childCount == 0) inflate(context, R.layout.okay_chart_layout, this) else this
        // Only this widget is made visible; resetChart has already hidden the other four.
        val candleLineChart = layout.findViewById<CandleLineChart>(R.id.candleLineChart)
        candleLineChart!!.visibility = View.VISIBLE
        candleLineChart.chartData = data
        candleLineChart.initCandleLineChart()
    }

    private fun initLineChart() {
        resetChart()

        val xLabels0 = JSONMapConverter.getListFromJSONArray(xLabels)
        val xLabels = xLabels0.map { it.toString() }

        val yLabels0 = JSONMapConverter.getListFromJSONArray(yLabels)
        val yLabels = yLabels0.map { it as JSONObject }

        val yValues0 = JSONMapConverter.getListFromJSONArray(yValues)
        val yValues = yValues0.map { it as JSONArray }

        val data = ChartData(
            xLabels,
            yLabels,
            yValues,
            maximumScaleX,
            selectedIndex,
            holeColor,
            xGridLine,
            yGridLine,
            xAxisLine,
            yAxisLine,
            xLabelHidden,
            fitMaxY
        )

        // Both branches give this view, so findViewById searches the same subtree either way.
        val layout = if (childCount == 0) inflate(context, R.layout.okay_chart_layout, this) else this
        val lineChart = layout.findViewById<LineChart>(R.id.lineChart)
        lineChart!!.visibility = View.VISIBLE
        lineChart.visibility = View.VISIBLE
        lineChart.chartData = data
        lineChart.initLineChart()
    }

    private fun initBarChart() {
        resetChart()

        val xLabels0 = JSONMapConverter.getListFromJSONArray(xLabels)
        val xLabels = xLabels0.map { it.toString() }

        val yLabels0 = JSONMapConverter.getListFromJSONArray(yLabels)
        val yLabels = yLabels0.map { it as JSONObject }

        val yValues0 = JSONMapConverter.getListFromJSONArray(yValues)
        val yValues = yValues0.map { it as JSONArray }

        val data = ChartData(
            xLabels,
            yLabels,
            yValues,
            maximumScaleX,
            selectedIndex,
            holeColor,
            xGridLine,
            yGridLine,
            xAxisLine,
            yAxisLine,
            xLabelHidden,
            fitMaxY
        )

        val layout = if (childCount == 0) inflate(context, R.layout.okay_chart_layout, this) else this
        val barChart = layout.findViewById<BarChart>(R.id.barChart)
        // Visibility is set before initBarChart, so the widget is already shown when it
        // initializes with the new data.
        barChart!!.visibility = View.VISIBLE
        barChart.chartData = data
        barChart.initBarChart()
    }

    private fun initPieChart() {
        resetChart()

        val xLabels0 = JSONMapConverter.getListFromJSONArray(xLabels)
        val xLabels = xLabels0.map { it.toString() }

        val yLabels0 = JSONMapConverter.getListFromJSONArray(yLabels)
        val yLabels = yLabels0.map { it as JSONObject }

        val yValues0 = JSONMapConverter.getListFromJSONArray(yValues)
        val yValues = yValues0.map { it as JSONArray }

        val data = ChartData(
            xLabels,
            yLabels,
            yValues,
            maximumScaleX,
            selectedIndex,
            holeColor,
            xGridLine,
            yGridLine,
            xAxisLine,
            yAxisLine,
            xLabelHidden,
            fitMaxY
        )

        val layout = if (childCount == 0) inflate(context, R.layout.okay_chart_layout, this) else this
        val pieChart = layout.findViewById<PieChart>(R.id.pieChart)
        pieChart!!.visibility = View.VISIBLE
        pieChart.chartData = data
        // The callback is assigned after initialization and replaced on every pie update. It emits
        // an event whose key nativeCallBack_selectedIndex carries the index passed in by the
        // chart.
        pieChart.initPieChart()

        // Forward the selected slice index to JS
        pieChart.onSelectedIndex = {
            val event: WritableMap = Arguments.createMap()
            event.putInt("nativeCallBack_selectedIndex", it)
            this.onNativeCallBack(event)
        }
    }

    /**
     * Inflates the shared layout into this view on first use, then hides all five widgets. Each
     * init function can then show just its own chart, and switching chartType leaves no stale
     * chart visible.
     */
    private fun resetChart() {
        val layout = if (childCount == 0) inflate(context, R.layout.okay_chart_layout, this) else this
        // Every id must exist in the layout, or the matching !! throws before the view can be
        // reset.
        val barChart = layout.findViewById<BarChart>(R.id.barChart)
        barChart!!.visibility = View.GONE

        val pieChart = layout.findViewById<PieChart>(R.id.pieChart)
        pieChart!!.visibility = View.GONE

        val lineChart = layout.findViewById<LineChart>(R.id.lineChart)
        lineChart!!.visibility = View.GONE

        val candleChart = layout.findViewById<CandleChart>(R.id.candleChart)
        candleChart!!.visibility = View.GONE

        val candleLineChart = layout.findViewById<CandleLineChart>(R.id.candleLineChart)
        // After this line all five widgets are GONE; the calling init function makes exactly one
        // of them visible again.
        candleLineChart!!.visibility = View.GONE
    }
}
