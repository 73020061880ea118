// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
  public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

  private Mode mode = Mode.LINEAR;
  private float circleRadius = 8f, circleHoleRadius = 4f, lineWidth = 1f;
  private int circleColor, fillColor, circleHoleColor;
  private boolean drawHorizontalHighlightIndicator = true;

  public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

  public Mode getMode() { return mode; }
  public void setMode(Mode mode) { this.mode = mode; }
  public float getCircleRadius() { return circleRadius; }
  public void setCircleRadius(float r) { circleRadius = r; }
  public float getCircleHoleRadius() { return circleHoleRadius; }
  public void setCircleHoleRadius(float r) { circleHoleRadius = r; }
  public float getLineWidth() { return lineWidth; }
  public void setLineWidth(float w) { lineWidth = w; }
  public void setCircleColor(int c) { circleColor = c; }
  public int getFillColor() { return fillColor; }
  public void setFillColor(int c) { fillColor = c; }
  public int getCircleHoleColor() { return circleHoleColor; }
  public void setCircleHoleColor(int c) { circleHoleColor = c; }
  public void setDrawHorizontalHighlightIndicator(boolean v) { drawHorizontalHighlightIndicator = v; }
}
