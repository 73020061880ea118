// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
  private float spaceMin, spaceMax, granularity = 1f;
  private boolean granularityEnabled, drawGridLines = true, drawAxisLine = true, drawLabels = true;
  private ValueFormatter valueFormatter;
  private int gridColor;
  private Float customMin, customMax;
  private float dataMin, dataMax;

  public float getSpaceMin() { return spaceMin; }
  public void setSpaceMin(float v) { spaceMin = v; }
  public float getSpaceMax() { return spaceMax; }
  public void setSpaceMax(float v) { spaceMax = v; }
  public float getGranularity() { return granularity; }
  public void setGranularity(float v) { granularity = v; granularityEnabled = true; }
  public boolean isGranularityEnabled() { return granularityEnabled; }
  public void setGranularityEnabled(boolean v) { granularityEnabled = v; }
  public boolean isDrawGridLinesEnabled() { return drawGridLines; }
  public void setDrawGridLines(boolean v) { drawGridLines = v; }
  public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
  public void setDrawAxisLine(boolean v) { drawAxisLine = v; }
  public boolean isDrawLabelsEnabled() { return drawLabels; }
  public void setDrawLabels(boolean v) { drawLabels = v; }
  public ValueFormatter getValueFormatter() { return valueFormatter; }
  public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
  public int getGridColor() { return gridColor; }
  public void setGridColor(int c) { gridColor = c; }
  public void setAxisMinimum(float v) { customMin = v; }
  public void setAxisMaximum(float v) { customMax = v; }
  public float getAxisMinimum() { return customMin != null ? customMin : dataMin - spaceMin; }
  public float getAxisMaximum() { return customMax != null ? customMax : dataMax + spaceMax; }

  /** The data's range along this axis, as the chart finds it on notifyDataSetChanged. */
  public void calculate(float min, float max) {
    dataMin = min;
    dataMax = max;
  }
}
