// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
  private final float high, low, open, close;

  public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
    super(x, (shadowH + shadowL) / 2f);
    this.high = shadowH;
    this.low = shadowL;
    this.open = open;
    this.close = close;
  }

  public float getHigh() { return high; }
  public float getLow() { return low; }
  public float getOpen() { return open; }
  public float getClose() { return close; }
}
