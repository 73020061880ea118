// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** A view inflated from a layout, drawn at the highlighted value. */
public class MarkerView extends RelativeLayout implements IMarker {
  private Chart<?> chartView;

  public MarkerView(Context context, int layoutResource) {
    super(context);
    LayoutInflater.from(context).inflate(layoutResource, this);
  }

  public Chart<?> getChartView() { return chartView; }
  public void setChartView(Chart<?> chart) { chartView = chart; }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
  }

  @Override
  public MPPointF getOffset() { return new MPPointF(0, 0); }

  @Override
  public void draw(Canvas canvas, float posX, float posY) {
    MPPointF offset = getOffset();
    int saved = canvas.save();
    canvas.translate(posX + offset.x, posY + offset.y);
    draw(canvas);
    canvas.restoreToCount(saved);
  }
}
