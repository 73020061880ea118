/*
 * Robolectric tests for a React Native push-notification module: each test sends a Firebase
 * messaging intent to OkayFirebaseMessagingService or calls the module, then checks two things.
 * One is the "NHUB" events that ReactHost recorded as sent to JS; the other is the "NHUB" string
 * in the default shared preferences. A push is expected to be emitted with from 2 while an
 * activity is in the foreground, and to be stored instead in the background. Listening expects a
 * stored entry with from 0, and later resumes with from 1. Other tests cover the token, the
 * notification permission and Util.getNotification's key mapping.
 */
package com.lorvavik.okaymobilenhub

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import com.facebook.react.bridge.PromiseImpl
import com.lorvavik.testing.ReactHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    /**
     * JUnit builds a new instance for each test, and ReactHost.context() clears the recorded
     * calls, so nhubEvents sees only this test's events.
     */
    private val context = ReactHost.context()
    /**
     * single() fails the test unless the package creates exactly one native module.
     */
    private val module = OkaymobileNhubPackage().createNativeModules(context).single() as OkaymobileNhubModule
    private val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /**
     * Starts the service with the message intent, delivering a push the way Firebase does.
     */
    private fun push(vararg extras: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        extras.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(OkayFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Payloads come back as plain maps through ReactHost.plain, and bridge numbers arrive as
     * doubles, hence 2.0, 0.0 and 1.0 in the asserts.
     */
    private fun nhubEvents() = ReactHost.events().filter { it.first == "NHUB" }.map { it.second as Map<*, *> }

    /**
     * setup() runs the activity through create, start and resume, so the app counts as foreground.
     */
    private fun foreground(): ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java).setup()

    @Test
    fun foregroundPushIsEmittedWithFromTwoAndClearsTheStoredOne() {
        // commit() writes synchronously, so this older entry is in place before the push, which is
        // expected to remove it.
        preferences.edit().putString("NHUB", "{\"title\":\"old\"}").commit()
        foreground()
        push("gcm.notification.title" to "Hi", "gcm.notification.body" to "There", "data" to "x")

        val event = nhubEvents().single()
        assertEquals(2.0, event["from"])
        val json = JSONObject(event["json"] as String)
        assertEquals(listOf("Hi", "There", "x"), listOf(json["title"], json["body"], json["data"]))
        assertEquals(null, preferences.getString("NHUB", null))
    }

    @Test
    fun getIdResolvesTheTokenOnceTheTaskCompletes() {
        // The token is reset before the module is built.
        OkayFirebase.token = ""
        val fresh = OkaymobileNhubPackage().createNativeModules(context).single() as OkaymobileNhubModule
        val ids = mutableListOf<Any?>()
        // Builds a new promise each time: resolve records its first argument, and reject fails the
        // test with the rejection's arguments.
        val promise = { PromiseImpl({ ids.add(it[0]) }, { throw AssertionError(it.toList()) }) }
        fresh.getId(promise())
        // Runs the tasks posted to the main looper, so the token task completes before the second
        // call.
        shadowOf(Looper.getMainLooper()).idle()
        fresh.getId(promise())
        assertEquals("", ids[0])
        assertTrue((ids[1] as String).isNotEmpty())
    }

    @Test
    fun backgroundPushIsStoredAndNotEmitted() {
        // No activity is started here, so the push arrives in the background.
        push("gcm.notification.title" to "Later")
        assertEquals(emptyList<Any>(), nhubEvents())
        assertEquals("Later", JSONObject(preferences.getString("NHUB", "")!!)["title"])
    }

    @Test
    fun listeningSendsTheStoredOneOnceThenOnEachResume() {
        val activity = foreground().get()
        module.setIsListening(true)
        // Nothing is stored yet, so turning listening on emits nothing.
        assertEquals(emptyList<Any>(), nhubEvents())

        preferences.edit().putString("NHUB", "{\"title\":\"a\"}").commit()
        // Calling it again once "a" is stored emits "a" with from 0.
        module.setIsListening(true)
        preferences.edit().putString("NHUB", "{\"title\":\"b\"}").commit()
        context.onHostResume(activity)
        // The second resume finds "b" already cleared and emits nothing.
        context.onHostResume(activity)
        preferences.edit().putString("NHUB", "not json").commit()
        context.onHostResume(activity)

        assertEquals(listOf("{\"title\":\"a\"}" to 0.0, "{\"title\":\"b\"}" to 1.0), nhubEvents().map { it["json"] to it["from"] })
        assertEquals(null, preferences.getString("NHUB", null))
    }

    @Test
    fun requestPermissionAsksOnlyWhenNotGranted() {
        val activity = foreground().get()
        // Resuming gives the context a current activity to request the permission from.
        context.onHostResume(activity)
        module.requestPermission()
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        val granted = foreground().get()
        // The permission is granted before this resume and request, so no request is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        context.onHostResume(granted)
        module.requestPermission()
        assertEquals(null, shadowOf(granted).lastRequestedPermission)
    }

    @Test
    fun getNotificationCutsThePrefixDropsEAndTagAndCopiesPlainFields() {
        // The "gcm.notification." prefix is expected to be cut off and "e" and "tag" dropped.
        // Plain "body" and "data" are kept, while "from" and "google.message_id" are left out.
        val parsed = Util.getNotification(JSONObject(mapOf(
            "gcm.notification.title" to "T", "gcm.notification.e" to "1", "gcm.notification.tag" to "x",
            "body" to "B", "data" to "D", "from" to "sender", "google.message_id" to "m")))
        assertEquals(mapOf("title" to "T", "body" to "B", "data" to "D"), parsed.keys().asSequence().associateWith { parsed[it] })
    }
}
