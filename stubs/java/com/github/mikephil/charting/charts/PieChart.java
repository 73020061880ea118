// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/** Slices laid clockwise from rotationAngle over maxAngle degrees; a tap highlights the slice under it. */
public class PieChart extends Chart<PieData> {
  private int holeColor;
  private float holeRadius = 50f, maxAngle = 360f, rotationAngle = 270f;
  private boolean rotationEnabled = true;

  public PieChart(Context context) { this(context, null); }

  public PieChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

  public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

  public int getHoleColor() { return holeColor; }
  public void setHoleColor(int color) { holeColor = color; }
  public float getHoleRadius() { return holeRadius; }
  public void setHoleRadius(float percent) { holeRadius = percent; }
  public float getMaxAngle() { return maxAngle; }
  public void setMaxAngle(float angle) { maxAngle = angle; }
  public float getRotationAngle() { return rotationAngle; }
  public void setRotationAngle(float angle) { rotationAngle = angle; }
  public boolean isRotationEnabled() { return rotationEnabled; }
  public void setRotationEnabled(boolean v) { rotationEnabled = v; }

  /** The index of the slice at the given angle from rotationAngle, or -1 past the last one. */
  private int sliceAt(float angle) {
    IPieDataSet set = mData.getDataSets().get(0);
    float total = 0, sum = 0;
    for (PieEntry e : set.getEntries()) total += e.getValue();
    for (int i = 0; i < set.getEntries().size(); i++) {
      sum += set.getEntries().get(i).getValue();
      if (angle < sum / total * maxAngle) return i;
    }
    return -1;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
    if (mData == null || mData.getDataSetCount() == 0 || !mData.isHighlightEnabled()) return true;
    float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
    double distance = Math.hypot(dx, dy), radius = Math.min(getWidth(), getHeight()) / 2.0;
    float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle + 720) % 360);
    int slice = distance > radius || distance < radius * holeRadius / 100 ? -1 : sliceAt(angle);
    if (slice < 0) highlightValue(null, true); else highlightValue(slice, 0);
    return true;
  }

  @Override
  protected MPPointF getMarkerPosition(Entry e) { return new MPPointF(getWidth() / 2f, getHeight() / 2f); }
}
