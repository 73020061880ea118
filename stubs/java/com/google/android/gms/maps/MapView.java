// Stand-in for the Google Maps SDK, which works only through Google Play services on a device: only
// what the project calls. It keeps the camera, markers and listeners, fits bounds to the view, and
// turns taps and drags on the MapView into marker clicks, map clicks and camera moves; it draws no map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Hands its map out on the main looper and reports it loaded once it has a size. */
public class MapView extends FrameLayout {
  private final GoogleMap map = new GoogleMap(this);
  private final Handler main = new Handler(Looper.getMainLooper());
  private float downX, downY, lastX, lastY;
  private boolean dragging;

  public MapView(Context context) { this(context, null); }

  public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

  public void onCreate(Bundle savedInstanceState) {}

  public void onResume() {}

  public void getMapAsync(OnMapReadyCallback callback) { main.post(() -> callback.onMapReady(map)); }

  void reportLoadedWhenLaidOut() {
    if (getWidth() > 0 && getHeight() > 0 && map.loadedCallback != null) {
      GoogleMap.OnMapLoadedCallback callback = map.loadedCallback;
      map.loadedCallback = null;
      main.post(callback::onMapLoaded);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    reportLoadedWhenLaidOut();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX(), y = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = lastX = x;
        downY = lastY = y;
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        if (!map.getUiSettings().isScrollGesturesEnabled()) break;
        if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
          dragging = true;
          map.started(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        }
        if (dragging) {
          map.pan(x - lastX, y - lastY);
          lastX = x;
          lastY = y;
        }
        break;
      case MotionEvent.ACTION_UP:
        if (dragging) map.idle(); else map.tap(x, y);
        break;
      default:
        break;
    }
    return true;
  }
}
