// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
  private final List<T> entries;
  private final String label;
  private List<Integer> colors = new ArrayList<>(List.of(Color.CYAN));

  public DataSet(List<T> entries, String label) {
    this.entries = new ArrayList<>(entries);
    this.label = label;
  }

  @Override public List<T> getEntries() { return entries; }
  @Override public int getEntryIndex(T e) { return entries.indexOf(e); }

  @Override
  public T getEntryForXValue(float xValue) {
    T closest = null;
    for (T e : entries) {
      if (closest == null || Math.abs(e.getX() - xValue) < Math.abs(closest.getX() - xValue)) closest = e;
    }
    return closest;
  }

  public List<Integer> getColors() { return colors; }
  public void setColors(List<Integer> colors) { this.colors = new ArrayList<>(colors); }
  public int getColor() { return colors.get(0); }
  public void setColor(int color) { colors = new ArrayList<>(List.of(color)); }
}
