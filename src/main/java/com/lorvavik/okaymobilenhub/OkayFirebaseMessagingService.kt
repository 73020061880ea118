/*
 * Turns incoming FCM messages into notification JSON and either emits it straight to JS with
 * origin 2 or saves it in the default shared preferences under NHUB for the module to pick up
 * later.
 */
package com.lorvavik.okaymobilenhub

import android.content.Intent
import android.preference.PreferenceManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class OkayFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // handleIntent checks this flag after its super call returns; when it is set, the flag is
        // reset and the same message is not saved a second time.
        OkayFirebase.isHandlingInForeground = true
        val intent = remoteMessage.toIntent()
        val notification = Notification(Util.getNotification(Util.parseIntent(intent)).toString(),2).toWritableMap()
        OkayFirebase.sendEvent(notification)
        // Removes any notification still saved under NHUB, so the module will not emit it later.
        Util.clearSharedPreference(applicationContext)
    }
    
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        if(OkayFirebase.isHandlingInForeground) {
            OkayFirebase.isHandlingInForeground = false
            return
        }
        // When the flag was not set, the message is saved instead, replacing any earlier entry;
        // commit writes it before returning.
        intent ?: return
        val notification = Util.getNotification(Util.parseIntent(intent)).toString()
        val preference =  PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val editor = preference.edit()
        editor.putString("NHUB", notification)
        editor.commit()
    }
    
}
