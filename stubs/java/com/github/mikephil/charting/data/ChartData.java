// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
  protected final List<T> dataSets;
  private boolean drawValues = true, highlightEnabled = true;
  private int valueTextColor;
  private float valueTextSize = 10f;

  @SafeVarargs
  public ChartData(T... dataSets) { this(Arrays.asList(dataSets)); }

  public ChartData(List<T> dataSets) { this.dataSets = new ArrayList<>(dataSets); }

  public List<T> getDataSets() { return dataSets; }
  public int getDataSetCount() { return dataSets.size(); }

  public void clearValues() { dataSets.clear(); }

  public void setDrawValues(boolean v) { drawValues = v; }
  public boolean isHighlightEnabled() { return highlightEnabled; }
  public void setHighlightEnabled(boolean v) { highlightEnabled = v; }
  public void setValueTextColor(int c) { valueTextColor = c; }
  public void setValueTextSize(float s) { valueTextSize = s; }

  /** The entry of the highlight's data set whose x is closest to the highlight's x. */
  public Entry getEntryForHighlight(Highlight h) {
    if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= dataSets.size()) return null;
    return dataSets.get(h.getDataSetIndex()).getEntryForXValue(h.getX());
  }

  public float[] getRange() {
    float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
    for (T set : dataSets) {
      for (Entry e : set.getEntries()) {
        r[0] = Math.min(r[0], e.getX());
        r[1] = Math.max(r[1], e.getX());
        r[2] = Math.min(r[2], e instanceof CandleEntry ? ((CandleEntry) e).getLow() : e.getY());
        r[3] = Math.max(r[3], e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getY());
      }
    }
    return r;
  }
}
