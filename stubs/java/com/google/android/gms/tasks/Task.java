// Stand-in for Firebase (token and push delivery need Google Play services and Google's servers):
// only what the project calls.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/** The result of asynchronous work; listeners added before or after completion are called once. */
public final class Task<TResult> {
  private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
  private boolean complete, successful;
  private TResult result;

  Task() {}

  public boolean isSuccessful() { return successful; }
  public TResult getResult() { return result; }

  public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    if (complete) listener.onComplete(this); else listeners.add(listener);
    return this;
  }

  void finish(boolean successful, TResult result) {
    this.complete = true;
    this.successful = successful;
    this.result = result;
    for (OnCompleteListener<TResult> l : listeners) l.onComplete(this);
    listeners.clear();
  }
}
