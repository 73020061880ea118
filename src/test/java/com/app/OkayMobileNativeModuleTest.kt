/*
 * Checks that the map package also provides OkayMobileNativeModule, and that callNative calls its
 * callback exactly once with the single argument true.
 */
package com.app

import com.facebook.react.bridge.ReactApplicationContext
import com.lorvavik.map.OkayMobileMapViewPackage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OkayMobileNativeModuleTest {
    @Test
    fun callNativeCallsBackTrueThroughTheMapPackagesModule() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        // single fails unless exactly one created module has this name.
        val module = OkayMobileMapViewPackage().createNativeModules(context).single { it.name == "OkayMobileNativeModule" }
        val answers = mutableListOf<List<Any?>>()
        (module as OkayMobileNativeModule).callNative { args -> answers.add(args.toList()) }
        // One call with one argument; more calls or other arguments fail.
        assertEquals(listOf(listOf<Any?>(true)), answers)
    }
}
