// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws one label per granularity step of the x axis, below the content area. */
public class XAxisRenderer {
  protected final ViewPortHandler mViewPortHandler;
  protected final XAxis mXAxis;
  protected final Transformer mTrans;
  protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
    mViewPortHandler = viewPortHandler;
    mXAxis = xAxis;
    mTrans = trans;
    mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
  }

  public void renderAxisLabels(Canvas c) {
    if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled() || mXAxis.getValueFormatter() == null) return;
    mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
    float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
    float y = mViewPortHandler.contentRect.bottom + mAxisLabelPaint.getTextSize();
    MPPointF anchor = new MPPointF(0.5f, 0f);
    for (float x = (float) Math.ceil(mXAxis.getAxisMinimum() / step) * step; x <= mXAxis.getAxisMaximum(); x += step) {
      String label = mXAxis.getValueFormatter().getAxisLabel(x, mXAxis);
      drawLabel(c, label, mTrans.getPixelForValues(x, 0).x, y, anchor, 0f);
    }
  }

  protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
    Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
  }
}
