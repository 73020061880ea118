/*
 * Wraps a library pie chart drawn as a fixed half ring and reports the tapped slice back as an
 * index. Callers set chartData and onSelectedIndex and then call initPieChart. That method
 * inflates the layout once, styles the chart and fills it through setChartData. Each slice takes
 * its value from the first element of the matching yValues row, and its title and color from the
 * matching yLabels entry.
 */
package com.lorvavik.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class PieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), OnChartValueSelectedListener {

    var chartData: ChartData? = null
    var onSelectedIndex:((index:Int)->Unit)? = null
    private var chartView: com.github.mikephil.charting.charts.PieChart? = null

    fun initPieChart(){
        // Only the first call inflates the layout. Later calls look up chart2 in the existing
        // children, so calling initPieChart again restyles and refills the same chart instead of
        // adding a second one.
        val view = if (chartView == null) inflate(context, R.layout.pie_chart_layout, this) else this
        chartView = view.findViewById(R.id.chart2)
        chartView?.data?.clearValues()
        chartView?.setHoleColor(Color.parseColor(chartData?.holeColor))
        chartView?.setHoleRadius(65f)
        chartView?.setDrawMarkers(true)
        // The ring spans 180 degrees, starting at the 270-degree rotation angle. Touch rotation is
        // turned off so that the half ring stays in place.
        chartView?.maxAngle = 180f
        chartView?.rotationAngle = 270f
        chartView?.isRotationEnabled = false
        chartView?.legend?.isEnabled = false
        chartView?.description?.isEnabled = false
        chartView?.setOnChartValueSelectedListener(this)
        setChartData()
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        // The chart holds a single data set, so the entry index found here is the slice position,
        // which follows the order of yLabels.
        val dataSet: IPieDataSet? = chartView!!.data.dataSets[h!!.dataSetIndex]
        if (dataSet != null) {
            val index = dataSet.getEntryIndex(e as PieEntry)
            onSelectedIndex?.invoke(index)
        }

    }

    override fun onNothingSelected() {
    }

    private fun setChartData(){
        var entries = arrayOf<PieEntry>()
        // The loop length comes from yLabels. yValues therefore needs at least as many rows as
        // yLabels, and each row's first element must be a Double.
        for (i in 0 until chartData?.yLabels!!.size){
            val dataItem = chartData!!.yValues[i]
            val yLabel = chartData!!.yLabels[i]
            // For example, a row of [12.0, …] with the label title "A" makes a slice of 12f titled
            // "A".
            entries += (PieEntry((dataItem[0] as Double).toFloat(), yLabel["title"] as String))
        }
        val pieDataSet = PieDataSet(entries.toList(), "")
        pieDataSet.sliceSpace = 0f;

        // add a selection shift
        pieDataSet.selectionShift = 5f

        // add color
        val colors = chartData!!.yLabels.map {  Color.parseColor(it["color"] as String)}
        pieDataSet.colors = colors.toList();

        val pieData = PieData(pieDataSet);
        pieData.setValueTextColor(Color.parseColor("#FF000000"))
        pieData.isHighlightEnabled = true
        // A value text size of 0 keeps slice values from being drawn.
        pieData.setValueTextSize(0f)
        chartView?.data = pieData;
        // A selectedIndex of zero or more highlights that slice when the chart loads. A negative
        // value clears the highlight.
        if (chartData?.selectedIndex!! >= 0){
            // For a pie chart, the x passed here is the slice index, and 0 picks the only data
            // set.
            chartView?.highlightValue(chartData!!.selectedIndex.toFloat(), 0)
        }else{
            chartView?.highlightValue(null)
        }

    }


}
