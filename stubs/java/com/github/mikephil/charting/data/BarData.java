// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
  private float barWidth = 0.85f;

  public BarData(BarDataSet... dataSets) { super(dataSets); }

  public float getBarWidth() { return barWidth; }
  public void setBarWidth(float w) { barWidth = w; }
}
