// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.highlight;

/** A selected value: its x, the data set within the data, and for combined data which data. */
public class Highlight {
  private final float x, y;
  private final int dataSetIndex;
  private int dataIndex = -1;

  public Highlight(float x, float y, int dataSetIndex) {
    this.x = x;
    this.y = y;
    this.dataSetIndex = dataSetIndex;
  }

  public float getX() { return x; }
  public float getY() { return y; }
  public int getDataSetIndex() { return dataSetIndex; }
  public int getDataIndex() { return dataIndex; }
  public void setDataIndex(int index) { dataIndex = index; }
}
