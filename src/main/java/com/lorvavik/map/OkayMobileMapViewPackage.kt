/*
 * Supplies React Native with one OkayMobileMapViewManager as its only view manager and one
 * OkayMobileNativeModule, built from the given application context, as its only native module.
 */
package com.lorvavik.map

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.app.OkayMobileNativeModule

class OkayMobileMapViewPackage : ReactPackage {
    /**
     * Each call builds a fresh manager instance.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
        return listOf(OkayMobileMapViewManager()) as MutableList<ViewManager<*,*>>
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return listOf(OkayMobileNativeModule(reactContext)) as MutableList<NativeModule>
    }
}
