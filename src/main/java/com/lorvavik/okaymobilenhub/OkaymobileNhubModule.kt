/*
 * Bridges the stored notification and the FCM token to JS as the module NhubModule. Constructing
 * the module hands the React context to OkayFirebase, starts the token fetch and registers a
 * resume listener. When JS turns listening on, any notification saved in preferences is read,
 * deleted and emitted with origin 0; later app resumes repeat this with origin 1 while listening
 * stays on. Each read deletes the stored entry, so a saved entry is emitted at most once from
 * storage.
 */
package com.lorvavik.okaymobilenhub

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import org.json.JSONException
import org.json.JSONObject

class OkaymobileNhubModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    val context = reactContext
    /**
     * Stays false until JS calls setIsListening(true), so resumes before that do not check
     * storage.
     */
    var isListening = false
    
    init {
        OkayFirebase.reactContext = reactContext
        OkayFirebase.init()
        reactContext.addLifecycleEventListener(object : LifecycleEventListener{
            override fun onHostResume() {
                if(isListening) { checkNotification(1) }
            }
            override fun onHostPause() { }
            override fun onHostDestroy() { }
        })
    }
    
    fun checkNotification(from: Int = 0) {
        val notification = getNotification()
        // An empty object, which comes from a missing or unparsable entry, has length 0, so
        // nothing is emitted.
        if(notification.length() > 0) {
            val notificationString:String = notification.toString()
            val event = Notification(notificationString, from).toWritableMap()
            OkayFirebase.sendEvent(event)
        }
    }

    fun getNotification():JSONObject {
        val preference =  PreferenceManager.getDefaultSharedPreferences(context)
        val json = preference.getString("NHUB", "")
        // The entry is deleted before parsing, so an entry that fails to parse is also discarded.
        Util.clearSharedPreference(context)

        // A missing or malformed entry fails to parse and yields an empty object.
        return try {
           JSONObject(json)
        } catch (e:JSONException) {
            JSONObject()
        }
        
    }

    override fun getName() = "NhubModule"

    @ReactMethod
    fun requestPermission() {
        // Without a current activity no request can be shown, so the call does nothing.
        val activity = currentActivity ?: return
        // POST_NOTIFICATIONS is a runtime permission only from API 33 on, so the request is made
        // only there and only while it is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
    }


    @ReactMethod
    fun getId(promise: Promise) {
        // Resolves with an empty string while the token has not been fetched.
        promise.resolve(OkayFirebase.getId())
    }

    @ReactMethod
    fun setIsListening(isListening: Boolean) {
        // Turning listening off stops the resume checks; turning it on checks storage at once with
        // origin 0.
        this.isListening = isListening
        if (isListening) checkNotification()
    }
    
}
