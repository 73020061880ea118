// Stand-in for Firebase (token and push delivery need Google Play services and Google's servers):
// only what the project calls.
package com.google.android.gms.tasks;

public final class TaskCompletionSource<TResult> {
  private final Task<TResult> task = new Task<>();

  public Task<TResult> getTask() { return task; }

  public void setResult(TResult result) { task.finish(true, result); }
}
