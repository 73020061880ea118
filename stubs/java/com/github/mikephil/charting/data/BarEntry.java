// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

/** A stacked bar: its y is the sum of the stack. */
public class BarEntry extends Entry {
  private final float[] yVals;

  public BarEntry(float x, float[] vals) {
    super(x, sum(vals));
    yVals = vals;
  }

  private static float sum(float[] vals) {
    float s = 0;
    for (float v : vals) s += v;
    return s;
  }

  public float[] getYVals() { return yVals; }
}
