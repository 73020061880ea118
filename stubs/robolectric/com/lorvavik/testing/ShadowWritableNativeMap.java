// Stand-in for React Native's native bridge (libreactnativejni), which cannot load on a desktop JVM:
// a Robolectric shadow that keeps the bridge's map and array values in Java.
package com.lorvavik.testing;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** The JNI put* methods of WritableNativeMap; numbers are stored as Double like the C++ side does. */
@Implements(className = "com.facebook.react.bridge.WritableNativeMap", isInAndroidSdk = false)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {
  @Implementation
  protected void putBoolean(String key, boolean value) {
    put(key, ReadableType.Boolean, value);
  }

  @Implementation
  protected void putDouble(String key, double value) {
    put(key, ReadableType.Number, value);
  }

  @Implementation
  protected void putInt(String key, int value) {
    put(key, ReadableType.Number, (double) value);
  }

  @Implementation
  protected void putNull(String key) {
    put(key, ReadableType.Null, null);
  }

  @Implementation
  protected void putString(String key, String value) {
    put(key, value == null ? ReadableType.Null : ReadableType.String, value);
  }

  @Implementation
  protected void putNativeMap(String key, ReadableNativeMap value) {
    put(key, value == null ? ReadableType.Null : ReadableType.Map, value);
  }

  @Implementation
  protected void putNativeArray(String key, ReadableNativeArray value) {
    put(key, value == null ? ReadableType.Null : ReadableType.Array, value);
  }

  @Implementation
  protected void mergeNativeMap(ReadableNativeMap source) {
    ShadowReadableNativeMap other = Shadow.extract(source);
    for (String key : other.values.keySet()) {
      put(key, other.types.get(key), other.values.get(key));
    }
  }
}
