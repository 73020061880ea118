/*
 * Drives the four packages from a Robolectric test the way a React Native host would, and prints
 * what JavaScript would receive. It creates a React context, resumes it with an activity, and
 * collects every native module and view manager by name. It then exercises, in order, the
 * notification hub module, the multi-slider, the chart and the map. After each stage js() prints
 * only the ReactHost events recorded since the last print. Posted work runs only when idle()
 * advances the main looper. The lifecycle calls around each push() decide whether that push meets
 * a foreground, background or resumed host, so their order must stay as it is.
 */
package com.lorvavik.example

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.app.OkayMobileNativeModule
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.lorvavik.chart.OkayMobileChartViewPackage
import com.lorvavik.map.OkayMobileMapViewPackage
import com.lorvavik.multiSlider.RnMultiSliderPackage
import com.lorvavik.okaymobilenhub.OkayFirebaseMessagingService
import com.lorvavik.okaymobilenhub.OkaymobileNhubModule
import com.lorvavik.okaymobilenhub.OkaymobileNhubPackage
import com.lorvavik.testing.ReactHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part, as a React Native app would play it: registers the four packages, calls the
 * modules, renders each view from props, touches the views and prints what JavaScript receives.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    /**
     * How many ReactHost events have already been printed; js() uses it so that each step shows
     * only its own events.
     */
    private var printed = 0

    private fun js(step: String) {
        println("== $step")
        // drop(printed) skips events shown by earlier steps, and the size is then saved so the
        // next step starts after these.
        ReactHost.events().drop(printed).forEach { (name, payload) -> println("   JS <- $name $payload") }
        printed = ReactHost.events().size
    }

    /**
     * Runs main-looper tasks that fall due within ms of simulated time; with the default 0, only
     * tasks already due run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun layout(view: View, width: Int, height: Int) {
        // EXACTLY specs force the given size, so views that compute positions from width and
        // height have real dimensions before they are touched.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    /**
     * Each triple is (action, x, y). Every event has downTime and eventTime 0, so simulated time
     * passes only through idle().
     */
    private fun touch(view: View, vararg steps: Triple<Int, Float, Float>) =
        steps.forEach { (action, x, y) -> view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)) }

    /**
     * Delivers a push by building the messaging service with an intent that carries notification
     * title and body extras, then running create() and one startCommand with flags 0 and startId
     * 1.
     */
    private fun push(title: String) = Robolectric.buildService(OkayFirebaseMessagingService::class.java,
        Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", "body of $title"))
        .create().startCommand(0, 1)

    @Test
    fun run() {
        val context = ReactHost.context()
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // Resuming the context with the activity makes the host count as in the foreground for the
        // first push.
        context.onHostResume(activity.get())
        val packages = listOf(OkaymobileNhubPackage(), OkayMobileMapViewPackage(), OkayMobileChartViewPackage(), RnMultiSliderPackage())
        // associateBy keeps the last module for a name if two packages register the same one.
        val modules = packages.flatMap { it.createNativeModules(context) }.associateBy { it.name }
        @Suppress("UNCHECKED_CAST")
        val managers = packages.flatMap { it.createViewManagers(context) }.associateBy { it.name } as Map<String, SimpleViewManager<View>>
        println("native modules: ${modules.keys}\nview managers: ${managers.keys}")
        // createView is given this themed context, which pairs the React context with the
        // activity.
        val themed = ThemedReactContext(context, activity.get())

        (modules.getValue("OkayMobileNativeModule") as OkayMobileNativeModule).callNative { println("callNative -> ${it.toList()}") }
        val nhub = modules.getValue("NhubModule") as OkaymobileNhubModule
        // The promise resolves by printing its first argument, and rejection is ignored. This call
        // runs before any looper work, and the second call runs after idle().
        nhub.getId(PromiseImpl({ println("getId -> \"${it[0]}\" (before the token arrives)") }, {}))
        idle()
        nhub.getId(PromiseImpl({ println("getId -> \"${it[0]}\"") }, {}))
        push("In the foreground")
        js("push while the app is in the foreground")
        // The activity and the React context are both moved to the paused state, so the next push
        // arrives with the host in the background.
        activity.pause().stop()
        context.onHostPause()
        push("In the background")
        // Listening is switched on only after the background push, and js() shows what JS has
        // received at that point.
        nhub.setIsListening(true)
        js("push in the background, then setIsListening(true)")
        push("While away")
        activity.start().resume()
        context.onHostResume(activity.get())
        js("another push in the background, then the host resumes")

        val slider = managers.getValue("RNMultiSlider").createView(11, themed, ReactHost.props(
            "values" to listOf(20.0, 60.0), "min" to 0.0, "max" to 100.0, "step" to 5.0, "thumbColor" to "#E53935"), null, null)
        // At density 1 the thumb radius is 12 px, so the track runs from x 12 to 212 and one unit
        // is 2 px.
        layout(slider, 224, 40)
        // DOWN at 132 picks the thumb at 60 (x 132) over the one at 20 (x 52). MOVE to 170 gives
        // raw 79, which snaps to 80. UP at 190 gives raw 89, which snaps to 90. Two value events
        // are expected.
        touch(slider, Triple(MotionEvent.ACTION_DOWN, 132f, 20f), Triple(MotionEvent.ACTION_MOVE, 170f, 20f), Triple(MotionEvent.ACTION_UP, 190f, 20f))
        js("slider: drag the second thumb to the right")

        val chartManager = managers.getValue("OkayMobileChartView")
        // Rows become stack segments per x label, giving stacks [5,2], [6,3] and [4,1]; with
        // fitMaxY the tallest stack, 9, sets the axis top.
        val chart = chartManager.createView(21, themed, ReactHost.props("chartType" to 0.0, "xLabels" to listOf("Jan", "Feb", "Mar"),
            "yLabels" to listOf(mapOf("title" to "rent", "color" to "#1E88E5"), mapOf("title" to "food", "color" to "#F4511E")),
            "yValues" to listOf(listOf(5.0, 6.0, 4.0), listOf(2.0, 3.0, 1.0)), "selectedIndex" to 1.0, "fitMaxY" to true), null, null)
        val bar = chart.findViewById<View>(com.lorvavik.chart.R.id.barChart).findViewById<com.lorvavik.chart.CustomCombinedChart>(com.lorvavik.chart.R.id.chart1)
        println("bar chart: stacks ${bar.data.barData.dataSets[0].entries.map { it.yVals.toList() }}, y axis up to ${bar.axisLeft.axisMaximum}, highlighted x ${bar.highlighted.map { it.x }}")
        // Switches the same view to the pie chart, with one value per row (30 and 70) and a hole
        // colour; the layout pass follows.
        chartManager.updateProperties(chart, ReactHost.props("chartType" to 1.0, "yValues" to listOf(listOf(30.0), listOf(70.0)), "holeColor" to "#FFFFFF"))
        layout(chart, 400, 400)
        val pie = chart.findViewById<View>(com.lorvavik.chart.R.id.pieChart).findViewById<com.github.mikephil.charting.charts.PieChart>(com.lorvavik.chart.R.id.chart2)
        println("pie chart: slices ${pie.data.dataSets[0].entries.map { it.label to it.value }}")
        // The tap at x 380 lands on the right half of the half donut. The chart test expects that
        // spot to select the second slice.
        touch(chart, Triple(MotionEvent.ACTION_DOWN, 380f, 200f), Triple(MotionEvent.ACTION_UP, 380f, 200f))
        js("pie chart: tap the right half")

        val mapManager = managers.getValue("OkayMobileMapView")
        fun point(lat: Double, lng: Double) = mapOf("latitude" to lat, "longitude" to lng)
        // Every pin sits at longitude 127 and differs only in latitude. A type above 4 is flagged
        // as a cluster, because MarkerType stops at 4.
        fun pin(key: String, lat: Double, type: Double, count: String) = key to mapOf("key" to key, "location" to point(lat, 127.0), "zIndex" to 1.0,
            "markerData" to mapOf("type" to type, "width" to 30.0, "isCluster" to (type > 4), "isSelected" to false, "count" to count, "priceString" to "3.2M"))
        // The camera starts at 37.5, 127 with zoom 14, so the price pin below lies at the map's
        // centre.
        val map = mapManager.createView(31, themed, ReactHost.props("initialCamera" to mapOf("center" to point(37.5, 127.0), "zoom" to 14.0)), null, null)
        layout(map, 1000, 1000)
        idle()
        js("map: initialCamera, laid out and loaded")
        // The pins are sent only together with mapReady: a price pin at the camera target, a count
        // pin at 37.51, and a cluster pin of type 9 with count "12".
        mapManager.updateProperties(map, ReactHost.props("mapReady" to true, "markerList" to mapOf(
            pin("price", 37.5, 0.0, ""), pin("count", 37.51, 1.0, ""), pin("cluster", 37.49, 9.0, "12"))))
        idle()
        // The first tap lands a few px above the centre, where the price pin is drawn; the second,
        // at 100,100, hits no pin and should report an empty selection.
        touch(map, Triple(MotionEvent.ACTION_DOWN, 500f, 495f), Triple(MotionEvent.ACTION_UP, 500f, 495f))
        touch(map, Triple(MotionEvent.ACTION_DOWN, 100f, 100f), Triple(MotionEvent.ACTION_UP, 100f, 100f))
        js("map: tap the price pin, then empty map")
        // Drags 200 px right and 40 px down. idle(100) before the UP lets simulated time pass
        // between the last move and the release.
        touch(map, Triple(MotionEvent.ACTION_DOWN, 500f, 500f), Triple(MotionEvent.ACTION_MOVE, 600f, 520f), Triple(MotionEvent.ACTION_MOVE, 700f, 540f))
        idle(100)
        touch(map, Triple(MotionEvent.ACTION_UP, 700f, 540f))
        js("map: drag")
        // Fits a box from 37.4,126.9 to 37.6,127.1 with 50 of padding and no animation.
        mapManager.updateProperties(map, ReactHost.props("animateCamera" to false, "cameraPadding" to 50.0,
            "fitToCoordinatesList" to mapOf("a" to mapOf("location" to point(37.4, 126.9)), "b" to mapOf("location" to point(37.6, 127.1)))))
        idle()
        js("map: fitToCoordinatesList")
    }
}
