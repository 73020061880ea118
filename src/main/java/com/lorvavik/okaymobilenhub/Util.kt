/*
 * Holds static helpers shared by the messaging service and the module: flattening an intent's
 * extras into JSON, extracting notification fields from that JSON, deleting the NHUB preference
 * entry and emitting a device event to JS. The service chains parseIntent into getNotification to
 * build the payload it then emits or stores.
 */
package com.lorvavik.okaymobilenhub

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.json.JSONException
import org.json.JSONObject

class Util {

    companion object {
        fun clearSharedPreference(context: Context) {
            val preference =  PreferenceManager.getDefaultSharedPreferences(context)
            val editor = preference.edit()
            editor.remove("NHUB")
            editor.commit()
        }

        fun parseIntent(intent: Intent):JSONObject {
            // An intent with no extras yields an empty object.
            val bundle = intent.extras ?: return JSONObject()
                    
            val result = JSONObject()
            for (key in bundle.keySet()) {
                try {
                    // A key whose value put rejects is skipped while the remaining keys are still
                    // copied.
                    result.put(key, bundle.get(key))
                } catch (e: JSONException) {
                    continue
                }

            }
            return result
        }

        fun getNotification(gcmObject: JSONObject): JSONObject {
           
            // fcm 데이터는 Notification 값을 gcm.notification.* 키로 나누어서 받기 때문에 파싱작업 필요.      
            val returnData = JSONObject()
            try {
                val keys = gcmObject.keys()
                while (keys.hasNext()) {
                    val originKey = keys.next()
                    var key = originKey
                    if (originKey.startsWith("gcm.notification")) {
                        // For example gcm.notification.title becomes title, while
                        // gcm.notification.e becomes e and is skipped by the next line.
                        key = originKey.substring(17) // originKey 에서 접두어를 뺀 key 값만 추출한다.
                        if(key == "e" || key == "tag") continue
                        returnData.put(key, gcmObject[originKey])
                    }
                    // Plain title, body and data keys are copied unchanged; if a prefixed and a
                    // plain title both exist, the key iterated later wins because put overwrites.
                    if (originKey == "title") returnData.put(originKey, gcmObject[originKey])
                    if (originKey == "body") returnData.put(originKey, gcmObject[originKey])
                    if (originKey == "data") returnData.put(originKey, gcmObject[originKey])
                }
            } catch (e: JSONException) {}
            return returnData
        }

        fun sendEvent(context: ReactContext, eventName: String, params: WritableMap) {
            // Emits through RCTDeviceEventEmitter, where JS listeners subscribe by event name.
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
        }
    }
}
