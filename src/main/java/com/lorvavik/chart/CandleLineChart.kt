/*
 * Shows a CombinedChart of candlesticks with a line drawn over them, all built from the rows in
 * chartData. The caller sets chartData, then calls initCandleLineChart. That method sets up zoom,
 * axes, the x axis renderer, the label formatter and the balloon marker, then hands off to
 * setChartData. setChartData builds both series from the same yValues rows, using the row index as
 * x, so candle i and line point i share one column. Every chartData field used is read with !!, so
 * chartData and those fields must be non-null before init, or a NullPointerException is thrown.
 */
package com.lorvavik.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

class CandleLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var chartData: ChartData? = null
    private var chartView: CombinedChart? = null
    fun initCandleLineChart() {
        // Inflating only on the first call keeps repeated init calls from adding a second copy of
        // the layout; later calls just look the chart up again.
        if (chartView == null) inflate(context, R.layout.candle_line_chart_layout, this)
        chartView = findViewById(R.id.chart5)
        // Clearing old values and fitting the screen resets any earlier zoom, so a repeated init
        // starts unzoomed.
        chartView?.data?.clearValues()
        chartView?.fitScreen()
        // A maximumScaleX of zero or below turns horizontal zoom off; a value such as 4 allows
        // zooming in up to four times.
        if (chartData?.maximumScaleX!! > 0) {
            chartView?.setScaleXEnabled(true)
            chartView?.viewPortHandler?.setMaximumScaleX(chartData?.maximumScaleX!!.toFloat())
        } else {
            chartView?.setScaleXEnabled(false)
        }
        chartView?.setScaleYEnabled(false)
        chartView?.setPinchZoom(true)
        chartView?.setDrawMarkers(true)
        chartView?.isDoubleTapToZoomEnabled = true
        chartView?.isDragEnabled = true
        chartView?.description?.isEnabled = false
        chartView?.setXAxisRenderer(
            XAxisRenderer(
                chartView?.viewPortHandler,
                chartView?.xAxis,
                chartView?.getTransformer(YAxis.AxisDependency.RIGHT)
            )
        )

        chartView?.isHighlightFullBarEnabled = true
        // hide Legend (the labels and colors that represent the data set)
        chartView?.legend?.isEnabled = false
        val xAxis = chartView?.xAxis
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        // Half a unit of padding at each end keeps the first and last candles, at x 0 and x size
        // minus 1, from being cut at the chart edges.
        xAxis?.spaceMin = 0.5f
        xAxis?.spaceMax = 0.5f
        xAxis?.textSize = 12f
        // Granularity 1 puts labels only on whole indices, which match the integer x values given
        // to every entry.
        xAxis?.granularity = 1f
        xAxis?.setDrawGridLines(chartData?.xGridLine!!)
        xAxis?.setDrawAxisLine(chartData?.xAxisLine!!)
        xAxis?.setDrawLabels( !chartData?.xLabelHidden!!)
        xAxis?.isGranularityEnabled = true
        // The extra bottom offset is added only when labels are drawn, to leave room for them
        // below the axis.
        if (!chartData?.xLabelHidden!!){
            chartView?.extraBottomOffset = 25f
        }
        val formatter = XAxisValueFormatter(chartData?.xLabels!!)
        xAxis?.valueFormatter = formatter

        val leftAxis = chartView?.axisLeft
        // Fixes the lower end of the left axis at 0, whatever the data holds.
        leftAxis?.axisMinimum = 0f
        leftAxis?.gridColor = Color.GRAY
        leftAxis?.setDrawGridLines(chartData?.yGridLine!!)
        leftAxis?.setDrawAxisLine(chartData?.yAxisLine!!)
        chartView?.axisRight?.isEnabled = false
        val mv = BalloonMarker(context, R.layout.balloon_marker)
        mv.chartView = chartView
        chartView?.marker = mv

        setChartData()
    }


    private fun generateCandleData(): CandleData {
        var candleEntry = arrayOf<CandleEntry>()
        // Each row holds a base value followed by offsets for high, low, open and close
        for (i: Int in 0 until chartData?.yValues!!.size)
        {
            // Worked example: the row [10.0, 2.0, 1.0, 0.5, 0.5] gives high 12, low 9, open 10.5
            // and close 9.5. Each element must be a Double, or the cast throws ClassCastException.
            val value: Double = chartData?.yValues!![i][0] as Double
            val high = (value + (chartData?.yValues!![i][1] as Double)).toFloat()
            val low = (value - (chartData?.yValues!![i][2] as Double)).toFloat()
            val open = (value + (chartData?.yValues!![i][3] as Double)).toFloat()
            val close = (value - (chartData?.yValues!![i][4] as Double)).toFloat()
            // plus returns a new, longer array on every pass, so building the array costs time
            // quadratic in the number of rows.
            candleEntry = candleEntry.plus(
                CandleEntry(
                    i.toFloat(),
                    high,
                    low,
                    open,
                    close
                )
            )
        }
        val set = CandleDataSet(candleEntry.toList(), "")
        set.neutralColor = Color.RED
        set.decreasingColor = Color.YELLOW
        set.increasingColor = Color.GRAY
        set.color = Color.BLUE
        val d = CandleData(
            set
        )
        d.setDrawValues(false)
        return d
    }
    private fun generateLineData(): LineData {
        var entries = arrayOf<Entry>()
        for (i: Int in 0 until chartData?.yValues!!.size)
        {
            // The line plots each base value times ten, so a base of 10.0 is drawn at 100 on the
            // same left axis as the candles.
            val value: Float = (chartData?.yValues!![i][0] as Double).toFloat() * 10
            entries = entries.plus(
                Entry(
                    i.toFloat(),
                    value
                )
            )
        }
        val mLineDataSet = LineDataSet(entries.toList(), "")
        mLineDataSet.mode = LineDataSet.Mode.LINEAR
        mLineDataSet.circleRadius = 8f
        mLineDataSet.circleHoleRadius = 6f
        mLineDataSet.lineWidth = 3f

        val d = LineData(
            mLineDataSet
        )
        d.setDrawValues(false)
        return d
    }

    private fun setChartData(){
        val data = CombinedData()
        data.setData(generateCandleData())
        data.setData(generateLineData())
        // Candles are drawn first, so the line and its circles are painted on top of them.
        chartView?.drawOrder = arrayOf(
            CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE
        )
        chartView?.data = data
        // An index of zero or more is highlighted, on data set 0; a negative index clears the
        // highlight.
        if (chartData?.selectedIndex!! >= 0){
            chartView?.highlightValue(chartData?.selectedIndex!!.toFloat(), 0)
        }else{
            chartView?.highlightValue(null)
        }
        // The chart must be notified and redrawn after its data and highlight change; otherwise
        // its cached bounds and its display stay stale.
        chartView?.notifyDataSetChanged()
        chartView?.invalidate()
    }
}
