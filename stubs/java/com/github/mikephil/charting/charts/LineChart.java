// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {
  public LineChart(Context context) { this(context, null); }

  public LineChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

  public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
