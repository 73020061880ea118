// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.components.AxisBase;

/** Maps values of the x axis and a y axis onto the view port's content area. */
public class Transformer {
  private final ViewPortHandler viewPort;
  private final AxisBase xAxis, yAxis;

  public Transformer(ViewPortHandler viewPort, AxisBase xAxis, AxisBase yAxis) {
    this.viewPort = viewPort;
    this.xAxis = xAxis;
    this.yAxis = yAxis;
  }

  public MPPointF getPixelForValues(float x, float y) {
    float xRange = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
    float yRange = yAxis.getAxisMaximum() - yAxis.getAxisMinimum();
    return new MPPointF(
        viewPort.contentRect.left + (x - xAxis.getAxisMinimum()) / (xRange == 0 ? 1 : xRange) * viewPort.contentRect.width(),
        viewPort.contentRect.bottom - (y - yAxis.getAxisMinimum()) / (yRange == 0 ? 1 : yRange) * viewPort.contentRect.height());
  }
}
