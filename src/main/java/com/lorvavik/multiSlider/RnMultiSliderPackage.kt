/*
 * Exposes the slider view manager to React Native and registers no native modules;
 * createViewManagers returns a read-only copy of the list it builds.
 */
package com.lorvavik.multiSlider

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RnMultiSliderPackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        val modules = arrayListOf<ViewManager<*, *>>(
            RNMultiSliderManager(),
            RNMultiSliderManager()
        );
        return modules.toList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }
}
