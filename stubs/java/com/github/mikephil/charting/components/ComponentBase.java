// Stand-in for MPAndroidChart (no registry here serves it): only what the project calls; it keeps
// data and settings, highlights, and draws the x-axis labels and the marker, not the series.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
  private boolean enabled = true;
  private float textSize = 10f;

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public float getTextSize() { return textSize; }
  public void setTextSize(float size) { textSize = size; }
}
