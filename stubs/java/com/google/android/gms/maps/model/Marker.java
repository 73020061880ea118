// Stand-in for the Google Maps SDK, which works only through Google Play services on a device: only
// what the project calls. It keeps the camera, markers and listeners, fits bounds to the view, and
// turns taps and drags on the MapView into marker clicks, map clicks and camera moves; it draws no map.
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a map: removing it takes it off the map's list. */
public final class Marker {
  private final List<Marker> onMap;
  private final LatLng position;
  private BitmapDescriptor icon;
  private float zIndex;
  private boolean visible = true;
  private Object tag;

  public Marker(List<Marker> onMap, MarkerOptions options) {
    this.onMap = onMap;
    this.position = options.position;
    this.icon = options.icon;
  }

  public LatLng getPosition() { return position; }
  public BitmapDescriptor getIcon() { return icon; }
  public void setIcon(BitmapDescriptor descriptor) { icon = descriptor; }
  public float getZIndex() { return zIndex; }
  public void setZIndex(float z) { zIndex = z; }
  public boolean isVisible() { return visible; }
  public void setVisible(boolean v) { visible = v; }
  public Object getTag() { return tag; }
  public void setTag(Object t) { tag = t; }
  public void remove() { onMap.remove(this); }
}
