// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
  private String[] stackLabels = new String[0];

  public BarDataSet(List<BarEntry> entries, String label) { super(entries, label); }

  public String[] getStackLabels() { return stackLabels; }
  public void setStackLabels(String[] labels) { stackLabels = labels; }
}
