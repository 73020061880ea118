// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
  public enum AxisDependency { LEFT, RIGHT }

  public boolean isDrawBottomYLabelEntryEnabled() { return true; }
}
