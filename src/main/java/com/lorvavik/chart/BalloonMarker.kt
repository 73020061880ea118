/*
 * Chart marker that shows the highlighted entry's value and sits centred above the touched point.
 */
package com.lorvavik.chart

import android.content.Context
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

class BalloonMarker(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {

    private var tvContent: TextView = findViewById<TextView>(R.id.tvContent)
    
    override fun refreshContent(e: Entry, highlight: Highlight?) {
        if (e is CandleEntry) {
            tvContent.text = "" + e.high
        } else {
            tvContent.text = "" + e.y
        }
        // The base call comes after the text is set, so the view is measured with the new content.
        super.refreshContent(e, highlight)
        
    }

    /**
     * For a 100 by 40 view the offset is (-50, -40), which puts the marker's bottom centre on the
     * point.
     */
    override fun getOffset(): MPPointF {
        return MPPointF(-((width/2).toFloat()), -height.toFloat())
    }
}
