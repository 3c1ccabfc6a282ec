/*
 * Gets this app's push token from the instance ID service and posts it with device details to the
 * server, unless a preference says it was already sent. onHandleIntent runs on the IntentService
 * worker thread, which keeps the blocking getToken call off the main thread. The sent flag is set
 * true after a run that did not throw and false when an exception is thrown. It is cleared again
 * if the request later reports an error through onErrorOccurred. A REGISTRATION_COMPLETE local
 * broadcast follows in every case.
 */
package ae.gov.jalbenex.salama.notifications;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONObject;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * This Service obtains the device token from GCM and sends it to the server.
 */

public class RegistrationIntentService extends IntentService implements BusinessClient {

    // abbreviated tag name
    private static final String TAG = "RegIntentService";

    // Unique registration complete string
    public static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    /**
     * Preferences key of the flag saying the token reached the server. InstanceIDListenerService
     * clears it on token refresh, so the next run sends again.
     */
    public static final String SENT_TOKEN_TO_SERVER = "SENT_PNS_TOKEN_TO_SERVER";
    /**
     * Preferences key under which the latest token is stored just before it is sent.
     */
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";

    SharedPreferences sharedPreferences;
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Kept in a field because onErrorOccurred also writes the sent flag through it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // Initially obtain the Instance ID object for this app.
            InstanceID instanceID = InstanceID.getInstance(this);

            // Get the Senders ID that is registered with Google's Cloud Messaging
            String senderId = getString(R.string.gcm_defaultSenderId);
            //Use this ID and some identification information and retrieve a sort of token
            String token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.i(TAG, "GCM Registration Token: " + token);

            // Send any registration to your app's servers.
            Boolean sentToken = sharedPreferences.getBoolean(SENT_TOKEN_TO_SERVER, false);
            // The token is sent only while the flag is false or unset. Once it is true, later runs
            // only fetch and log the token.
            if (sentToken == null || sentToken == false) {
                sendRegistrationToServer(token);
            }
            // Set true once sending was started without throwing. An error reported later through
            // onErrorOccurred sets it back to false.
            sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Any exception, from fetching the token or from building the request, leaves the flag
            // false so the next run tries again.
            sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, false).apply();
        }

        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Sends the device registration to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        JSONObject notifObj = new JSONObject();

        // PushEnabled reports the user's NOTIFICATION_ON choice and is true if that was never set.
        boolean isChecked = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("NOTIFICATION_ON", true);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(DEVICE_TOKEN, token).apply();

        // ANDROID_ID identifies the device. PlatformVersion is the SDK level number, and
        // DeviceName and Model both carry Build.MODEL.
        String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        notifObj.put("UniqueId", deviceId);
        notifObj.put("PnsToken", token);
        notifObj.put("Platform", "Android");
        notifObj.put("DeviceName", Build.MODEL);
        notifObj.put("PlatformVersion", Build.VERSION.SDK_INT);
        notifObj.put("PushEnabled", isChecked);
        notifObj.put("Manufacturer", Build.MANUFACTURER);
        notifObj.put("Model", Build.MODEL);
        notifObj.put("DBAction", 0);

        BusinessRequestParams pack = new BusinessRequestParams();
        // The JSON text is posted as the body of the registration-id service, with request info
        // from Helper and English as the language. This service receives the callbacks.
        pack.add(Values.ParametersKeys.POST_BODY, notifObj.toString(), false);
        BusinessRequest request = new BusinessRequest(BusinessServices.POST_REGISTRATION_ID, pack);
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(this));
        BusinessProvider dataManager = new BusinessProvider(request, this, Languages.English);
        dataManager.execute();
    }

    @Override
    public void onStart(BusinessRequest businessRequest) {

    }

    @Override
    public void onErrorOccurred(BusinessRequest businessRequest, String s) {
        // A failed server call marks the token as unsent so the next registration run retries.
        sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, false).apply();
    }

    @Override
    public void onProgressUpdate(BusinessRequest businessRequest, int i) {

    }

    @Override
    public void onDataReceived(BusinessRequest businessRequest, BusinessEntity businessEntity) {
        Log.d("a   ","a");
    }
}
