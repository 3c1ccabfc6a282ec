package ae.gov.jalbenex.salama.notifications;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reacts to an Instance ID token change by re-running registration.
 */
public class InstanceIDListenerService extends com.google.android.gms.iid.InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";
    SharedPreferences sharedPreferences;

    /**
     * Called if InstanceID token is updated. Marks the token as not sent and
     * starts the registration service again.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Clearing the flag first makes RegistrationIntentService send the new token, because it
        // skips sending while the flag is true.
        sharedPreferences.edit().putBoolean(RegistrationIntentService.SENT_TOKEN_TO_SERVER, false).apply();
        // Start IntentService to register this application with GCM.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

    }
}
