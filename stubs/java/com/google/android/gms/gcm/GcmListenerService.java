/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService (Google Cloud Messaging, play-services-gcm,
 * which no registry here serves). The app's listener service extends it. A message reaches it as a start
 * intent with the action com.google.android.c2dm.intent.RECEIVE (GcmReceiver hands it on so): the intent's
 * extras are the message's data, with the sender under "from"; onMessageReceived(from, data) gets them.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** Action of a message intent. */
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    /** Extra holding the sender of a message (a sender id, or "/topics/NAME"). */
    static final String EXTRA_FROM = "from";

    /**
     * Called for each message, on the main thread of the service.
     *
     * @param from sender of the message ("" when the message names none)
     * @param data the message's data, the sender taken out
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString(EXTRA_FROM, "");
            data.remove(EXTRA_FROM);
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
