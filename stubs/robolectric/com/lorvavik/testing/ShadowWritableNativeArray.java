// Stand-in for React Native's native bridge (libreactnativejni), which cannot load on a desktop JVM:
// a Robolectric shadow that keeps the bridge's map and array values in Java.
package com.lorvavik.testing;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.facebook.react.bridge.WritableNativeArray", isInAndroidSdk = false)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {
  @Implementation
  protected void pushNull() {
    add(ReadableType.Null, null);
  }

  @Implementation
  protected void pushBoolean(boolean value) {
    add(ReadableType.Boolean, value);
  }

  @Implementation
  protected void pushDouble(double value) {
    add(ReadableType.Number, value);
  }

  @Implementation
  protected void pushInt(int value) {
    add(ReadableType.Number, (double) value);
  }

  @Implementation
  protected void pushString(String value) {
    add(value == null ? ReadableType.Null : ReadableType.String, value);
  }

  @Implementation
  protected void pushNativeArray(ReadableNativeArray value) {
    add(value == null ? ReadableType.Null : ReadableType.Array, value);
  }

  @Implementation
  protected void pushNativeMap(ReadableNativeMap value) {
    add(value == null ? ReadableType.Null : ReadableType.Map, value);
  }
}
