package com.lorvavik.testing

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** What a React Native host does for the tests: contexts, props as the bridge hands them in, and what JS received. */
object ReactHost {
    /** Creates Firebase's provider, as Android does from Firebase's own manifest when the app's process starts. */
    fun context(): ReactApplicationContext {
        ShadowReactContext.calls.clear()
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create()
        return ReactApplicationContext(RuntimeEnvironment.getApplication())
    }

    fun themed(context: ReactApplicationContext = context()) = ThemedReactContext(context, context)

    fun props(vararg pairs: Pair<String, Any?>) = ReactStylesDiffMap(Arguments.makeNativeMap(mapOf(*pairs)))

    /** (event name, payload) of every event sent to JS, through RCTEventEmitter or RCTDeviceEventEmitter. */
    fun events(): List<Pair<String, Any?>> = ShadowReactContext.calls.map { call ->
        val name = call.args[call.args.size - 2] as String
        name to plain(call.args.last())
    }

    fun plain(value: Any?): Any? = when (value) {
        is ReadableMap -> value.toHashMap()
        is ReadableArray -> value.toArrayList()
        else -> value
    }
}
