/*
 * Drives OkayMobileChartViewManager through props on one view per test instance. The view is laid
 * out at 400×400 after each update, and the charting library's views are found by id. The tests
 * cover chart types 0 to 4, props cleared back to defaults, reuse of the layouts across updates,
 * and the axis text the bar chart draws. Events sent to JS are read back through
 * ReactHost.events().
 */
package com.lorvavik.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.lorvavik.testing.ReactHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OkayMobileChartViewTest {
    /**
     * Relies on the chart manager being the package's first view manager.
     */
    private val manager = OkayMobileChartViewPackage().createViewManagers(ReactHost.context()).first() as OkayMobileChartViewManager
    /**
     * The view is created without props, so everything arrives through render().
     */
    private val view = manager.createView(3, ReactHost.themed(), null, null, null)
    private val colors = listOf(mapOf("title" to "A", "color" to "#FF0000"), mapOf("title" to "B", "color" to "#00FF00"))

    /**
     * Each call updates the same view, so props from an earlier call stay in effect unless they
     * are cleared.
     */
    private fun render(vararg props: Pair<String, Any?>): OkayMobileChartView {
        manager.updateProperties(view, ReactHost.props(*props))
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 400)
        return view
    }

    private fun xy(entries: List<Entry>) = entries.map { it.x to it.y }

    @Test
    fun barChartStacksValuesPerLabelFitsTheAxisAndHighlightsTheSelectedIndex() {
        // Two rows of three values; each column becomes one stack: column i holds [row0[i],
        // row1[i]].
        render("chartType" to 0.0, "xLabels" to listOf("a", "b", "c"), "yLabels" to colors,
            "yValues" to listOf(listOf(1.0, 2.0, 3.0), listOf(4.0, 5.0, 6.0)), "selectedIndex" to 1.0, "fitMaxY" to true)
        val chart = view.findViewById<BarChart>(R.id.barChart).findViewById<CustomCombinedChart>(R.id.chart1)
        val bars = chart.data.barData.dataSets.single()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.barChart).visibility)
        assertEquals(listOf(listOf(1f, 4f), listOf(2f, 5f), listOf(3f, 6f)), bars.entries.map { (it as BarEntry).yVals.toList() })
        // Stack colours and labels come from the yLabels entries, in order.
        assertEquals(listOf(Color.RED, Color.GREEN), bars.colors)
        assertEquals(listOf("A", "B"), bars.stackLabels.toList())
        // A line data set exists alongside the bars but is drawn transparent.
        assertEquals(Color.TRANSPARENT, chart.data.lineData.dataSets.single().let { (it as com.github.mikephil.charting.data.LineDataSet).color })
        // With fitMaxY the axis top equals the tallest stack, 3 + 6 = 9.
        assertEquals(9f, chart.axisLeft.axisMaximum)
        assertEquals(1f, chart.highlighted.single().x)
    }

    @Test
    fun pieChartHasOneSlicePerLabelAndATappedSliceIsSentToJs() {
        // The pie uses the first value of each row, so the slices are 30 and 70.
        render("chartType" to 1.0, "yLabels" to colors, "yValues" to listOf(listOf(30.0), listOf(70.0)), "holeColor" to "#123456")
        val pie = view.findViewById<PieChart>(R.id.pieChart).findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.chart2)
        val slices = pie.data.dataSets.single()

        assertEquals(listOf("A" to 30f, "B" to 70f), slices.entries.map { (it as PieEntry).label to it.value })
        assertEquals(listOf(Color.RED, Color.GREEN), (slices as com.github.mikephil.charting.data.PieDataSet).colors)
        assertEquals(Color.parseColor("#123456"), pie.holeColor)
        // Only the selected chart's layout is visible; the bar layout is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.barChart).visibility)

        // the half donut opens upwards and runs clockwise: 30 % reaches 54 degrees, so the right is the second slice
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 380f, 200f, 0))
        // The index reaches JS as a double.
        assertEquals(listOf("onNativeCallBack" to mapOf("nativeCallBack_selectedIndex" to 1.0)), ReactHost.events())
    }

    @Test
    fun aClearedPropGoesBackToItsDefaultAndTheFirstSliceCanBeSelected() {
        render("chartType" to 1.0, "yLabels" to colors, "yValues" to listOf(listOf(30.0), listOf(70.0)), "holeColor" to "#123456", "selectedIndex" to 0.0)
        val pie = view.findViewById<PieChart>(R.id.pieChart).findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.chart2)
        assertEquals(listOf(0f), pie.highlighted.map { it.x })

        // Sends null for each prop, as JS does when a prop is removed. chartType, yLabels and
        // yValues stay, so the pie remains on screen.
        render(*listOf("xLabels", "maximumScaleX", "selectedIndex", "holeColor", "xGridLine", "yGridLine", "xLabelHidden", "fitMaxY", "xAxisLine", "yAxisLine")
            .map { it to null }.toTypedArray())
        assertEquals(Color.WHITE, pie.holeColor)
        assertEquals(0, pie.highlighted.size)
    }

    @Test
    fun updatesReuseOneLayoutForEveryChart() {
        // Each type is rendered twice, so a second update that added views would show up in the
        // counts.
        for (type in 0..4) repeat(2) {
            render("chartType" to type.toDouble(), "yLabels" to colors, "yValues" to listOf(listOf(10.0, 2.0, 1.0, 0.5, 0.5), listOf(20.0, 1.0, 1.0, 1.0, 1.0)))
        }
        val charts = view.getChildAt(0) as ViewGroup
        assertEquals(1, view.childCount)
        // One root child holds five chart containers, each with a single child, so updates reuse
        // views instead of adding them.
        assertEquals(List(5) { 1 }, List(charts.childCount) { (charts.getChildAt(it) as ViewGroup).childCount })
    }

    @Test
    fun lineChartPlotsTheFirstValueOfEachRow() {
        // One value per row; the row index becomes x.
        render("chartType" to 2.0, "yValues" to listOf(listOf(5.0), listOf(7.0)))
        val chart = view.findViewById<LineChart>(R.id.lineChart).findViewById<com.github.mikephil.charting.charts.LineChart>(R.id.chart3)
        assertEquals(listOf(0f to 5f, 1f to 7f), xy(chart.data.dataSets.single().entries))
    }

    @Test
    fun candleChartTakesHighLowOpenCloseFromTheBase() {
        // With base 10 and offsets 2, 3, 1, 1 the test expects high 10+2, low 10−3, open 10+1 and
        // close 10−1.
        render("chartType" to 3.0, "yValues" to listOf(listOf(10.0, 2.0, 3.0, 1.0, 1.0)))
        val candle = view.findViewById<CandleChart>(R.id.candleChart).findViewById<CandleStickChart>(R.id.chart4).data.dataSets.single().entries.single()
        assertEquals(listOf(12f, 7f, 11f, 9f), listOf(candle.high, candle.low, candle.open, candle.close))
    }

    @Test
    fun candleLineChartAddsALineAtTenTimesTheBase() {
        // The candle highs are 10+2 = 12 and 20+1 = 21, and the line lies at ten times each base:
        // 100 and 200.
        render("chartType" to 4.0, "yValues" to listOf(listOf(10.0, 2.0, 1.0, 0.5, 0.5), listOf(20.0, 1.0, 1.0, 1.0, 1.0)))
        val data = view.findViewById<CandleLineChart>(R.id.candleLineChart).findViewById<CombinedChart>(R.id.chart5).data
        assertEquals(listOf(12f, 21f), data.candleData.dataSets.single().entries.map { (it as CandleEntry).high })
        assertEquals(listOf(0f to 100f, 1f to 200f), xy(data.lineData.dataSets.single().entries))
    }

    @Test
    fun axisLabelsComeFromXLabelsLineByLineAndTheBalloonShowsTheHighlightedValue() {
        // The second label contains a newline and must be drawn as two lines.
        render("chartType" to 0.0, "xLabels" to listOf("Mon", "Tue\nWed"), "yLabels" to colors.take(1),
            "yValues" to listOf(listOf(3.0, 8.0)), "selectedIndex" to 1.0)
        val chart = view.findViewById<BarChart>(R.id.barChart).findViewById<CustomCombinedChart>(R.id.chart1)
        val drawn = mutableListOf<Pair<String, Float>>()
        // The canvas records every drawText call with its y, so the assertion sees all text the
        // chart draws.
        chart.draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn.add(text to y) }
        })

        val y = drawn.first { it.first == "Mon" }.second
        // "Tue" shares the first line's y and "Wed" sits 12 px lower. Because the whole list is
        // compared, no other text may be drawn.
        assertEquals(listOf("Mon" to y, "Tue" to y, "Wed" to y + 12f), drawn)
        // An x with no label gives an empty string.
        assertEquals("", XAxisValueFormatter(listOf("Mon")).getAxisLabel(1f, chart.xAxis))
        // The marker shows the highlighted bar's value, 8.0 at index 1.
        assertEquals("8.0", (chart.marker as BalloonMarker).findViewById<TextView>(R.id.tvContent).text.toString())
    }
}
