// Stand-in for React Native's native bridge (libreactnativejni), which cannot load on a desktop JVM:
// a Robolectric shadow that keeps the bridge's map and array values in Java.
package com.lorvavik.testing;

import com.facebook.react.bridge.ReadableType;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.facebook.react.bridge.ReadableNativeArray", isInAndroidSdk = false)
public class ShadowReadableNativeArray {
  final ArrayList<Object> values = new ArrayList<>();
  final ArrayList<ReadableType> types = new ArrayList<>();

  void add(ReadableType type, Object value) {
    values.add(value);
    types.add(type);
  }

  @Implementation
  protected Object[] importArray() {
    return values.toArray();
  }

  @Implementation
  protected Object[] importTypeArray() {
    return types.toArray();
  }
}
