/*
 * Keeps props in pending fields and the thumb values in an IntArray that onUpdateProperties
 * rebuilds from them. onDraw maps each value to an x on the track. onTouchEvent binds ACTION_DOWN
 * to the nearest thumb and sends each later MOVE or UP to moveThumb, which snaps, clamps and
 * reports. Touches are refused while there are no values, which is the case until
 * onUpdateProperties has run. Min, max and step are read directly by xOf and moveThumb, so a new
 * setting changes drawing and drags even before onUpdateProperties.
 */
package com.lorvavik.multiSlider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import org.json.JSONArray
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Slider with one thumb per value. The setters only store props; onUpdateProperties applies them
 * together. Dragging a thumb moves it in whole steps between its neighbours (or min and max) and
 * sends the values to JS on onNativeCallBack.
 */
class RNMultiSlider(context: Context) : View(context) {
    private var propsValues = JSONArray()
    private var propsMin = 0
    private var propsMax = 100
    private var propsStep = 1
    private var propsThumbColor = "#2196F3"

    /**
     * Current thumb values. Drags change them in place, and they are rebuilt from propsValues
     * whenever onUpdateProperties runs, which drops the positions set by drags.
     */
    private var values = IntArray(0)
    /**
     * Index of the thumb being dragged, or -1 when no drag is in progress.
     */
    private var draggedThumb = -1
    /**
     * 12 dp in px; it is also the margin at each end, so thumbs at min and max are drawn whole.
     */
    private val thumbRadius = 12 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = thumbRadius / 3 }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setPropsValues(array: JSONArray) { propsValues = array }
    fun setPropsMin(num: Int) { propsMin = num }
    fun setPropsMax(num: Int) { propsMax = num }
    fun setPropsStep(num: Int) { propsStep = num }
    fun setPropsThumbColor(color: String) { propsThumbColor = color }

    fun onUpdateProperties() {
        // Doubles are truncated, then clamped: 62.7 becomes 62, and with min 10 a value of 5
        // becomes 10.
        values = IntArray(propsValues.length()) { propsValues.getDouble(it).toInt().coerceIn(propsMin, propsMax) }
        thumbPaint.color = Color.parseColor(propsThumbColor)
        invalidate()
    }

    /**
     * For example, 224 px wide at density 1 leaves 200 px.
     */
    private fun trackWidth() = width - 2 * thumbRadius

    /**
     * With min 0, max 100 and width 224, the value 60 sits at 12 + 0.6 × 200 = 132.
     */
    private fun xOf(value: Int) = thumbRadius + (value - propsMin).toFloat() / (propsMax - propsMin) * trackWidth()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        canvas.drawLine(thumbRadius, y, width - thumbRadius, y, trackPaint)
        for (value in values) canvas.drawCircle(xOf(value), y, thumbRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no thumbs the touch is declined, so it can go to other views.
        if (values.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Chooses the thumb closest in x; on a tie minByOrNull keeps the lower index.
                // values is non-empty here, so there is always a result.
                draggedThumb = values.indices.minByOrNull { abs(xOf(values[it]) - event.x) }!!
                // Keeps parents such as scroll views from taking over the gesture.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // MOVE and UP events with no preceding DOWN are refused.
                if (draggedThumb < 0) return false
                moveThumb(draggedThumb, event.x)
                if (event.actionMasked == MotionEvent.ACTION_UP) draggedThumb = -1
            }
            MotionEvent.ACTION_CANCEL -> draggedThumb = -1
        }
        return true
    }

    private fun moveThumb(index: Int, x: Float) {
        // The inverse of xOf, measured from min: x 170 on a 200 px track gives (158 / 200) × 100 =
        // 79.
        val raw = (x - thumbRadius) / trackWidth() * (propsMax - propsMin)
        // Rounds to the nearest step counted from min: 79 / 5 = 15.8, which rounds to 16, giving
        // 80.
        val stepped = propsMin + (raw / propsStep).roundToInt() * propsStep
        val low = if (index > 0) values[index - 1] else propsMin
        val high = if (index < values.size - 1) values[index + 1] else propsMax
        // Neighbours bound each thumb, so thumbs never cross, though two may share a value. The
        // first and last thumbs are bounded by min and max.
        val value = stepped.coerceIn(low, high)
        // Moves that stay on the same step send nothing.
        if (value == values[index]) return
        values[index] = value
        invalidate()
        val array = Arguments.createArray()
        // The whole array is sent, not just the thumb that moved.
        values.forEach { array.pushInt(it) }
        val event: WritableMap = Arguments.createMap()
        event.putArray("nativeCallBack_values", array)
        (context as ReactContext).getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "onNativeCallBack", event)
    }
}
