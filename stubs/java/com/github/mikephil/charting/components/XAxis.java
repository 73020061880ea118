// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
  public enum XAxisPosition { TOP, BOTTOM }

  private XAxisPosition position = XAxisPosition.TOP;

  public XAxisPosition getPosition() { return position; }
  public void setPosition(XAxisPosition p) { position = p; }
}
