/*
 * Turns props into org.json containers by passing the maps and lists straight to the JSON
 * constructors. JSON trees go back to React writable maps and arrays through two functions that
 * recurse into each other, one for objects and one for arrays. The two converters use the same
 * branch order.
 */
package com.lorvavik.map

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts between the props React Native hands in (maps and lists from ReactStylesDiffMap.toMap)
 * and org.json values, and back to WritableMaps for events. Numbers keep the Double they arrive as.
 */
object JSONMapConverter {
    fun getJSONArrayFromList(list: List<Any?>): JSONArray = JSONArray(list)

    fun getJsonFromMap(map: Map<String, Any?>): JSONObject? = JSONObject(map)

    /**
     * Keeps index order and returns stored values as they are, including JSONObject.NULL.
     */
    fun getListFromJSONArray(array: JSONArray): List<Any> = (0 until array.length()).map { array.get(it) }

    fun convertJsonToMap(json: JSONObject): WritableMap {
        val map = Arguments.createMap()
        for (key in json.keys()) {
            // Int is tested before Number, so ints stay ints: 3 goes to putInt, while 3L or 2.5
            // goes to putDouble. Any other value, such as JSONObject.NULL, becomes null.
            when (val value = json.get(key)) {
                is JSONObject -> map.putMap(key, convertJsonToMap(value))
                is JSONArray -> map.putArray(key, convertJsonToArray(value))
                is Boolean -> map.putBoolean(key, value)
                is Int -> map.putInt(key, value)
                is Number -> map.putDouble(key, value.toDouble())
                is String -> map.putString(key, value)
                else -> map.putNull(key)
            }
        }
        return map
    }

    private fun convertJsonToArray(json: JSONArray): WritableArray {
        val array = Arguments.createArray()
        // Array elements take the same branches as map values, nested objects and arrays included.
        for (value in getListFromJSONArray(json)) {
            when (value) {
                is JSONObject -> array.pushMap(convertJsonToMap(value))
                is JSONArray -> array.pushArray(convertJsonToArray(value))
                is Boolean -> array.pushBoolean(value)
                is Int -> array.pushInt(value)
                is Number -> array.pushDouble(value.toDouble())
                is String -> array.pushString(value)
                else -> array.pushNull()
            }
        }
        return array
    }
}
