// Stand-in for React Native's JavaScript side: instead of a JS engine, every call that native code
// makes on a JavaScriptModule (RCTEventEmitter.receiveEvent, RCTDeviceEventEmitter.emit) is recorded.
package com.lorvavik.testing;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactContext;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextWrapper;

/**
 * A ReactContext without a CatalystInstance (incl. a ThemedReactContext built from it) hands out
 * recording JS-module proxies instead of throwing. Must extend ShadowContextWrapper.
 */
@Implements(className = "com.facebook.react.bridge.ReactContext", isInAndroidSdk = false)
public class ShadowReactContext extends ShadowContextWrapper {
  public static final List<JsCall> calls = new ArrayList<>();

  @RealObject private ReactContext realContext;

  @Implementation
  @SuppressWarnings("unchecked")
  protected <T extends JavaScriptModule> T getJSModule(Class<T> module) {
    if (realContext.hasCatalystInstance()) {
      return realContext.getCatalystInstance().getJSModule(module);
    }
    return (T) Proxy.newProxyInstance(module.getClassLoader(), new Class<?>[] {module}, (p, m, a) -> {
      if (m.getDeclaringClass() == Object.class) {
        return m.getName().equals("toString") ? "JsRecorder(" + module.getName() + ")"
            : m.getName().equals("hashCode") ? System.identityHashCode(p) : p == a[0];
      }
      calls.add(new JsCall(module, m.getName(), a));
      return null;
    });
  }
}
