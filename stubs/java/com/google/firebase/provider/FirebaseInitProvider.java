// Stand-in for Firebase (token and push delivery need Google Play services and Google's servers):
// only what the project calls.
package com.google.firebase.provider;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/** Created with the app's process (from Firebase's own manifest); counts the app's resumed activities. */
public class FirebaseInitProvider extends ContentProvider {
  private static int resumedActivities;

  /** Whether an activity of the app is in the foreground. */
  public static boolean isAppInForeground() { return resumedActivities > 0; }

  @Override
  public boolean onCreate() {
    resumedActivities = 0;
    ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(
        new Application.ActivityLifecycleCallbacks() {
          @Override public void onActivityResumed(Activity activity) { resumedActivities++; }
          @Override public void onActivityPaused(Activity activity) { resumedActivities--; }
          @Override public void onActivityCreated(Activity activity, Bundle state) {}
          @Override public void onActivityStarted(Activity activity) {}
          @Override public void onActivityStopped(Activity activity) {}
          @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
          @Override public void onActivityDestroyed(Activity activity) {}
        });
    return true;
  }

  @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
  @Override public String getType(Uri uri) { return null; }
  @Override public Uri insert(Uri uri, ContentValues values) { return null; }
  @Override public int delete(Uri uri, String s, String[] a) { return 0; }
  @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
}
