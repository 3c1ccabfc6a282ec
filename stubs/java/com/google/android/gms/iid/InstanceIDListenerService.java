/*
 * Stand-in for com.google.android.gms.iid.InstanceIDListenerService (Instance ID of Google Play services,
 * which no registry here serves). The app's service extends it. Started with the action
 * com.google.android.gms.iid.InstanceID (the action its intent filter takes; GcmReceiver hands such an
 * intent on), it drops the app's tokens, so that InstanceID.getToken makes new ones, and calls
 * onTokenRefresh().
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    /** Action of the intent that tells the app its tokens must be renewed. */
    static final String ACTION_TOKEN_REFRESH = "com.google.android.gms.iid.InstanceID";

    /** Called when the app's tokens were dropped: get new ones and send them to the app's server. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            InstanceID.dropTokens(this);
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
