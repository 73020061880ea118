/*
 * Exposes a React Native bridge module whose one callable method logs a debug line and answers its
 * JavaScript callback with true.
 */
package com.app

import android.util.Log

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class OkayMobileNativeModule internal constructor(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  /**
   * JavaScript finds this module by the name returned here.
   */
  override fun getName(): String {
    return REACT_CLASS
  }

  @ReactMethod
  fun callNative(callback: Callback) {
      Log.d("OKAY","callNative")
      callback.invoke(true)
  }

  companion object {
    private const val REACT_CLASS = "OkayMobileNativeModule"
  }
}
