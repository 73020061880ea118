/*
 * Keeps process-wide notification state in a companion object: the FCM token, the React context
 * used to emit events, and a flag shared by the messaging service's two callbacks. init fetches
 * the token asynchronously, so getId returns an empty string until that fetch succeeds, and keeps
 * returning it if the fetch fails. sendEvent emits under the NHUB event name and drops the event
 * while no context is set.
 */
package com.lorvavik.okaymobilenhub

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId

class OkayFirebase {

    companion object {
        
        var isHandlingInForeground:Boolean = false 
        var token = ""
        var reactContext:ReactContext? = null
    
        fun init() {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
                OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@OnCompleteListener
                    }
                    val fcmToken = task.result?.token
                    this.token = fcmToken ?: ""
                })
        }

        fun sendEvent(params:WritableMap) {
            val reactContext = this.reactContext ?: return
            Util.sendEvent(reactContext, "NHUB", params)
        }

        fun getId():String {
           return this.token
        }
    }
}
