// Stand-in for the Google Maps SDK, which works only through Google Play services on a device: only
// what the project calls. It keeps the camera, markers and listeners, fits bounds to the view, and
// turns taps and drags on the MapView into marker clicks, map clicks and camera moves; it draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
  private final GoogleMap map;

  Projection(GoogleMap map) { this.map = map; }

  public VisibleRegion getVisibleRegion() {
    return new VisibleRegion(new LatLngBounds(map.fromScreen(0, map.view.getHeight()), map.fromScreen(map.view.getWidth(), 0)));
  }
}
