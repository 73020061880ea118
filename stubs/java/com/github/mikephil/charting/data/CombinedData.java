// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

/** Line, bar and candle data in one chart; a highlight's data index picks one of them, in that order. */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
  private LineData lineData;
  private BarData barData;
  private CandleData candleData;

  public CombinedData() { super(new ArrayList<IDataSet<? extends Entry>>()); }

  public void setData(LineData data) { lineData = data; collect(); }
  public void setData(BarData data) { barData = data; collect(); }
  public void setData(CandleData data) { candleData = data; collect(); }

  public LineData getLineData() { return lineData; }
  public BarData getBarData() { return barData; }
  public CandleData getCandleData() { return candleData; }

  public List<ChartData<?>> getAllData() {
    List<ChartData<?>> all = new ArrayList<>();
    if (lineData != null) all.add(lineData);
    if (barData != null) all.add(barData);
    if (candleData != null) all.add(candleData);
    return all;
  }

  private void collect() {
    dataSets.clear();
    for (ChartData<?> data : getAllData()) dataSets.addAll(data.getDataSets());
  }

  @Override
  public Entry getEntryForHighlight(Highlight h) {
    List<ChartData<?>> all = getAllData();
    int index = Math.max(h.getDataIndex(), 0);
    return index < all.size() ? all.get(index).getEntryForHighlight(h) : null;
  }
}
