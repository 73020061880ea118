// Stand-in for React Native's JavaScript side: one call that native code made on a JavaScriptModule.
package com.lorvavik.testing;

import java.util.Arrays;
import java.util.List;

/** One call made from native code to a JavaScriptModule proxy. */
public final class JsCall {
  public final Class<?> module;
  public final String method;
  public final List<Object> args;

  JsCall(Class<?> module, String method, Object[] args) {
    this.module = module;
    this.method = method;
    this.args = args == null ? List.of() : Arrays.asList(args);
  }

  @Override
  public String toString() {
    return module.getSimpleName() + "." + method + args;
  }
}
