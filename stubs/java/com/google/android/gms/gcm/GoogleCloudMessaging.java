/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Cloud Messaging, play-services-gcm,
 * which no registry here serves). Only the member the app uses: the scope of messaging tokens.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /** Scope of a token that lets its sender send messages to this app (InstanceID.getToken). */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
