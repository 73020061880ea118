// Stand-in for React Native's native bridge (libreactnativejni), which cannot load on a desktop JVM:
// a Robolectric shadow that keeps the bridge's map and array values in Java.
package com.lorvavik.testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Every static initializer of the bridge's Native* classes calls ReactBridge.staticInit(), which loads libreactnativejni. */
@Implements(className = "com.facebook.react.bridge.ReactBridge", isInAndroidSdk = false)
public class ShadowReactBridge {
  @Implementation
  protected static void staticInit() {}
}
