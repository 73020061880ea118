/*
 * Supplies NhubModule as this package's only native module and no view managers; constructing that
 * module starts the token fetch.
 */
package com.lorvavik.okaymobilenhub

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class OkaymobileNhubPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    
        return listOf(OkaymobileNhubModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }

}
