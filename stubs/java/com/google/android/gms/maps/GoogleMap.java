// Stand-in for the Google Maps SDK, which works only through Google Play services on a device: only
// what the project calls. It keeps the camera, markers and listeners, fits bounds to the view, and
// turns taps and drags on the MapView into marker clicks, map clicks and camera moves; it draws no map.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

/** The map of one MapView: camera in Web Mercator pixels of 256 dp tiles, markers and listeners. */
public final class GoogleMap {
  public interface OnMapLoadedCallback { void onMapLoaded(); }
  public interface OnCameraIdleListener { void onCameraIdle(); }
  public interface OnCameraMoveListener { void onCameraMove(); }
  public interface OnMapClickListener { void onMapClick(LatLng point); }
  public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
  public interface CancelableCallback { void onFinish(); void onCancel(); }

  public interface OnCameraMoveStartedListener {
    int REASON_GESTURE = 1;
    int REASON_API_ANIMATION = 2;
    int REASON_DEVELOPER_ANIMATION = 3;

    void onCameraMoveStarted(int reason);
  }

  final MapView view;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final UiSettings uiSettings = new UiSettings();
  private final List<Marker> markers = new ArrayList<>();
  private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
  private float minZoom = 2f, maxZoom = 21f;
  private boolean myLocationEnabled;
  private MapStyleOptions mapStyle;
  OnMapLoadedCallback loadedCallback;
  private OnCameraIdleListener idleListener;
  private OnCameraMoveListener moveListener;
  private OnCameraMoveStartedListener moveStartedListener;
  private OnMapClickListener mapClickListener;
  private OnMarkerClickListener markerClickListener;

  GoogleMap(MapView view) { this.view = view; }

  public CameraPosition getCameraPosition() { return camera; }
  public Projection getProjection() { return new Projection(this); }
  public UiSettings getUiSettings() { return uiSettings; }
  public boolean isMyLocationEnabled() { return myLocationEnabled; }
  /**
   * In this stub the flag is only stored, whereas the SDK's setter needs a location permission and
   * throws a SecurityException without one.
   */
  public void setMyLocationEnabled(boolean v) { myLocationEnabled = v; }
  public void setMinZoomPreference(float z) { minZoom = z; }
  public void setMaxZoomPreference(float z) { maxZoom = z; }
  /**
   * The style is stored but never parsed, so this stub always returns true, while the SDK returns
   * false when the style has problems.
   */
  public boolean setMapStyle(MapStyleOptions style) { mapStyle = style; return true; }
  public List<Marker> getMarkers() { return markers; }

  public void setOnMapLoadedCallback(OnMapLoadedCallback c) { loadedCallback = c; view.reportLoadedWhenLaidOut(); }
  public void setOnCameraIdleListener(OnCameraIdleListener l) { idleListener = l; }
  public void setOnCameraMoveListener(OnCameraMoveListener l) { moveListener = l; }
  public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener l) { moveStartedListener = l; }
  public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
  public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(markers, options);
    markers.add(marker);
    return marker;
  }

  public void moveCamera(CameraUpdate update) {
    CameraPosition target = update.apply(this);
    started(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    moveTo(target);
    handler.post(this::idle);
  }

  /**
   * The camera jumps to the target only once durationMs has passed, with a single onCameraMove
   * call, while the SDK moves it through the animation.
   */
  public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
    CameraPosition target = update.apply(this);
    started(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    handler.postDelayed(() -> {
      moveTo(target);
      idle();
      if (callback != null) callback.onFinish();
    }, durationMs);
  }

  void started(int reason) {
    if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
  }

  void idle() {
    if (idleListener != null) idleListener.onCameraIdle();
  }

  private void moveTo(CameraPosition target) {
    camera = new CameraPosition(target.target, Math.max(minZoom, Math.min(maxZoom, target.zoom)));
    if (moveListener != null) moveListener.onCameraMove();
  }

  /** Moves the camera by a drag of (dx, dy) pixels on the screen. */
  void pan(float dx, float dy) {
    double[] c = world(camera.target, camera.zoom, density());
    moveTo(new CameraPosition(fromWorld(c[0] - dx, c[1] - dy, camera.zoom, density()), camera.zoom));
  }

  /** A tap: the topmost visible marker whose icon (anchored at its bottom centre) holds the point, else the map. */
  void tap(float x, float y) {
    Marker hit = null;
    for (Marker m : markers) {
      if (!m.isVisible() || m.getIcon() == null || (hit != null && hit.getZIndex() > m.getZIndex())) continue;
      float[] p = toScreen(m.getPosition());
      int w = m.getIcon().bitmap.getWidth(), h = m.getIcon().bitmap.getHeight();
      if (x >= p[0] - w / 2f && x <= p[0] + w / 2f && y >= p[1] - h && y <= p[1]) hit = m;
    }
    if (hit != null) {
      // The listener's return value is ignored here; in the SDK, a false return lets the default
      // behaviour run, which moves the camera to the marker and shows its info window.
      if (markerClickListener != null) markerClickListener.onMarkerClick(hit);
    } else if (mapClickListener != null) {
      mapClickListener.onMapClick(fromScreen(x, y));
    }
  }

  private float density() { return view.getResources().getDisplayMetrics().density; }

  float[] toScreen(LatLng point) {
    double[] c = world(camera.target, camera.zoom, density()), p = world(point, camera.zoom, density());
    return new float[] {(float) (p[0] - c[0] + view.getWidth() / 2.0), (float) (p[1] - c[1] + view.getHeight() / 2.0)};
  }

  LatLng fromScreen(float x, float y) {
    double[] c = world(camera.target, camera.zoom, density());
    return fromWorld(c[0] + x - view.getWidth() / 2.0, c[1] + y - view.getHeight() / 2.0, camera.zoom, density());
  }

  static double[] world(LatLng p, double zoom, double density) {
    double size = 256 * density * Math.pow(2, zoom), lat = Math.toRadians(p.latitude);
    return new double[] {(p.longitude + 180) / 360 * size, (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size};
  }

  static LatLng fromWorld(double x, double y, double zoom, double density) {
    double size = 256 * density * Math.pow(2, zoom);
    return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), x / size * 360 - 180);
  }
}
