package com.lorvavik.map

// markerData.type as JavaScript sends it; any other number is drawn as a count (cluster) pin.
enum class MarkerType(val number: Int) {
    PriceMarker(0),
    PointMarker(1),
    RestaurantMarker(2),
    StoreMarker(3),
    SchoolMarker(4)
}
