package com.lorvavik.map

import android.os.Handler

class Run {
    companion object {
        // Posts the process to the current thread's looper after the given delay in milliseconds.
        fun after(delay: Long, process: () -> Unit) {
            // The calling thread must have a Looper, or Handler() throws.
            Handler().postDelayed({ process() }, delay)
        }
    }
}
