// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
  private final String label;

  public PieEntry(float value, String label) {
    super(0f, value);
    this.label = label;
  }

  public float getValue() { return getY(); }
  public String getLabel() { return label; }
}
