/*
 * Turns x-axis positions into labels taken from a fixed list. Positions that fall outside the list
 * get an empty label.
 */
package com.lorvavik.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter

class XAxisValueFormatter(private val xValsDateLabel:List<String>) : ValueFormatter(), IAxisValueFormatter {

    override fun getFormattedValue(value: Float): String {
        return value.toString()
    }

    override fun getAxisLabel(value: Float, axis: AxisBase): String {
        // toInt truncates toward zero, so 2.7 gives 2 and -0.5 gives 0. Only values of -1 or less,
        // or past the last index, give an empty string.
        val index = value.toInt()
        return if (index < 0 || index > xValsDateLabel.size - 1) {
            ""
        } else xValsDateLabel[index]
    }
}
