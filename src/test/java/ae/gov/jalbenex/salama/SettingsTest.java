package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.server.SalamaServer;
import ae.gov.jalbenex.salama.fragments.WebViewDialogFragment;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: the settings screen, opened from the side menu. */
public class SettingsTest extends AppTestBase {

    @Test
    public void switchingTheLanguageRestartsTheHomeInArabic() {
        MainActivity main = login(startApp(false), "employer1");
        SettingsActivity settings = openSettings(main);

        click(settings.findViewById(R.id.select_language));
        click(withText(settings.getWindow().getDecorView(), "Arabic"));

        assertEquals("Arabic", Helper.getPreferenceByKey("CURRENT_LANGUAGE", app));
        assertNull(Helper.getPreferenceByKey("LOGGED_IN_USER", app));
        assertTrue(settings.isFinishing());
        MainActivity home = open(restart(settings));
        // the pages in Arabic order, and the profile fetched again for the card
        assertEquals("ساعدني", ((android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getPageTitle(0));
        assertTrue(texts(page(home, 2)).containsAll(Arrays.asList("صفحتي", "Khalid Rashed Al Falasi", "قانون العمل", "الموظفون")));
    }

    @Test
    public void theGrayscaleSwitchRestartsTheHomeInGrey() {
        SettingsActivity settings = openSettings(startApp(false));

        settings.findViewById(R.id.gray_scale_switch).performClick();
        waitForApp();

        assertTrue(Helper.isGrayscale(app));
        MainActivity home = open(restart(settings));
        int bar = ((ColorDrawable) home.findViewById(R.id.tool_bar).getBackground()).getColor();
        assertTrue(Integer.toHexString(bar), Color.red(bar) == Color.green(bar) && Color.green(bar) == Color.blue(bar));
        int name = ((TextView) page(home, 0).findViewById(R.id.user_name)).getCurrentTextColor();
        assertTrue(Integer.toHexString(name), Color.red(name) == Color.green(name) && Color.green(name) == Color.blue(name));
    }

    @Test
    public void thePushSwitchResendsTheRegistrationWithTheNewFlagOnBack() {
        MainActivity main = startApp(false);
        assertTrue(thisDevice().get("PushEnabled").getAsBoolean());
        SettingsActivity settings = openSettings(main);

        settings.findViewById(R.id.notification_switch).performClick();
        waitForApp();
        assertTrue(thisDevice().get("PushEnabled").getAsBoolean());   // told only on Back
        settings.onBackPressed();
        waitForApp();

        assertFalse(thisDevice().get("PushEnabled").getAsBoolean());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changePasswordAndSecurityQuestionOpenTheirPagesForAUser() throws IOException {
        MainActivity main = login(startApp(false), "employee1");
        SettingsActivity settings = openSettings(main);

        click(settings.findViewById(R.id.change_password_tv));
        assertTrue(pageIn(settings, "Change password").endsWith("/account/resetpassword"));
        click(settings.findViewById(R.id.change_security_question_tv));
        assertTrue(pageIn(settings, "Security question").endsWith("/account/securityquestions"));
    }

    @Test
    public void aGuestSeesNoAccountLinksAndTheTutorialLinkOpensTheTutorial() {
        SettingsActivity settings = openSettings(startApp(false));

        assertEquals(View.GONE, settings.findViewById(R.id.password_ll).getVisibility());
        click(settings.findViewById(R.id.view_tutorial));
        Intent tutorial = shadowOf(settings).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        open(tutorial);
    }

    /** The device registration the server keeps for this test device. */
    static JsonObject thisDevice() {
        String id = Settings.Secure.getString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        for (JsonObject device : SalamaServer.devices())
            if (device.get("UniqueId").getAsString().equals(id))
                return device;
        throw new AssertionError("no registration for " + id + " in " + SalamaServer.devices());
    }

    private SettingsActivity openSettings(MainActivity main) {
        swipeFromEdge(main, false);
        click(main.findViewById(com.special.ResideMenu.R.id.settings_ll));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private static Intent restart(SettingsActivity settings) {
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        return next;
    }

    /**
     * The URL the WebView dialog loads, after checking its title and that the server answers that URL, with the
     * dialog's headers, with the page of the given heading.
     */
    private static String pageIn(SettingsActivity settings, String heading) throws IOException {
        WebViewDialogFragment dialog = (WebViewDialogFragment) settings.getFragmentManager().findFragmentByTag("fragment_web_view");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).toString(),
                texts(dialog.getDialog().getWindow().getDecorView()).contains(heading.equals("Change password") ? "Change password" : "Change security question"));
        WebView web = (WebView) dialog.getDialog().findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : shadowOf(web).getLastAdditionalHttpHeaders().entrySet())
            connection.setRequestProperty(header.getKey(), header.getValue());
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            String html = new String(readAll(in), StandardCharsets.UTF_8);
            assertTrue(html, html.contains(heading));
        }
        dialog.dismiss();
        waitForApp();
        return url;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
