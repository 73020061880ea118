/*
 * Carries one notification's JSON text with its origin code and packs both into a bridge map under
 * the keys json and from for emitting to JS.
 */
package com.lorvavik.okaymobilenhub

import com.facebook.react.bridge.WritableNativeMap

class Notification(val json: String, val from: Int) { // from: 옐로=0,대기=1,푸시=2

    fun toWritableMap(): WritableNativeMap {
        val dic = WritableNativeMap()
        dic.putString("json", json)
        dic.putInt("from", from)
        return dic
    }
}
