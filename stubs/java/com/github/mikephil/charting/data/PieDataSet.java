// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
  private float sliceSpace, selectionShift = 18f;

  public PieDataSet(List<PieEntry> entries, String label) {
    super(entries, label);
    // a slice's x is its index, so highlighting by x picks the slice
    for (int i = 0; i < getEntries().size(); i++) getEntries().get(i).setX(i);
  }

  public float getSliceSpace() { return sliceSpace; }
  public void setSliceSpace(float s) { sliceSpace = s; }
  public float getSelectionShift() { return selectionShift; }
  public void setSelectionShift(float s) { selectionShift = s; }
}
