/*
 * Turns each incoming push message into a system notification. onMessageReceived reads the message
 * fields from the bundle and starts an asynchronous load of the large-icon image. Whichever load
 * callback fires hands the values to showNotification. That method copies them into instance
 * fields under the service's lock and calls displayNotification, which drops private messages
 * unless a logged-in user name is stored. sendNotification then builds the intent opened on tap,
 * posts the notification and sends a local broadcast. A counter kept in default shared preferences
 * gives each notification its id and its pending-intent request code.
 */
package ae.gov.jalbenex.salama.notifications;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Notifications;
import ae.gov.jalbenex.salama.NotificationDetailActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.WebViewDialogActivity;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * This Service extends the GcmListenerService and provides functionality to receive messages
 * from the GCM service. The pn message is taken and displayed to the user as a notification
 * Before displaying the notification, an image is downloaded and used as the large icon
 */

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    /**
     * Action of the local broadcast sent after each notification is posted, so screens registered
     * for it can react.
     */
    public static final String ACTION_NOTIFICATION_RECEIVED = "ACTION_NOTIFICATION_RECEIVED";
    /**
     * Preferences key of the notification counter. It is read before posting and saved incremented
     * afterwards, so with nothing stored the first notification gets id 0, the next 1, and so on.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    private static final String TAG = "GcmListenerService";
    /**
     * Large icon for the notification. It is set for each message when its notification is
     * shown, and is null when that message's image did not load.
     */
    Bitmap mImageBitmap;
    private DisplayImageOptions mOptions;
    /**
     * Default preferences, fetched for each message before the image load starts; sendNotification
     * later reads and writes the counter through it.
     */
    SharedPreferences sharedPreferences;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Any key absent from the payload gives null. isPrivate goes through Boolean.valueOf, so
        // only the text "true" in any letter case marks a message private, and null or any other
        // text means public.
        final String message = data.getString("description");
        final String title = data.getString("title");
        final String caption = data.getString("subtitle");
        final String isPrivate = data.getString("isPrivate");
        final String imageUrl = data.getString("imageUrl");
        final String url = data.getString("url");

        final boolean isPrivateMessage = Boolean.valueOf(isPrivate);
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        if (from.startsWith("/topics/")) {

        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        // The load is asynchronous, so its callbacks pass this message's own values on when
        // the notification is shown.
        imageLoader.loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failed or cancelled load still shows the notification, only with a null large
                // icon.
                showNotification(title, caption, message, url, isPrivateMessage, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                showNotification(title, caption, message, url, isPrivateMessage, bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                showNotification(title, caption, message, url, isPrivateMessage, null);
            }
        });


    }

    /**
     * The lock covers both the copy into the fields and the whole display path that reads them, so
     * two messages handled at once cannot mix their title, text, url or bitmap.
     */
    private synchronized void showNotification(String title, String caption, String message, String url,
                                               boolean isPrivate, Bitmap bitmap) {
        mTitle = title;
        mCaption = caption;
        mMessage = message;
        mUrl = url;
        mIsPrivate = isPrivate;
        mImageBitmap = bitmap;
        displayNotification();
    }

    /**
     * Per-message values set by showNotification and read by displayNotification and
     * sendNotification; they only belong together inside that locked call.
     */
    String mUrl = null;
    String mMessage = null;
    String mTitle = null;
    String mCaption = null;
    boolean mIsPrivate = false;

    /**
     * A private message is shown only when a LOGGED_IN_USER preference is present; otherwise
     * nothing is posted and no broadcast is sent. The message text serves as both body and
     * summary.
     */
    private void displayNotification() {
        if (mIsPrivate) {
            String userName = Helper.getPreferenceByKey("LOGGED_IN_USER", this);
            if (null != userName) {
                sendNotification(mTitle, mMessage, mMessage);
            }
        } else {
            sendNotification(mTitle, mMessage, mMessage);

        }
    }

    /**
     * Tells local listeners that a notification was just posted; the extra it carries is a fixed
     * text, not the message.
     */
    private void sendBroadcast() {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
        // You can also include some extra data.
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void sendNotification(String title, String messageBody, String summary) {

        // The same value serves as the notification id and the pending-intent request code. It is
        // 0 while nothing is stored.
        int notificationNumber = sharedPreferences.getInt(NOTIFICATION_ID, 0);

        NotificationCompat.WearableExtender wearableExtender =
                new NotificationCompat.WearableExtender()
                        .setHintHideIcon(true)
                        .setContentIcon(R.drawable.add_more)
                        .setBackground(BitmapFactory.decodeResource(getResources(), R.drawable.add_more));

        Intent intent;
        // A non-null, non-empty url opens the web view dialog on that url. Otherwise the detail
        // screen gets a Notifications object built from the title and message and is flagged as
        // opened from push.
        if (null != mUrl && !mUrl.equals("")) {
            intent = new Intent(this, WebViewDialogActivity.class);
            //send arg_title and arg_url
            intent.putExtra("ARG_TITLE", "News");
            intent.putExtra("ARG_URL", mUrl);

        } else {
            intent = new Intent(this, NotificationDetailActivity.class);
            Notifications notification = new Notifications();
            notification.setDetail(mMessage);
            notification.setHeading(mTitle);

            intent.putExtra(NotificationDetailActivity.NOTIFICATION_SERVER_OBJECT, notification);
            intent.putExtra(NotificationDetailActivity.IS_GCM, true);
        }
        // If the target activity is already in the task, CLEAR_TOP finishes the activities above
        // it so that instance comes to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("IS_PRIVATE", mIsPrivate);
        // FLAG_ONE_SHOT lets this pending intent be sent only once. The per-message number as
        // request code keeps each notification's pending intent, with its own extras, apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationNumber /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The large icon is the loaded bitmap or null. The big text style shows the full body when
        // the notification is expanded.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setLargeIcon(mImageBitmap)
                .setColor(getResources().getColor(R.color.color_ministry))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody)
                        .setSummaryText(summary))
                .setSound(defaultSoundUri)
                .extend(wearableExtender)
                .setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // notificationId allows you to update the notification later on.
        notificationManager.notify(
                notificationNumber,
                notification);
        // apply writes to disk later but updates the in-memory preferences at once, so the next
        // message reads the new value. With 5 stored, this notification uses id 5 and 6 is saved.
        notificationNumber++;
        sharedPreferences.edit().putInt(NOTIFICATION_ID, notificationNumber).apply();

        sendBroadcast();
    }
}
