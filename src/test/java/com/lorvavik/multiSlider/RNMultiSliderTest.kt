/*
 * Creates sliders through RNMultiSliderManager with props, lays them out 224 px wide, and sends
 * raw touches. It then checks the exact value events in order, including the defaults that apply
 * once props are cleared.
 */
package com.lorvavik.multiSlider

import android.view.MotionEvent
import android.view.View
import com.lorvavik.testing.ReactHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RNMultiSliderTest {
    private val manager = RnMultiSliderPackage().createViewManagers(ReactHost.context()).first() as RNMultiSliderManager
    private fun touch(view: View, action: Int, x: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))

    @Test
    fun dragMovesTheNearestThumbInStepsWithinItsLimitsAndSendsTheValues() {
        val slider = manager.createView(7, ReactHost.themed(), ReactHost.props(
            "values" to listOf(20.0, 60.0), "min" to 0.0, "max" to 100.0, "step" to 5.0, "thumbColor" to "#FF0000"), null, null)
        // track from 12 to 212 px: one unit is 2 px
        slider.layout(0, 0, 224, 20)

        // DOWN at 130 picks the thumb at 60 (x 132) over the one at 20 (x 52). MOVE to 157 gives
        // raw 72.5, and 14.5 steps round to 15, giving 75. MOVE to 500 is clamped to 100. The UP
        // at 500 changes nothing and sends nothing.
        touch(slider, MotionEvent.ACTION_DOWN, 130f)
        touch(slider, MotionEvent.ACTION_MOVE, 157f)
        touch(slider, MotionEvent.ACTION_MOVE, 500f)
        touch(slider, MotionEvent.ACTION_UP, 500f)
        // DOWN at 50 picks the first thumb (x 52). UP at 400 gives raw 194, which snaps to 195 and
        // is clamped to the second thumb's 100.
        touch(slider, MotionEvent.ACTION_DOWN, 50f)
        touch(slider, MotionEvent.ACTION_UP, 400f)

        val sent = ReactHost.events().map { (name, event) -> name to (event as Map<*, *>)["nativeCallBack_values"] }
        assertEquals(listOf(
            "onNativeCallBack" to listOf(20.0, 75.0),
            "onNativeCallBack" to listOf(20.0, 100.0),
            "onNativeCallBack" to listOf(100.0, 100.0)), sent)
    }

    @Test
    fun propsClearedByJsGoBackToTheirDefaults() {
        val slider = manager.createView(8, ReactHost.themed(), ReactHost.props(
            "values" to listOf(20.0, 60.0), "min" to 10.0, "max" to 50.0, "step" to 5.0, "thumbColor" to "#FF0000"), null, null)
        slider.layout(0, 0, 224, 20)
        // Clearing min, max and step brings back 0, 100 and 1, and the values are rebuilt from
        // [20, 60] within that range.
        manager.updateProperties(slider, ReactHost.props("min" to null, "max" to null, "step" to null, "thumbColor" to null))

        touch(slider, MotionEvent.ACTION_DOWN, 132f)
        // DOWN at 132 picks the thumb at 60. UP at 158 gives raw 73, which a step of 1 keeps as
        // 73.
        touch(slider, MotionEvent.ACTION_UP, 158f)
        // With values cleared there are no thumbs, so the later touches are refused and only one
        // event is sent.
        manager.updateProperties(slider, ReactHost.props("values" to null))
        touch(slider, MotionEvent.ACTION_DOWN, 132f)
        touch(slider, MotionEvent.ACTION_UP, 60f)

        assertEquals(listOf("onNativeCallBack" to mapOf("nativeCallBack_values" to listOf(20.0, 73.0))), ReactHost.events())
    }
}
