// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
  public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

  private DrawOrder[] drawOrder = DrawOrder.values();

  public CombinedChart(Context context) { this(context, null); }

  public CombinedChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

  public CombinedChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

  public DrawOrder[] getDrawOrder() { return drawOrder; }
  public void setDrawOrder(DrawOrder[] order) { drawOrder = order; }
}
