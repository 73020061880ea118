/*
 * Hosts a combined chart inflated from a layout and fills it with stacked bars from chartData,
 * plus a transparent line through the same points. chartData must be set before initBarChart,
 * which sets up zoom, axes and the marker and then calls setChartData. A repeat call reuses the
 * inflated chart and clears its old values first.
 */
package com.lorvavik.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight

class BarChart : RelativeLayout {


    /**
     * Inflated on the first initBarChart call and reused on later calls.
     */
    private var chartView: CustomCombinedChart? = null

    /**
     * Must be assigned before initBarChart, because its fields are read with !! and a null
     * chartData or null field throws.
     */
    var chartData: ChartData? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initBarChart() {
        chartView = chartView ?: inflate(context, R.layout.bar_chart_layout, this).findViewById(R.id.chart1) as CustomCombinedChart?
        chartView?.data?.clearValues()
        chartView?.fitScreen()

        // A positive maximumScaleX turns on horizontal zoom capped at that factor, and zero or
        // less turns it off.
        if (chartData?.maximumScaleX!! > 0) {
            chartView?.isScaleXEnabled = true
            chartView?.viewPortHandler?.setMaximumScaleX(chartData?.maximumScaleX!!.toFloat())
        } else {
            chartView?.isScaleXEnabled = false
        }

        chartView?.isScaleYEnabled = false
        chartView?.setPinchZoom(true)
        chartView?.setDrawMarkers(true)
        chartView?.isDoubleTapToZoomEnabled = false
        chartView?.isDragEnabled = true
        chartView?.description?.isEnabled = false

        chartView?.setXAxisRenderer(XAxisRenderer(chartView?.viewPortHandler, chartView?.xAxis, chartView?.getTransformer(YAxis.AxisDependency.RIGHT)))

        chartView?.isHighlightFullBarEnabled = true

        chartView?.legend?.isEnabled = false

        val xAxis = chartView?.xAxis
        xAxis.apply {
            this?.position = XAxis.XAxisPosition.BOTTOM
            // Half a unit of padding at each end keeps the bars at x 0 and at the last index fully
            // inside the axis.
            this?.spaceMin = 0.5f
            this?.spaceMax = 0.5f
            this?.textSize = 12f
            this?.granularity = 1f
            this?.setDrawGridLines(chartData?.xGridLine!!)
            this?.setDrawAxisLine(chartData?.xAxisLine!!)
            this?.setDrawLabels(!chartData?.xLabelHidden!!)
            this?.isGranularityEnabled = true
        }

        // The bottom offset is added only when labels are drawn, which leaves room for them.
        if (!chartData?.xLabelHidden!!) {
            chartView?.extraBottomOffset = 25f
        }

        val xValueFormatter = XAxisValueFormatter(chartData?.xLabels!!)
        xAxis?.valueFormatter = xValueFormatter


        chartView?.axisLeft.apply {
            this?.axisMinimum = 0f
            this?.gridColor = Color.GRAY
            this?.setDrawGridLines(chartData?.yGridLine!!)
            this?.setDrawAxisLine(chartData?.yAxisLine!!)
        }

        chartView?.axisRight?.isEnabled = false

        val marker = BalloonMarker(context, R.layout.balloon_marker)
        marker.chartView = chartView
        chartView?.marker = marker

        setChartData()
    }

    private fun setChartData() {
        val combinedData = CombinedData()
        var barEntries = arrayOf<BarEntry>()
        var barMaximumSum = 0F

        // yValues is indexed by stack and then by label, so each inner list needs at least
        // xLabels.size Double values; with two yLabels and yValues [[1,2],[3,4]], bar 0 stacks 1
        // and 3 and bar 1 stacks 2 and 4.
        for (index in 0 until chartData?.xLabels!!.size) {

            var stackValues = floatArrayOf()

            for (stackIndex in chartData?.yLabels!!.indices) {
                val stackValue = chartData?.yValues!![stackIndex][index] as Double
                stackValues = stackValues.plus(stackValue.toFloat())
            }

            // The running maximum starts at 0, so negative totals never lower it.
            val stackSum = stackValues.sum()
            if (stackSum > barMaximumSum) {
                barMaximumSum = stackSum
            }

            barEntries = barEntries.plus(BarEntry(index.toFloat(), stackValues))
        }

        // With stacks totalling 4 and 6, fitMaxY sets the left axis top to 6.
        if (chartData?.fitMaxY!!) {
            chartView?.axisLeft.apply {
                this?.axisMaximum = barMaximumSum
            }
        }

        val barDataSet = BarDataSet(barEntries.toList(), "")

        // Each yLabels map gives a color string for Color.parseColor and a title, in the same
        // order as the stack values.
        val colorList = chartData?.yLabels!!.map {
            Color.parseColor(it["color"] as String)
        }.toList()
        val labelTitleList = chartData?.yLabels!!.map {
            it["title"] as String
        }.toTypedArray()

        barDataSet.colors = colorList
        barDataSet.stackLabels = labelTitleList

        val barData = BarData(barDataSet)
        barData.setDrawValues(false)
        barData.barWidth = 0.4f
        barData.isHighlightEnabled = false

        combinedData.setData(barData)

        // invisible line data set over the same entries as the bars
        val lineEntries = barEntries.toList()

        // A stacked BarEntry's y is the sum of its values, so each line point sits on top of its
        // bar; values 1 and 3 put the point at 4.
        val lineDataSet = LineDataSet(lineEntries, "")
        lineDataSet.mode = LineDataSet.Mode.LINEAR
        lineDataSet.circleRadius = 1f
        lineDataSet.circleHoleRadius = 1f
        lineDataSet.lineWidth = 1f
        lineDataSet.setCircleColor(Color.TRANSPARENT)
        lineDataSet.fillColor = Color.TRANSPARENT
        lineDataSet.circleHoleColor = Color.TRANSPARENT
        lineDataSet.color = Color.TRANSPARENT
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        val lineData = LineData(lineDataSet)
        lineData.setDrawValues(false)

        combinedData.setData(lineData)

        chartView?.data = combinedData
        chartView?.notifyDataSetChanged()
        chartView?.invalidate()

        // A negative selectedIndex clears any highlight.
        if (chartData?.selectedIndex!! >= 0) {
            val highlight = Highlight(chartData?.selectedIndex!!.toFloat(), Float.NaN, 0)
            // Data index 0 picks the first data object in CombinedData's list, where line data
            // comes before bar data, so the highlight goes to the invisible line point at that x.
            highlight.dataIndex = 0
            chartView?.highlightValue(highlight)
        } else {
            chartView?.highlightValue(null)
        }
    }
}
