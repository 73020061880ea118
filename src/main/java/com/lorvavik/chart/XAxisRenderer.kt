/*
 * Replaces the library's x-axis renderer so that a label containing newline characters is drawn as
 * lines stacked one below another, all sharing the same x position, anchor and angle.
 */
package com.lorvavik.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class XAxisRenderer(
    viewPortHandler: ViewPortHandler?,
    xAxis: XAxis?,
    trans: Transformer?
) : com.github.mikephil.charting.renderer.XAxisRenderer(viewPortHandler, xAxis, trans) {
    override fun drawLabel(
        c: Canvas?,
        formattedLabel: String,
        x: Float,
        y: Float,
        anchor: MPPointF?,
        angleDegrees: Float
    ) {
        // draw each line of a multi-line label below the previous one
        val line: Array<String> =
            formattedLabel.split("\n".toRegex()).toTypedArray()
        for (i in line.indices) {
            // Each line moves down by one text size. For example, "Mon\n12" at a text size of 30
            // draws "Mon" at y and "12" at y + 30.
            val vOffset: Float = i * mAxisLabelPaint.textSize
            Utils.drawXAxisValue(c, line[i], x, y + vOffset, mAxisLabelPaint, anchor, angleDegrees)
        }
    }
}
