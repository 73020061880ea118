package com.lorvavik.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.CombinedChart

/**
 * The combined (bar + line) chart of bar_chart_layout.
 */
class CustomCombinedChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CombinedChart(context, attrs, defStyleAttr)
