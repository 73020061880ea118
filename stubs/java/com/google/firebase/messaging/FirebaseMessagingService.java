// Stand-in for Firebase (token and push delivery need Google Play services and Google's servers):
// only what the project calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import com.google.firebase.provider.FirebaseInitProvider;

/** Started for each push; hands it to onMessageReceived only while the app is in the foreground. */
public class FirebaseMessagingService extends Service {
  @Override
  public IBinder onBind(Intent intent) { return null; }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    handleIntent(intent);
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  public void handleIntent(Intent intent) {
    if (intent == null || !FirebaseInitProvider.isAppInForeground()) return;
    Bundle extras = intent.getExtras();
    onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
  }

  public void onMessageReceived(RemoteMessage message) {}
}
