package com.lorvavik.map

enum class MapConstants(val number: Int) {
    // Added to a selected marker's zIndex so it is drawn above every unselected one.
    ZINDEX_OFFSET(1000),
    // Markers shown together in one group when a marker list is added.
    GROUP_PIN(10)
}
