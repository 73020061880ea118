// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
  protected T mData;
  protected Highlight highlighted;
  private final Description description = new Description();
  private final Legend legend = new Legend();
  protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
  private IMarker marker;
  private boolean drawMarkers = true;
  private float extraBottomOffset;
  private OnChartValueSelectedListener listener;

  public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

  public T getData() { return mData; }

  public void setData(T data) {
    mData = data;
    highlighted = null;
    notifyDataSetChanged();
    invalidate();
  }

  /**
   * Empty here, while MPAndroidChart declares it abstract.
   */
  public void notifyDataSetChanged() {}

  public Description getDescription() { return description; }
  public Legend getLegend() { return legend; }
  public ViewPortHandler getViewPortHandler() { return viewPortHandler; }
  public IMarker getMarker() { return marker; }
  public void setMarker(IMarker marker) { this.marker = marker; }
  public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }
  public float getExtraBottomOffset() { return extraBottomOffset; }
  public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }
  public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
  /**
   * With nothing highlighted this stub returns an empty array, where MPAndroidChart returns null.
   */
  public Highlight[] getHighlighted() { return highlighted == null ? new Highlight[0] : new Highlight[] {highlighted}; }

  /** Highlights without telling the value-selected listener; null clears the highlight. */
  public void highlightValue(Highlight h) { highlightValue(h, false); }

  /** Highlights the entry at x of the given data set and tells the listener. */
  public void highlightValue(float x, int dataSetIndex) { highlightValue(new Highlight(x, Float.NaN, dataSetIndex), true); }

  protected void highlightValue(Highlight h, boolean callListener) {
    Entry e = h == null || mData == null ? null : mData.getEntryForHighlight(h);
    highlighted = e == null ? null : h;
    if (callListener && listener != null) {
      if (e == null) listener.onNothingSelected(); else listener.onValueSelected(e, h);
    }
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    viewPortHandler.contentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom() - extraBottomOffset);
  }

  /** Where the marker of a highlighted entry is drawn. */
  protected abstract MPPointF getMarkerPosition(Entry e);

  @Override
  protected void onDraw(Canvas canvas) {
    // With no data this stub draws nothing, where MPAndroidChart draws its no-data text.
    if (mData == null || !drawMarkers || marker == null || highlighted == null) return;
    Entry e = mData.getEntryForHighlight(highlighted);
    if (e == null) return;
    marker.refreshContent(e, highlighted);
    MPPointF pos = getMarkerPosition(e);
    marker.draw(canvas, pos.x, pos.y);
  }
}
