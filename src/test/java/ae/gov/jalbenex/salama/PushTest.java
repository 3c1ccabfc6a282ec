/*
 * Drives push notifications end to end under Robolectric. push sends the receive broadcast, lets
 * the manifest's receiver start the listener service, runs that service by hand and waits for the
 * notification manager to gain an entry. The notification manager, the application shadow and the
 * login state persist within a test, so each later push adds to the tray. Tests index the returned
 * list by push order, so shown.get(1) is the second push. Notifications are opened by firing their
 * content intents and creating the activity that was started, then checked for titles, texts, the
 * toolbar badge, the screen opened and the Authorization header a web page receives.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.notifications.GcmListenerService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message reaches the app's listener through the GCM receiver, is shown, raises the badge and opens. */
public class PushTest extends AppTestBase {

    /** A message as GCM delivers it: a broadcast to the manifest's GcmReceiver, which starts the listener service. */
    private List<Notification> push(String... keysAndValues) {
        // The action is the one the receiver listens for, and every message built here carries the
        // same from extra.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1066941958547");
        // Extras are read in pairs, so ("title", "Heat alert", "description", "…") sets two
        // extras. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2)
            message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        // The broadcast only reaches the receiver once waitForApp lets the app run. The start it
        // makes is queued on the application shadow and read on the next line.
        app.sendBroadcast(message);
        waitForApp();
        // getNextStartedService takes the oldest queued start, and the assertion checks that the
        // receiver forwarded the message to the listener service.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GcmListenerService.class.getName(), start.getComponent().getClassName());
        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tray's size before the service runs is what the image wait loop compares against to
        // notice the new notification.
        int before = shadowOf(system).size();
        // Robolectric does not run a started service on its own. Building it with the forwarded
        // intent and calling startCommand hands the message to onStartCommand.
        Robolectric.buildService(GcmListenerService.class, start).create().startCommand(0, 1);
        // with an image the notification waits for its download (the image loader's own thread)
        for (long end = System.currentTimeMillis() + 10000; Arrays.asList(keysAndValues).contains("imageUrl")
                && shadowOf(system).size() == before && System.currentTimeMillis() < end; )
            settle(20);
        // A push without an image skips the loop, and this pause gives its notification time to be
        // posted.
        settle(1000);
        // Every notification in the tray is returned, not only the new one, so after one earlier
        // push the list has two.
        return shadowOf(system).getAllNotifications();
    }

