// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter implements IAxisValueFormatter {
  public String getFormattedValue(float value) { return String.valueOf(value); }

  /** The text of the axis label at value; the chart's axis renderer asks for it. */
  public String getAxisLabel(float value, AxisBase axis) { return getFormattedValue(value); }
}
