/*
 * Exposes the chart view manager to React Native. createViewManagers returns a list with one new
 * OkayMobileChartViewManager, and the package adds no native modules.
 */
package com.lorvavik.chart

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class OkayMobileChartViewPackage : ReactPackage {
    override fun createViewManagers(
            reactContext: ReactApplicationContext): List<ViewManager<out View, out ReactShadowNode<out ReactShadowNode<*>?>>> = arrayListOf(
        OkayMobileChartViewManager()
    ).toList()

    override fun createNativeModules(
            reactContext: ReactApplicationContext
    ) = emptyList<NativeModule>()

}
