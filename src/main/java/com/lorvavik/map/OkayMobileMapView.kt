package com.lorvavik.map

import android.content.res.Resources
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.Locale

// Emits Unit on every camera move; the listener is removed when the flow is closed.
fun GoogleMap.setOnDebounceCameraMoveListener(): Flow<Unit> = callbackFlow {
    setOnCameraMoveListener { offer(Unit) }
    awaitClose { setOnCameraMoveListener(null) }
}

fun Double.round(decimals: Int = 2): Double = "%.${decimals}f".format(Locale.ROOT, this).toDouble()

val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
