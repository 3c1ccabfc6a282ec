/*
 * Drives the settings screen the way a user does: each test starts the app with the base class's
 * helpers, reaches settings through openSettings (side-menu swipe, then the Settings row), taps
 * one control and checks the stored preferences, the device record held by the test server, or the
 * activity started next. The language and grayscale tests both end in restart, which requires a
 * fresh MainActivity in a new, cleared task. The push tests read the server's PushEnabled flag
 * before and after leaving the screen, because the flag is expected to arrive only on leaving.
 * pageIn inspects the WebView dialog that the account links open.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.salama.fragments.WebViewDialogFragment;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened from the side menu. */
public class SettingsTest extends AppTestBase {

    @Test
    public void switchingTheLanguageRestartsTheHomeInArabic() {
        // Logged in as an employer so that the restarted home has a profile card to show.
        MainActivity main = login(startApp(false), "employer1");
        SettingsActivity settings = openSettings(main);

        click(settings.findViewById(R.id.select_language));
        click(shown(settings, "Arabic"));

        // Choosing Arabic stores the language and also removes the logged-in user key, and the
        // screen finishes so the home is rebuilt rather than reused.
        assertEquals("Arabic", Helper.getPreferenceByKey("CURRENT_LANGUAGE", app));
        assertNull(Helper.getPreferenceByKey("LOGGED_IN_USER", app));
        assertTrue(settings.isFinishing());
        // restart checks the started intent and open then runs it as the new home.
        MainActivity home = open(restart(settings));
        // the pages in Arabic order, and the profile fetched again for the card
        assertEquals("ساعدني", ((android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getPageTitle(0));
        // In Arabic the pager order is reversed, so the profile page sits at index 2 rather than
        // 0.
        assertTrue(texts(page(home, 2)).containsAll(Arrays.asList("صفحتي", "Khalid Rashed Al Falasi", "قانون العمل", "الموظفون")));
    }

    @Test
    public void theGrayscaleSwitchRestartsTheHomeInGrey() {
        SettingsActivity settings = openSettings(startApp(false));

        settings.findViewById(R.id.gray_scale_switch).performClick();
        waitForApp();

        assertTrue(Helper.isGrayscale(app));
        MainActivity home = open(restart(settings));
        // A colour counts as grey when its red, green and blue channels are equal, e.g.
        // 0xFF777777; the hex string in the message shows the colour that failed.
        int bar = ((ColorDrawable) home.findViewById(R.id.tool_bar).getBackground()).getColor();
        assertTrue(Integer.toHexString(bar), Color.red(bar) == Color.green(bar) && Color.green(bar) == Color.blue(bar));
        int name = ((TextView) page(home, 0).findViewById(R.id.user_name)).getCurrentTextColor();
        assertTrue(Integer.toHexString(name), Color.red(name) == Color.green(name) && Color.green(name) == Color.blue(name));
    }

    @Test
    public void thePushSwitchResendsTheRegistrationWithTheNewFlagOnBack() {
        MainActivity main = startApp(false);
        // Starting the app registers the device with push turned on.
        assertTrue(thisDevice().get("PushEnabled").getAsBoolean());
        SettingsActivity settings = openSettings(main);

        settings.findViewById(R.id.notification_switch).performClick();
        waitForApp();
        assertTrue(thisDevice().get("PushEnabled").getAsBoolean());   // told only on Back
        // Leaving with Back is what sends the new flag, so the server turns false only after this.
        settings.onBackPressed();
        waitForApp();

        assertFalse(thisDevice().get("PushEnabled").getAsBoolean());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theBackArrowTooSendsThePushFlagAndTheSwitchShowsItWhenSettingsOpensAgain() {
        MainActivity main = startApp(false);
        SettingsActivity settings = openSettings(main);

        settings.findViewById(R.id.notification_switch).performClick();
        // The toolbar's back arrow must send the flag just as the system Back does.
        click(settings.findViewById(R.id.back_btn));
        assertFalse(thisDevice().get("PushEnabled").getAsBoolean());
        assertTrue(settings.isFinishing());

        // Opening settings again from the same home must show the stored flag, not the default of
        // on.
        SettingsActivity again = openSettings(main);
        assertFalse(((Switch) again.findViewById(R.id.notification_switch)).isChecked());
    }

    @Test
    public void changePasswordAndSecurityQuestionOpenTheirPagesForAUser() throws IOException {
        MainActivity main = login(startApp(false), "employee1");
        SettingsActivity settings = openSettings(main);

        click(settings.findViewById(R.id.change_password_tv));
        // Only the path is compared, so the check holds whatever base address the server runs on.
        assertTrue(pageIn(settings, "Change password").endsWith("/account/resetpassword"));
        click(settings.findViewById(R.id.change_security_question_tv));
        assertTrue(pageIn(settings, "Security question").endsWith("/account/securityquestions"));
    }

    @Test
    public void aGuestSeesNoAccountLinksAndTheTutorialLinkOpensTheTutorial() {
        SettingsActivity settings = openSettings(startApp(false));

        // A guest has no password to change, so the whole account block is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.password_ll).getVisibility());
        click(settings.findViewById(R.id.view_tutorial));
        next(settings, TutorialActivity.class);
    }

    /**
     * The false argument picks the edge the English menu opens from; the settings row id comes
     * from the ResideMenu library's R, whose values ResideMenuIdsTest keeps equal to the app's.
     */
    private SettingsActivity openSettings(MainActivity main) {
        swipeFromEdge(main, false);
        click(main.findViewById(com.special.ResideMenu.R.id.settings_ll));
        return next(main, SettingsActivity.class);
    }

    private static Intent restart(SettingsActivity settings) {
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The exact flag set is required: the old task is cleared so no screen in the previous
        // language or colours stays on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        return next;
    }

    /**
     * The URL the WebView dialog loads, after checking its title and that the server answers that URL, with the
     * dialog's headers, with the page of the given heading (see page).
     */
    private static String pageIn(SettingsActivity settings, String heading) {
        WebViewDialogFragment dialog = (WebViewDialogFragment) settings.getFragmentManager().findFragmentByTag("fragment_web_view");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).toString(),
                texts(dialog.getDialog().getWindow().getDecorView()).contains(heading.equals("Change password") ? "Change password" : "Change security question"));
        WebView web = (WebView) dialog.getDialog().findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        String shown = page(web);
        // The page text starts with the HTTP status, so "200 " means the server answered that URL
        // with success.
        assertTrue(shown, shown.startsWith("200 "));
        assertTrue(shown, shown.contains(heading));
        // The dialog is dismissed and the app settled so the next tap reaches the settings screen
        // instead of the dialog.
        dialog.dismiss();
        waitForApp();
        return url;
    }
}
