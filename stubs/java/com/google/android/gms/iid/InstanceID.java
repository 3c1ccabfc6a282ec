/*
 * Stand-in for com.google.android.gms.iid.InstanceID (Instance ID of Google Play services, which no registry
 * here serves). The app's instance id and its tokens are kept in the app's own preferences: getToken gives the
 * same token for the same sender and scope until the app's data is cleared or a token refresh
 * (InstanceIDListenerService) drops the tokens; then a new one is made.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {

    private static final String PREFERENCES = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";
    private static final String TOKEN_PREFIX = "token|";

    private final SharedPreferences mPreferences;

    private InstanceID(Context context) {
        mPreferences = preferences(context);
    }

    private static SharedPreferences preferences(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The Instance ID of the app the context belongs to. */
    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * A token that lets the sender (authorizedEntity) act in the given scope for this app instance,
     * e.g. send it messages with the scope GoogleCloudMessaging.INSTANCE_ID_SCOPE.
     *
     * @throws IOException when the sender or the scope is missing
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        synchronized (InstanceID.class) {
            String key = TOKEN_PREFIX + authorizedEntity + "|" + scope;
            String token = mPreferences.getString(key, null);
            if (token == null) {
                token = id() + ":" + random(105);
                mPreferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    private String id() {
        String id = mPreferences.getString(KEY_ID, null);
        if (id == null) {
            id = random(8);
            mPreferences.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        new SecureRandom().nextBytes(value);
        return Base64.encodeToString(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Drops every token of the app (the instance id stays), as a token refresh does. */
    static void dropTokens(Context context) {
        synchronized (InstanceID.class) {
            SharedPreferences preferences = preferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : preferences.getAll().keySet()) {
                if (key.startsWith(TOKEN_PREFIX)) {
                    editor.remove(key);
                }
            }
            editor.commit();
        }
    }
}
