/*
 * Stand-in for com.google.android.gms.gcm.GcmReceiver (Google Cloud Messaging, play-services-gcm, which no
 * registry here serves): the receiver the manifest names for incoming messages. It hands each message it
 * receives (com.google.android.c2dm.intent.RECEIVE, the only action the manifest's filter for it takes)
 * to the app's own service whose intent filter takes that action, with the intent's extras. A token
 * refresh reaches InstanceIDListenerService through that service's own filter.
 */
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction() != null ? intent.getAction() : GcmListenerService.ACTION_RECEIVE;
        Intent service = new Intent(action);
        service.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(service, 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        ServiceInfo info = services.get(0).serviceInfo;
        service.setClassName(info.packageName, info.name);
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        context.startService(service);
    }
}
