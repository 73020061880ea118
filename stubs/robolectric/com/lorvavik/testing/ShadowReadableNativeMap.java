// Stand-in for React Native's native bridge (libreactnativejni), which cannot load on a desktop JVM:
// a Robolectric shadow that keeps the bridge's map and array values in Java.
package com.lorvavik.testing;

import com.facebook.react.bridge.ReadableType;
import java.util.LinkedHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Backs ReadableNativeMap's three native import methods with Java maps. */
@Implements(className = "com.facebook.react.bridge.ReadableNativeMap", isInAndroidSdk = false)
public class ShadowReadableNativeMap {
  final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
  final LinkedHashMap<String, ReadableType> types = new LinkedHashMap<>();

  void put(String key, ReadableType type, Object value) {
    values.put(key, value);
    types.put(key, type);
  }

  @Implementation
  protected String[] importKeys() {
    return values.keySet().toArray(new String[0]);
  }

  @Implementation
  protected Object[] importValues() {
    return values.values().toArray();
  }

  @Implementation
  protected Object[] importTypes() {
    return types.values().toArray();
  }
}
