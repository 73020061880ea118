// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

public class Entry {
  private float x, y;

  public Entry(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public float getX() { return x; }
  public void setX(float x) { this.x = x; }
  public float getY() { return y; }
}
