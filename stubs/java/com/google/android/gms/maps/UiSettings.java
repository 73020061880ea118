// Stand-in for the Google Maps SDK, which works only through Google Play services on a device: only
// what the project calls. It keeps the camera, markers and listeners, fits bounds to the view, and
// turns taps and drags on the MapView into marker clicks, map clicks and camera moves; it draws no map.
package com.google.android.gms.maps;

public final class UiSettings {
  private boolean myLocationButton, zoomGestures = true, tiltGestures = true, rotateGestures = true,
      scrollGestures = true, mapToolbar = true;

  public boolean isMyLocationButtonEnabled() { return myLocationButton; }
  public void setMyLocationButtonEnabled(boolean v) { myLocationButton = v; }
  public boolean isZoomGesturesEnabled() { return zoomGestures; }
  public void setZoomGesturesEnabled(boolean v) { zoomGestures = v; }
  public boolean isTiltGesturesEnabled() { return tiltGestures; }
  public void setTiltGesturesEnabled(boolean v) { tiltGestures = v; }
  public boolean isRotateGesturesEnabled() { return rotateGestures; }
  public void setRotateGesturesEnabled(boolean v) { rotateGestures = v; }
  public boolean isScrollGesturesEnabled() { return scrollGestures; }
  public void setScrollGesturesEnabled(boolean v) { scrollGestures = v; }
  public boolean isMapToolbarEnabled() { return mapToolbar; }
  public void setMapToolbarEnabled(boolean v) { mapToolbar = v; }

  public void setAllGesturesEnabled(boolean v) {
    zoomGestures = tiltGestures = rotateGestures = scrollGestures = v;
  }
}
