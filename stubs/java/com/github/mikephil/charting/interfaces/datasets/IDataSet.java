// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import java.util.List;

public interface IDataSet<T extends Entry> {
  List<T> getEntries();

  int getEntryIndex(T e);

  /** The entry whose x is closest to xValue, or null when the set is empty. */
  T getEntryForXValue(float xValue);
}
