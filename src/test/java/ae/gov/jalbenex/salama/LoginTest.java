/*
 * Drives the log-in and log-out flows through Robolectric, using AppTestBase helpers such as
 * startApp, login, open, click, texts and page. Each test starts the home screen and signs in,
 * either through login or by tapping into LoginActivity and SecretQuestionActivity. It then checks
 * what Helper stored in preferences and what the home card and side menu show. The session tests
 * rewrite or spoil the stored access token so the next request is refused, and guestRestart checks
 * the home comes back as a fresh task. The failure tests point WebServices.ENDPOINT_LOCAL_SSO at
 * nobodyListening so the last request gets no answer.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in from the Home profile card, the card of each user type, log out and the end of a session. */
public class LoginTest extends AppTestBase {

    @Test
    public void anEmployerLogsInFromTheHomeCardAndTheCardShowsTheirProfile() {
        // startApp(false) gives the English home, as the English texts asserted below show; login
        // signs in as the named test user before any check runs.
        MainActivity main = login(startApp(false), "employer1");

        assertEquals("Employer", Helper.getUserType(app));
        assertEquals("2001", Helper.getUserPersonCode(app));
        List<String> home = texts(page(main, 0));
        // containsAll compares the card's texts as a set, so their order and any extra texts don't
        // matter; the full list is the failure message.
        assertTrue(home.toString(), home.containsAll(java.util.Arrays.asList("My page", "Khalid Rashed Al Falasi", "ID 2001", "Employer", "Labour law", "Employees")));
        assertEquals("Log out", menuLogoutText(main));
        // the registration sent after the log-in keeps push on, as the start registered it
        assertTrue(thisDevice().get("PushEnabled").getAsBoolean());
    }

    @Test
    public void anEmployeeLogsInAndTheCardShowsTheirNameAndEstablishment() {
        MainActivity main = login(startApp(false), "employee1");

        assertEquals("Employee", Helper.getUserType(app));
        List<String> home = texts(page(main, 0));
        assertTrue(home.toString(), home.containsAll(java.util.Arrays.asList("My page", "Sara Ahmed Qureshi", "Gulf Falcon Contracting LLC", "Report")));
        // LOGGED_IN_USER holds the signed-in user as one string, so contains only checks that the
        // user's name is somewhere in it.
        assertTrue(Helper.getPreferenceByKey("LOGGED_IN_USER", app).contains("Sara Ahmed Qureshi"));
    }

    @Test
    public void aG2GUserLogsInAndTheHomeShowsTheSearchTiles() {
        MainActivity main = login(startApp(false), "g2guser");

        assertEquals("G2G", Helper.getUserType(app));
        List<String> home = texts(page(main, 0));
        assertTrue(home.toString(), home.containsAll(java.util.Arrays.asList("Government to Government", "Search by", "Establishment", "Employer", "Employees")));
        // The G2G home has search tiles in place of the personal card, so the My page heading must
        // be absent.
        assertFalse(home.contains("My page"));
    }

