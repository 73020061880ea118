// Stand-in for Firebase (token and push delivery need Google Play services and Google's servers):
// only what the project calls.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

/** A push as delivered: its data are the extras of the intent that started the service. */
public final class RemoteMessage {
  private final Bundle bundle;

  public RemoteMessage(Bundle bundle) { this.bundle = bundle; }

  public Intent toIntent() { return new Intent().putExtras(bundle); }
}
