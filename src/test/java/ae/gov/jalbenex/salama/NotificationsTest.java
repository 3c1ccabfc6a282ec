/*
 * Checks the notifications screen, reached from the side menu or the toolbar bell: its public and
 * private tabs, the unread count in the tab strip, paging, read state, and select-and-delete. The
 * tests read lists from the PublicNotificationFragment and PrivateNotificationFragment instances
 * and compare row headings. They hand each detail screen's result back with receiveResult so the
 * list can update. Server-side effects are read from SalamaServer.notificationChanges, and post
 * calls the server directly to set up a delete that conflicts. Tab order follows the language:
 * with startApp(true) the Arabic screen puts public first, while English puts private first.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.server.SalamaServer;
import ae.gov.jalbenex.salama.fragments.PrivateNotificationFragment;
import ae.gov.jalbenex.salama.fragments.PublicNotificationFragment;
import ae.gov.jalbenex.salama.helpers.TypeFaces;

import android.app.Fragment;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notifications screen with its public and private tabs, read state, paging and delete. */
public class NotificationsTest extends AppTestBase {

    private static ListView list(Fragment tab) {
        // The fragment's list uses the platform id android.R.id.list.
        return (ListView) tab.getView().findViewById(android.R.id.list);
    }

    /** The headings of the list's rows. */
    private static List<String> headings(ListView list) {
        // Only the rows now laid out as children are read, and a row without a notification_text
        // view adds nothing.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView heading = (TextView) list.getChildAt(i).findViewById(R.id.notification_text);
            if (heading != null) out.add(heading.getText().toString());
        }
        return out;
    }

    private static String day(long seconds) {
        // Seconds are multiplied by 1000L as a long, since a value like 1795132800 times 1000 is
        // far past the int limit, and the result is formatted in the default time zone.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(seconds * 1000L));
    }

    private NotificationsActivity openFromSideMenu(MainActivity main) {
        // The swipe that opens the side menu is told whether the language is Arabic, because its
        // edge depends on the layout direction.
        swipeFromEdge(main, "Arabic".equals(ae.gov.jalbenex.salama.helpers.Helper.getPreferenceByKey("CURRENT_LANGUAGE", main)));
        click(main.findViewById(com.special.ResideMenu.R.id.notifications_ll));
        return open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aGuestReadsThePublicNotificationsPageByPageAndAnOpenedOneStaysRead() {
        // startApp(true) starts the app in Arabic, so the tab order below is the Arabic one.
        MainActivity main = startApp(true);
        NotificationsActivity screen = openFromSideMenu(main);
        // Arabic: public on the left (tab 0) with its unread count, private on the right
        click(screen.getCustomTabView(0));

        ListView rows = list(PublicNotificationFragment.getInstance());
        // The strip reads the public title, its unread count and the private title; the count of
        // 10 matches the first page of ten rows.
        assertEquals("the first page of ten fills the screen", Arrays.asList("عامة", "10", "خاصة"), texts(screen.findViewById(R.id.tabs)));
        assertEquals(Arrays.asList("Midday break starts on 15 June", "Service centres open on Saturday",
                "New first-aid videos", "Scheduled maintenance", "Safety week"), headings(rows).subList(0, 5));
        scrollToEnd(rows);   // the second page
        // The second page brings the list to twelve rows, and the public count follows to 12.
        assertEquals(12, rows(rows));
        scrollToEnd(rows);
        assertEquals("Survey", headings(rows).get(headings(rows).size() - 1));
        assertEquals(Arrays.asList("عامة", "12", "خاصة"), texts(screen.findViewById(R.id.tabs)));
        rows.setSelection(0);
        // The list goes back to its top and settles, so its third child is the third notification.
        settle(500);
        assertEquals(day(1795132800), ((TextView) rows.getChildAt(2).findViewById(R.id.notification_date)).getText().toString());

        // Positions are passed as both position and id; the tap starts the detail for a result.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        ShadowActivity.IntentForResult toDetail = shadowOf(screen).getNextStartedActivityForResult();
        NotificationDetailActivity detail = open(toDetail.intent);
        assertEquals(Arrays.asList("New first-aid videos", day(1795132800), "Five new first-aid videos are in the Aid me section."),
                texts(detail.findViewById(R.id.notification_heading).getRootView()).subList(1, 4));
        click(detail.findViewById(R.id.back_btn));
        // The test delivers the detail's result to the screen, which then counts the item read:
        // the count drops from 12 to 11 and its heading takes the Avenir-Medium face.
        shadowOf(screen).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitForApp();
        assertEquals(Arrays.asList("عامة", "11", "خاصة"), texts(screen.findViewById(R.id.tabs)));
        TextView read = (TextView) rows.getChildAt(2).findViewById(R.id.notification_text);
        assertEquals(TypeFaces.get(screen, "Avenir-Medium.ttf"), read.getTypeface());

        // kept on the device: the screen opened again counts it read (its first page: ten less that one)
        screen.finish();
        // On reopening only the first page of ten is loaded, less the one already read, so the
        // count is 9.
        NotificationsActivity again = openFromSideMenu(main);
        assertEquals(Arrays.asList("عامة", "9", "خاصة"), texts(again.findViewById(R.id.tabs)));
    }

    @Test
    public void aTapOnThePublicListsLoadingRowOpensNothing() {
        // The loop drains what was started before, so the null check tests only the footer tap.
        NotificationsActivity screen = openFromSideMenu(startApp(true));
        click(screen.getCustomTabView(0));
        ListView rows = list(PublicNotificationFragment.getInstance());
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ;   // the private tab's log-in
        // The view at position rows(rows), one past the last data row, is the loading footer.
        rows.performItemClick(rows.getAdapter().getView(rows(rows), null, rows), rows(rows), 0);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void aGuestOnThePrivateTabLogsInThereThenReadsAndDeletesTheirNotifications() throws Exception {
        MainActivity main = startApp(false);
        // The toolbar bell opens the same screen as the side menu.
        click(main.findViewById(R.id.action_bar_notification_layout));   // the toolbar bell
        NotificationsActivity screen = open(shadowOf(main).getNextStartedActivity());
        // In English the private tab is first and shows no count for a guest, while the public one
        // shows 10.
        assertEquals(Arrays.asList("Private", "Public", "10"), texts(screen.findViewById(R.id.tabs)));

        // English: the private tab comes first, and a guest there is sent to log in
        Intent toLogin = shadowOf(screen).getNextStartedActivity();
        // The guest is sent to LoginActivity marked as called from the private notifications.
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(LoginActivity.CALL_FROM_PRIVATE_NOTIFICATIONS, toLogin.getIntExtra(LoginActivity.CALL_FROM, -1));
        // A fixed ANDROID_ID gives the device registration made at log-in a known device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0b0e0f0a0c0d0001");
        LoginActivity login = open(toLogin);
        ((TextView) login.findViewById(R.id.user_name_et)).setText("employer1");
        ((TextView) login.findViewById(R.id.password_et)).setText("Employer#2024");
        click(login.findViewById(R.id.login_btn));
        SecretQuestionActivity question = open(shadowOf(login).getNextStartedActivityForResult().intent);
        ((TextView) question.findViewById(R.id.answer_text)).setText("Al Noor");
        click(question.findViewById(R.id.submit_btn));

        // the log-in registers the device, push left on
        assertTrue(thisDevice().get("PushEnabled").getAsBoolean());

        // Once signed in, the private tab lists this user's three notifications, two of them
        // unread.
        ListView rows = list(PrivateNotificationFragment.getInstance());
        assertEquals(Arrays.asList("Injury report 701 received", "Injury report 703 under review", "Licence of Falcon Steel Works expired"), headings(rows));
        assertEquals(Arrays.asList("Private", "2", "Public", "10"), texts(screen.findViewById(R.id.tabs)));

        // opening an unread one marks it read on the server
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult toDetail = shadowOf(screen).getNextStartedActivityForResult();
        NotificationDetailActivity detail = open(toDetail.intent);
        // Opening an unread one sends status 1 for id 421.
        assertEquals("1", lastChange().get("NotificationStatusId").getAsString());
        assertEquals(421, lastChange().get("Id").getAsLong());
        click(detail.findViewById(R.id.back_btn));
        shadowOf(screen).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitForApp();
        // The returned result drops the private count from 2 to 1.
        assertEquals(Arrays.asList("Private", "1", "Public", "10"), texts(screen.findViewById(R.id.tabs)));

        // long press for the select mode, pick two, delete: the server keeps it and the rows leave
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        // The long press only enters select mode: the two taps pick rows 1 and 2, and row 0 is the
        // one left.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        click(screen.findViewById(R.id.dustbin));
        // The last change recorded is the delete of id 423, the later of the two picked.
        assertEquals(2, lastChange().get("RowStatusId").getAsInt());
        assertEquals(423, lastChange().get("Id").getAsLong());
        assertEquals(Arrays.asList("Injury report 701 received"), headings(rows));
        // At zero unread, the private tab shows no count and the stored count is "0".
        assertEquals(Arrays.asList("Private", "Public", "10"), texts(screen.findViewById(R.id.tabs)));
        assertEquals("0", ae.gov.jalbenex.salama.helpers.Helper.getPreferenceByKey("PRIVATE_NOTIFICATIONS_COUNT", app));

        // a delete the server refuses (deleted meanwhile on another device): the row stays
        post("/common/api/notifications", "[{\"DBAction\":0,\"RowStatusId\":2,\"Id\":421}]", SalamaServer.tokenFor("employer1"));
        // The change count is kept so the refused delete can be shown to add none.
        int changes = SalamaServer.notificationChanges().size();
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        click(screen.findViewById(R.id.dustbin));
        assertEquals(changes, SalamaServer.notificationChanges().size());
        assertEquals(Arrays.asList("Injury report 701 received"), headings(rows));
        // After the refusal the row stays and the progress view is hidden again.
        assertFalse(screen.findViewById(R.id.progress_view).isShown());
    }

    private static JsonObject lastChange() {
        // get fails if no change was recorded, so callers must follow a step that sends one.
        List<JsonObject> changes = SalamaServer.notificationChanges();
        return changes.get(changes.size() - 1);
    }

    private static void post(String path, String body, String token) throws Exception {
        // The request goes to SERVER with a JSON body and a bearer token, as the app sends its
        // calls.
        HttpURLConnection http = (HttpURLConnection) new URL(SERVER + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("Authorization", "Bearer " + token);
        // The stream is closed before the response code is read, so the whole body is sent first.
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test, so the conflicting delete is in place before
        // the app tries it.
        assertEquals(200, http.getResponseCode());
    }
}
