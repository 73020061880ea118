// Stand-in for Firebase (token and push delivery need Google Play services and Google's servers):
// only what the project calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
  void onComplete(Task<TResult> task);
}
