/*
 * Hosts an MPAndroidChart candlestick chart inside a RelativeLayout and fills it from a ChartData
 * object. Set chartData first, then call initCandleChart. On its first call, initCandleChart
 * inflates the layout and keeps the chart view. Each call clears old values, resets zoom, and
 * applies the zoom, axis and marker settings from chartData. It then calls setChartData, which
 * turns each yValues row into one candle and redraws the chart.
 */
package com.lorvavik.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry

class CandleChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This stays null until the first initCandleChart call, and later calls reuse it.
     */
    private var chartView: CandleStickChart? = null

    /**
     * Every read uses !!, so initCandleChart throws a NullPointerException if this is still null.
     */
    var chartData: ChartData? = null

    fun initCandleChart() {
        // The layout is attached to this view on the first call only.
        chartView = chartView ?: LinearLayout.inflate(context, R.layout.candle_chart_layout, this).findViewById(R.id.chart4)
        //去除所有现有的值
        chartView?.data?.clearValues()

        //重置缩放
        chartView?.fitScreen()

        // A maximumScaleX of 0 or less turns horizontal zoom off. A positive value such as 5 caps
        // horizontal zoom at 5x.
        if (chartData!!.maximumScaleX > 0) {
            //设置最大缩放下标 最大放大量
            chartView?.isScaleXEnabled = true
            chartView?.viewPortHandler?.setMaximumScaleX(chartData!!.maximumScaleX.toFloat())
        } else {
            chartView?.isScaleXEnabled = false
        }
        chartView?.isScaleYEnabled = false

        //设置缩放
        chartView?.setPinchZoom(true)
        //启用标志
        chartView?.setDrawMarkers(true)
        //设置为双击缩放
        chartView?.setDoubleTapToZoomEnabled(true)
        //设置拖拽移动 未放大不可移动
        chartView?.setDragEnabled(true)
        //去除备注描述
        chartView?.description?.isEnabled = false

        //自定义X轴渲染器
        chartView?.setXAxisRenderer(XAxisRenderer(chartView?.viewPortHandler, chartView?.xAxis, chartView?.getTransformer(YAxis.AxisDependency.RIGHT)))
        // The legend is hidden, which is why the data set gets an empty label.
        chartView?.legend?.isEnabled = false

        //配置底部（x轴）样式
        chartView?.xAxis?.let {
            //位置
            it.position = XAxis.XAxisPosition.BOTTOM
            //至少向最小可分内容大的变量增加边距
            it.spaceMin = 0.5f
            //至少向最大可分内容大的变量增加边距
            it.spaceMax = 0.5f
            //文字尺寸
            it.textSize = 12f
            //X轴上的两个标签的最小间隔量
            it.granularity = 1f
            //设置是否网格线
            it.setDrawGridLines(chartData!!.xGridLine)
            //设置是否底线
            it.setDrawAxisLine(chartData!!.xAxisLine)
            //设置底部标签是否隐藏
            it.setDrawLabels(!chartData!!.xLabelHidden)
            //设置是否启用间隔量
            it.isGranularityEnabled = true
            // The extra 25 bottom offset is added only when the X labels are shown.
            if (!chartData!!.xLabelHidden) {
                //与底部间隔距离
                chartView?.setExtraBottomOffset(25f)
            }
            //底部x轴的文字格式化
            it.valueFormatter = XAxisValueFormatter(chartData!!.xLabels)
        }

        chartView?.axisLeft?.let {
            //左侧y轴最小值
            it.axisMinimum = 0f
            //左侧y轴网格线颜色
            it.gridColor = Color.GRAY
            //设置是否网格线
            it.setDrawGridLines(chartData!!.yGridLine)
            //设置是否底线
            it.setDrawAxisLine(chartData!!.yAxisLine)
            it.isDrawBottomYLabelEntryEnabled
        }

        chartView?.axisRight?.let {
            //禁用右侧y轴
            it.isEnabled = false
        }

        // A new marker is built on each call and replaces the previous one.
        val marker = BalloonMarker(context, R.layout.balloon_marker)
        marker.setChartView(chartView)
        chartView?.marker = marker

        // This runs last, so the axes and the label formatter are already set when the data
        // arrives.
        setChartData()
    }

    private fun setChartData() {
        // The array is copied on each += inside the loop.
        var values = arrayOf<CandleEntry>()
        for ((index, value) in chartData!!.yValues.withIndex()) {
            // Each row must hold five Doubles, or the cast throws a ClassCastException. Element 0
            // is a base value, high is base+[1], low is base-[2], open is base+[3] and close is
            // base-[4]. For example, [10,3,2,1,1] gives high 13, low 8, open 11 and close 9, with
            // x set to the row index.
            values += CandleEntry(index.toFloat(), (value.get(0) as Double + value.get(1) as Double).toFloat(),
                    (value.get(0) as Double - value.get(2) as Double).toFloat(), (value.get(0) as Double + value.get(3) as Double).toFloat(), (value.get(0) as Double - value.get(4) as Double).toFloat())
        }

        val set1 = CandleDataSet(values.asList(), "")
        //当正负为0时图形的颜色
        set1.neutralColor = Color.RED
        //减小时的颜色
        set1.decreasingColor = Color.YELLOW
        //增长时的颜色
        set1.increasingColor = Color.GRAY
        //为所有位号设置颜色，除了其他特定位号的着色
        set1.color = Color.BLUE

        val data = CandleData(set1)
        data.setDrawValues(false)

        chartView?.data = data
        // This call recalculates the chart's data bounds before invalidate redraws the view.
        chartView?.notifyDataSetChanged()
        chartView?.invalidate()
    }

}
