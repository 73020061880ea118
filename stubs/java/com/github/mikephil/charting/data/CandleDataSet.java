// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
  private int neutralColor, decreasingColor, increasingColor;

  public CandleDataSet(List<CandleEntry> entries, String label) { super(entries, label); }

  public int getNeutralColor() { return neutralColor; }
  public void setNeutralColor(int c) { neutralColor = c; }
  public int getDecreasingColor() { return decreasingColor; }
  public void setDecreasingColor(int c) { decreasingColor = c; }
  public int getIncreasingColor() { return increasingColor; }
  public void setIncreasingColor(int c) { increasingColor = c; }
}