    @Test
    public void rememberMeFillsTheUserNameNextTimeAndKeepsNoPassword() {
        MainActivity main = startApp(false);
        click(main.findViewById(R.id.my_page_layout));
        // The log-in intent is kept so the second LoginActivity, at the later open(toLogin), is
        // built from the same start as the first.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = open(toLogin);
        type(login, R.id.user_name_et, "employer1");
        type(login, R.id.password_et, "Employer#2024");
        ((CheckBox) login.findViewById(R.id.remember_me_cb)).setChecked(true);
        // The remember-me box is ticked before the tap, so the app can store the user name when
        // the log-in succeeds.
        click(login.findViewById(R.id.login_btn));
        SecretQuestionActivity question = open(shadowOf(login).getNextStartedActivityForResult().intent);
        type(question, R.id.answer_text, "al noor");
        click(question.findViewById(R.id.submit_btn));
        // A correct answer finishes the question screen; its result carries LOGIN_TYPE 1, where
        // the default of 0 here would mean the extra is missing.
        assertTrue(question.isFinishing());
        assertEquals(1, shadowOf(question).getResultIntent().getIntExtra("LOGIN_TYPE", 0));

        // Reopening the log-in screen shows what remember-me kept: the user name and the ticked
        // box, with the password field and the USER_PASSWORD preference both empty.
        LoginActivity again = open(toLogin);
        assertEquals("employer1", ((TextView) again.findViewById(R.id.user_name_et)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.password_et)).getText().toString());
        assertEquals("", Helper.getPreferenceByKey("USER_PASSWORD", again));
        assertTrue(((CheckBox) again.findViewById(R.id.remember_me_cb)).isChecked());
    }

    @Test
    public void logOutFromTheSideMenuClearsTheUserAndRestartsTheGuestHome() {
        MainActivity main = login(startApp(false), "employee1");

        // The log-out row is in the ResideMenu library's layout, so its id comes from that
        // library's R class.
        click(main.findViewById(com.special.ResideMenu.R.id.logout_ll));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Do you want to log out?"));
        // Only the yes button of the confirmation dialog starts the log-out checked below.
        click(dialog.findViewById(R.id.yes_btn));

        // Both the access token and the stored user must be gone, so the restarted home finds a
        // guest.
        assertNull(Helper.getAccessToken(app));
        assertNull(Helper.getPreferenceByKey("LOGGED_IN_USER", app));
        MainActivity home = open(guestRestart(main));
        assertTrue(texts(page(home, 0)).containsAll(java.util.Arrays.asList("Guest", "Log in")));
        // The side menu's same row now reads Log in, as menuLogoutText reads it for a guest.
        assertEquals("Log in", menuLogoutText(home));
    }

    @Test
    public void anEndedSessionShowsTheSessionDialogAndLogsOut() {
        MainActivity main = login(startApp(false), "employer1");
        // The token is replaced in place with one whose exp has passed, so the next request My
        // page makes is refused.
        Helper.addPreference("ACCESS_TOKEN", expired(Helper.getAccessToken(app)), app);

        click(main.findViewById(R.id.my_page_layout));
        Activity myPage = open(shadowOf(main).getNextStartedActivity());   // its request gets UNAUTHORIZED
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Session expired", "Your session has ended. Please log in again.")));
        // The dialog's alternate positive button is the one that ends the session and clears the
        // token.
        click(dialog.findViewById(R.id.alternate_positive_btn));

        assertNull(Helper.getAccessToken(app));
        // The restart is taken from myPage, not main, because that screen got the refusal and
        // started the new home.
        MainActivity home = open(guestRestart(myPage));
        assertTrue(texts(page(home, 0)).contains("Guest"));
    }

    // ---- error paths ----

    @Test
    public void theLoginScreenShowsTheMessageOfEachFailure() throws IOException {
        MainActivity main = startApp(false);
        click(main.findViewById(R.id.my_page_layout));
        LoginActivity login = open(shadowOf(main).getNextStartedActivityForResult().intent);

        // With both fields empty the toast comes up at once; no request is checked here.
        click(login.findViewById(R.id.login_btn));
        assertEquals("Please enter the user name and the password.", ShadowToast.getTextOfLatestToast());

        type(login, R.id.user_name_et, "employer1");
        // A wrong password gets the server's refusal message, while the one typed later,
        // Employer#2024, is the password that signs in elsewhere in these tests.
        type(login, R.id.password_et, "Employer#2025");
        click(login.findViewById(R.id.login_btn));
        assertEquals("The user name or the password is not correct.", ShadowToast.getTextOfLatestToast());

        // ENDPOINT_LOCAL_SSO is redirected to an address with nothing behind it, so the right
        // password now gets no reply.
        WebServices.ENDPOINT_LOCAL_SSO = nobodyListening();
        type(login, R.id.password_et, "Employer#2024");
        click(login.findViewById(R.id.login_btn));
        assertEquals("No response from the server.", ShadowToast.getTextOfLatestToast());
        // After a failure the log-in button is enabled again so the user can retry.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void theSecretQuestionShowsTheMessageOfEachFailureAndStaysOpen() throws IOException {
        MainActivity main = startApp(false);
        click(main.findViewById(R.id.my_page_layout));
        LoginActivity login = open(shadowOf(main).getNextStartedActivityForResult().intent);
        type(login, R.id.user_name_et, "employee1");
        type(login, R.id.password_et, "Employee#2024");
        click(login.findViewById(R.id.login_btn));
        SecretQuestionActivity question = open(shadowOf(login).getNextStartedActivityForResult().intent);
        // The question text comes from the server for employee1 once the password step passes.
        assertEquals("What was the name of your first pet?", ((TextView) question.findViewById(R.id.question_text)).getText().toString());

        click(question.findViewById(R.id.submit_btn));
        assertEquals("Please enter the answer.", ShadowToast.getTextOfLatestToast());

        // Nala is a wrong answer; the correct one is tried only after the server address is
        // redirected, so that try fails for want of a reply.
        type(question, R.id.answer_text, "Nala");
        click(question.findViewById(R.id.submit_btn));
        assertEquals("The answer is not correct.", ShadowToast.getTextOfLatestToast());

        WebServices.ENDPOINT_LOCAL_SSO = nobodyListening();
        type(question, R.id.answer_text, "Simba");
        click(question.findViewById(R.id.submit_btn));
        assertEquals("No response from the server.", ShadowToast.getTextOfLatestToast());
        // A failure leaves the question screen open, stores no token and hides the progress view.
        assertFalse(question.isFinishing());
        assertNull(Helper.getAccessToken(app));
        assertEquals(View.GONE, question.findViewById(R.id.progress_view).getVisibility());
    }

    /** The side menu's log-in/log-out row. */
    private static String menuLogoutText(MainActivity main) {
        // One TextView serves as both the Log out and the Log in row, and its text tells which
        // state the menu is in.
        return ((TextView) main.findViewById(com.special.ResideMenu.R.id.logout_text)).getText().toString();
    }

    /**
     * Sets the text straight on the view with no key events, which is enough for screens that read
     * the field only when a button is pressed.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The Main restart a log-out starts: a new task for the home. */
    private static Intent guestRestart(Activity from) {
        // Takes the next started activity, which must be a MainActivity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The mask keeps only NEW_TASK and CLEAR_TASK, so other flags don't matter, but both of
        // these must be set for the old screens to be dropped.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        return next;
    }

    /** The token as it reads an hour later: its payload's expiry has passed (the server no longer takes it). */
    private static String expired(String token) {
        // The token is split as header.payload.signature; split takes a regex, so the dot is
        // escaped.
        String[] parts = token.split("\\.");
        // The payload is decoded from URL-safe Base64 and each "exp" number is replaced by now
        // minus 60 seconds: a clock at 5,000,000 ms gives 5,000 s and an exp of 4,940.
        String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8)
                .replaceAll("\"exp\":\\d+", "\"exp\":" + (System.currentTimeMillis() / 1000 - 60));
        // It is re-encoded URL-safe with no wrap and no padding, as a token segment is written,
        // while the header and signature are left as they were.
        return parts[0] + "." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + "." + parts[2];
    }
}
