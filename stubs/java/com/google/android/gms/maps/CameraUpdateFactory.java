// Stand-in for the Google Maps SDK, which works only through Google Play services on a device: only
// what the project calls. It keeps the camera, markers and listeners, fits bounds to the view, and
// turns taps and drags on the MapView into marker clicks, map clicks and camera moves; it draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
  private CameraUpdateFactory() {}

  public static CameraUpdate newCameraPosition(CameraPosition position) { return map -> position; }

  /** The largest zoom that shows the bounds inside the view less padding on every side. */
  public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
    return map -> {
      int w = map.view.getWidth(), h = map.view.getHeight();
      if (w == 0 || h == 0) throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
      double d = map.view.getResources().getDisplayMetrics().density;
      double[] sw = GoogleMap.world(bounds.southwest, 0, d), ne = GoogleMap.world(bounds.northeast, 0, d);
      double zoomX = Math.log((w - 2.0 * padding) / Math.max(ne[0] - sw[0], 1e-9)) / Math.log(2);
      double zoomY = Math.log((h - 2.0 * padding) / Math.max(sw[1] - ne[1], 1e-9)) / Math.log(2);
      return new CameraPosition(GoogleMap.fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0, d), (float) Math.min(zoomX, zoomY));
    };
  }
}
