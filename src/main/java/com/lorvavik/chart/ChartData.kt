/*
 * Holds a chart's labels, series values and display flags; by default it draws Y grid lines and
 * both axis lines but no X grid line.
 */
package com.lorvavik.chart

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every property has a default, so ChartData() builds an empty chart; all are var, so the
 * generated equals and hashCode change when a field is reassigned.
 */
data class ChartData(var xLabels: List<String> = emptyList(),
                     var yLabels: List<JSONObject> = emptyList(),
                     var yValues: List<JSONArray> = emptyList(),
                     var maximumScaleX: Double = 0.0,
                     var selectedIndex: Int = -1,
                     var holeColor: String = "#FFFFFF",
                     var xGridLine: Boolean = false,
                     var yGridLine: Boolean = true,
                     var xAxisLine: Boolean = true,
                     var yAxisLine: Boolean = true,
                     var xLabelHidden: Boolean = false,
                     var fitMaxY: Boolean = false)
