// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
  public LineData(ILineDataSet... dataSets) { super(dataSets); }

  public LineData(List<ILineDataSet> dataSets) { super(dataSets); }
}
