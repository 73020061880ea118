// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's content area in pixels and its horizontal zoom. */
public class ViewPortHandler {
  public final RectF contentRect = new RectF();
  private float scaleX = 1f, maxScaleX = Float.MAX_VALUE;

  public void setMaximumScaleX(float max) {
    maxScaleX = max;
    scaleX = Math.min(scaleX, max);
  }

  public float getMaxScaleX() { return maxScaleX; }
  public float getScaleX() { return scaleX; }

  public void fitScreen() { scaleX = 1f; }
}
