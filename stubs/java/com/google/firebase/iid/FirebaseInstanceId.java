// Stand-in for Firebase (token and push delivery need Google Play services and Google's servers):
// only what the project calls.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.UUID;

/** One instance id per app process; its token is generated here and handed out later on the main looper. */
public final class FirebaseInstanceId {
  private static FirebaseInstanceId instance;
  private final String token = UUID.randomUUID().toString().replace("-", "");

  public static synchronized FirebaseInstanceId getInstance() {
    if (instance == null) instance = new FirebaseInstanceId();
    return instance;
  }

  public Task<InstanceIdResult> getInstanceId() {
    TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
    new Handler(Looper.getMainLooper()).post(() -> source.setResult(() -> token));
    return source.getTask();
  }
}