    /**
     * The count is read from the text view inside the toolbar and compared as a string, for
     * example "12".
     */
    private static String badge(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tool_bar).findViewById(R.id.notifications_count)).getText().toString();
    }

    /** Taps the notification: its intent starts the screen it names. */
    private <T extends android.app.Activity> T tap(Notification notification) throws PendingIntent.CanceledException {
        // Firing the PendingIntent queues its activity start on the application shadow, and open
        // then creates that activity from the queued intent.
        notification.contentIntent.send();
        return open(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPushIsShownRaisesTheBadgeAndOpensItsPageOrItsDetail() throws Exception {
        presetStart(false);   // started once before (language chosen, device registered), then closed
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();   // a new process: no image loader set up
        // The push carries both a url and an imageUrl. The large-icon assertion shows the image
        // was downloaded before the notification was posted.
        List<Notification> shown = push("title", "Heat alert", "description", "Outdoor work stops at noon today.",
                "url", SERVER + "/news/1", "imageUrl", SERVER + "/media/red.png");
        assertEquals(1, shown.size());
        assertEquals("Heat alert", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Outdoor work stops at noon today.", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue("the image as the large icon", shown.get(0).getLargeIcon() != null);
        // A push with a url opens the web dialog on that address, titled "News".
        WebViewDialogActivity page = tap(shown.get(0));
        assertEquals(SERVER + "/news/1", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("News", ((TextView) page.findViewById(R.id.dialog_title_tv)).getText().toString());

        SplashScreenActivity splash = launch();   // the app opened again
        // The services that launch started are run before the main screen opens, and the badge
        // reads 12 after them.
        runStartedServices();
        MainActivity main = open(shadowOf(splash).getNextStartedActivity());
        assertEquals("12", badge(main));
        shown = push("title", "Clinic hours", "description", "The clinic opens at 8.");
        assertEquals(2, shown.size());
        // One more push raises the badge from 12 to 13.
        assertEquals("13", badge(main));
        assertEquals(Arrays.asList("Clinic hours", "The clinic opens at 8."), detail(tap(shown.get(1))));
    }

    /**
     * Reads the heading and the body that the detail screen shows, in that order.
     */
    private static List<String> detail(NotificationDetailActivity detail) {
        return Arrays.asList(((TextView) detail.findViewById(R.id.notification_heading)).getText().toString(),
                ((TextView) detail.findViewById(R.id.notification_detail)).getText().toString());
    }

    /**
     * The second notification is tapped first, then the first one. This shows the earlier
     * notification's intent still carries its own text after a later one was posted.
     */
    @Test
    public void twoPushesInTheTrayEachOpenTheirOwnText() throws Exception {
        presetStart(false);
        push("title", "Clinic closed on Friday", "description", "Go to the Al Quoz clinic.");
        List<Notification> shown = push("title", "Heat stress reminder", "description", "Drink water every hour.");
        assertEquals(Arrays.asList("Heat stress reminder", "Drink water every hour."), detail(tap(shown.get(1))));
        assertEquals(Arrays.asList("Clinic closed on Friday", "Go to the Al Quoz clinic."), detail(tap(shown.get(0))));
    }

    /**
     * Both messages go to one service instance with start ids 1 and 2. The first waits for its
     * image, so the second may be posted before it.
     */
    @Test
    public void aSecondPushWhileTheFirstsImageLoadsKeepsEachItsOwnText() {
        presetStart(false);
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        GcmListenerService service = Robolectric.buildService(GcmListenerService.class).create().get();   // the running listener gets both
        service.onStartCommand(received("title", "Heat alert", "description", "Outdoor work stops at noon today.",
                "imageUrl", SERVER + "/media/red.png"), 0, 1);
        service.onStartCommand(received("title", "Clinic hours", "description", "The clinic opens at 8."), 0, 2);
        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for up to 10 seconds until both notifications are in the tray.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(system).size() < 2 && System.currentTimeMillis() < end; )
            settle(20);
        List<String> titles = new java.util.ArrayList<>();
        for (Notification n : shadowOf(system).getAllNotifications())
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        // The titles are sorted because the posting order depends on when the image download
        // finishes.
        java.util.Collections.sort(titles);
        assertEquals(Arrays.asList("Clinic hours", "Heat alert"), titles);
    }

    /** The start intent GcmReceiver hands the listener service for a message. */
    private Intent received(String... keysAndValues) {
        // Builds and broadcasts the same message as push but returns the start intent without
        // running the service. This lets a test deliver several messages to one instance.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1066941958547");
        for (int i = 0; i < keysAndValues.length; i += 2)
            message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        app.sendBroadcast(message);
        waitForApp();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aPushOpensItsDetailAlsoWhenTheFirstStartGotNoLinks() throws Exception {
        // Points the start-up endpoint at the address nobodyListening returns, so the first
        // start's request fails.
        WebServices.ENDPOINT_APPLICATION_INIT = nobodyListening() + "Mob_SSO/server";
        Helper.addPreference("CURRENT_LANGUAGE", "English", app);
        launch();   // the server did not answer: the sync error, no links stored
        List<Notification> shown = push("title", "Clinic hours", "description", "The clinic opens at 8.");
        assertEquals(Arrays.asList("Clinic hours", "The clinic opens at 8."), detail(tap(shown.get(0))));
    }

    @Test
    public void aPushedServicePageGetsTheUsersTokenAndAnOutsidePageDoesNot() throws Exception {
        MainActivity main = startApp(false);
        login(main, "employer1");
        WebViewDialogActivity page = tap(push("title", "Injury report", "description", "Your report was received.",
                "isPrivate", "true", "url", SERVER + "/html/reportinjury/index?id=1").get(0));
        // A private push whose url is on the test server reaches the web view with an
        // Authorization header starting "Bearer ".
        String token = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastAdditionalHttpHeaders().get("Authorization");
        assertTrue(token, token != null && token.startsWith("Bearer "));
        // get(1) is the second push, whose url is outside the test server. Its headers are either
        // null or have no Authorization key.
        page = tap(push("title", "Heat alert", "description", "Read more.", "url", "https://www.example.org/heat").get(1));
        java.util.Map<String, String> headers = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastAdditionalHttpHeaders();
        assertTrue("no token outside the service", headers == null || !headers.containsKey("Authorization"));
    }

    @Test
    public void aPrivatePushIsShownOnlyToALoggedInUser() {
        MainActivity main = startApp(false);
        String[] message = {"title", "Injury report 704", "description", "Your report was received.", "isPrivate", "true"};
        // Before login a private push posts nothing, and the badge stays at 12.
        assertEquals(0, push(message).size());
        assertEquals("12", badge(main));

        login(main, "employer1");
        // After login the same message is posted, so the tray holds exactly one notification.
        List<Notification> shown = push(message);
        assertEquals(1, shown.size());
        assertEquals("Injury report 704", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
