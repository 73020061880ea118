// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

/** A chart with an x axis and a left and a right y axis. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
  private final XAxis xAxis = new XAxis();
  private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
  private final Transformer leftTransformer = new Transformer(viewPortHandler, xAxis, axisLeft);
  private final Transformer rightTransformer = new Transformer(viewPortHandler, xAxis, axisRight);
  private XAxisRenderer xAxisRenderer = new XAxisRenderer(viewPortHandler, xAxis, leftTransformer);
  private boolean scaleXEnabled = true, scaleYEnabled = true, pinchZoom, doubleTapToZoom = true, dragEnabled = true,
      highlightFullBar;

  public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

  public XAxis getXAxis() { return xAxis; }
  public YAxis getAxisLeft() { return axisLeft; }
  public YAxis getAxisRight() { return axisRight; }

  public Transformer getTransformer(YAxis.AxisDependency which) {
    return which == YAxis.AxisDependency.LEFT ? leftTransformer : rightTransformer;
  }

  public void setXAxisRenderer(XAxisRenderer renderer) { xAxisRenderer = renderer; }

  public void fitScreen() { viewPortHandler.fitScreen(); }
  public boolean isScaleXEnabled() { return scaleXEnabled; }
  public void setScaleXEnabled(boolean v) { scaleXEnabled = v; }
  public boolean isScaleYEnabled() { return scaleYEnabled; }
  public void setScaleYEnabled(boolean v) { scaleYEnabled = v; }
  public void setPinchZoom(boolean v) { pinchZoom = v; }
  public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoom; }
  public void setDoubleTapToZoomEnabled(boolean v) { doubleTapToZoom = v; }
  public boolean isDragEnabled() { return dragEnabled; }
  public void setDragEnabled(boolean v) { dragEnabled = v; }
  public boolean isHighlightFullBarEnabled() { return highlightFullBar; }
  public void setHighlightFullBarEnabled(boolean v) { highlightFullBar = v; }

  /** Finds the data's x and y ranges for the axes. */
  @Override
  public void notifyDataSetChanged() {
    // Both y axes get the range of every data set; MPAndroidChart gives each axis only the range
    // of the sets that depend on it.
    if (mData == null) return;
    float[] r = mData.getRange();
    if (r[0] > r[1]) r = new float[] {0, 0, 0, 0};
    xAxis.calculate(r[0], r[1]);
    axisLeft.calculate(r[2], r[3]);
    axisRight.calculate(r[2], r[3]);
  }

  /**
   * The marker sits at the entry's values mapped through the left axis, whatever axis its set
   * uses; MPAndroidChart places it at the highlight's draw position.
   */
  @Override
  protected MPPointF getMarkerPosition(Entry e) { return leftTransformer.getPixelForValues(e.getX(), e.getY()); }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mData != null) xAxisRenderer.renderAxisLabels(canvas);
    super.onDraw(canvas);
  }
}
