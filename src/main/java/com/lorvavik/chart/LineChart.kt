/*
 * Renders the values in chartData as a single-line chart inside this layout. initLineChart
 * inflates the inner chart once, resets its data and zoom, and sets up scaling, axes, labels and a
 * balloon marker. It then calls setChartData, which turns each row of yValues into a point, sets
 * the highlight and redraws. chartData must be assigned before initLineChart runs, because both
 * methods dereference it with !!.
 */
package com.lorvavik.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import org.json.JSONException

class LineChart : RelativeLayout {

    private var chartView: com.github.mikephil.charting.charts.LineChart? = null

    var chartData: ChartData?=null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * 初始化图表
     */
    @Throws(JSONException::class)
    fun initLineChart() {

        // The layout is inflated only on the first call; later calls reuse the same chart view.
        chartView = chartView ?: inflate(context, R.layout.line_chart_layout, this).findViewById(R.id.chart3)

        if (chartView != null) {
            chartView!!.data?.clearValues()
        }
        chartView?.fitScreen()

        // A positive maximumScaleX allows horizontal zoom up to that factor; zero or a negative
        // value turns horizontal zoom off.
        if (chartData!!.maximumScaleX > 0) {
            chartView?.isScaleXEnabled = true
            chartView?.viewPortHandler?.setMaximumScaleX(chartData!!.maximumScaleX.toFloat())
        }
        else{
            chartView?.isScaleXEnabled=false

        }
        chartView?.isScaleYEnabled=false

        chartView?.setPinchZoom(true)

        chartView?.setDrawMarkers(true)
        chartView?.setDoubleTapToZoomEnabled(true)

        chartView?.isDragEnabled=true

        chartView?.description?.isEnabled = false

        val viewPortHandler = chartView?.viewPortHandler
        val xAxis = chartView?.xAxis
        val transformer = chartView?.getTransformer(YAxis.AxisDependency.RIGHT)
        chartView?.setXAxisRenderer(XAxisRenderer(viewPortHandler, xAxis, transformer))
        chartView?.legend?.isEnabled = false

        val x = chartView?.xAxis

        x?.position = XAxis.XAxisPosition.BOTTOM

        // Half a unit of padding on each side keeps the first point (x=0) and the last point
        // (x=n-1) off the chart edges.
        x?.spaceMin = 0.5f
        x?.spaceMax = 0.5f
        x?.textSize = 12f
        // A step of 1 puts labels only on whole indices, matching the entry x values.
        x?.granularity = 1f

        x?.setDrawGridLines(chartData!!.xGridLine)
        x?.setDrawAxisLine(chartData!!.xAxisLine)

        x?.setDrawLabels(!chartData!!.xLabelHidden)

        if (!chartData!!.xLabelHidden) {
            // This leaves room below the axis for the visible labels.
            chartView?.setExtraBottomOffset(25f)
        }

        val formatter = XAxisValueFormatter(chartData!!.xLabels)
        x?.valueFormatter = formatter

        val y = chartView?.axisLeft
        y?.axisMinimum = 0F
        y?.gridColor=Color.GRAY
        y?.setDrawGridLines(chartData!!.yGridLine)
        y?.setDrawAxisLine(chartData!!.yAxisLine)

        chartView?.axisRight?.isEnabled = false

        val mv = BalloonMarker(
            context,
            R.layout.balloon_marker
        )
        mv.chartView = chartView
        chartView?.marker = mv
        setChartData()
    }

    /**
     * 初始化数据
     */
    @Throws(JSONException::class)
    private fun setChartData()
    {
        var values = arrayOf<Entry>()
        for (i in 0 until chartData!!.yValues.size)
        {
            // Each point uses its row index as x and the row's first element as y. For example,
            // yValues [[3.0],[5.5]] gives points (0,3) and (1,5.5). A first element that is not a
            // Double throws ClassCastException.
            values += Entry(i.toFloat(), (chartData!!.yValues[i][0] as Double).toFloat())
        }

        var set1 = LineDataSet(values.toList(), "")

        set1.mode=LineDataSet.Mode.LINEAR


        set1.circleRadius=8f
        set1.circleHoleRadius=6f
        set1.lineWidth=3f
        set1.setDrawHorizontalHighlightIndicator(false)

        var dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)

        var data = LineData(dataSets)
        data.setDrawValues(false)

        chartView?.data=data

        // An index of zero or more is highlighted; a negative value clears any highlight.
        if (chartData!!.selectedIndex>=0)
        {
            // Highlights the point at x = selectedIndex in data set 0.
            chartView?.highlightValue(chartData!!.selectedIndex.toFloat(),0)
        }else{
            chartView?.highlightValue(null)
        }

        // The chart recalculates from the new data, and then the view is redrawn.
        chartView?.notifyDataSetChanged()
        chartView?.invalidate()

    }
}
