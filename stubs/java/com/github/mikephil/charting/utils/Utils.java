// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class Utils {
  private Utils() {}

  /** Draws one x-axis label at (x, y), turned by angleDegrees around that point. */
  public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
    int saved = c.save();
    c.rotate(angleDegrees, x, y);
    c.drawText(text, x, y, paint);
    c.restoreToCount(saved);
  }
}
