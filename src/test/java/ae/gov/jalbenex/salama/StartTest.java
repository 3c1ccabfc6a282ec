/*
 * Covers the splash screen and the first launch: choosing a language, the endpoints the app
 * switches to, push registration, a forced update, a failed start-up call and its retry, a double
 * tap, and the medical centres on the home page. Several tests change static WebServices endpoints
 * or the server's minimum version before launch so the splash screen's first call sees the new
 * value; the minimum version is put back in finally so later tests get the usual one. Home page
 * texts and list items come from the test server's data.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.molservices.server.SalamaServer;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.notifications.RegistrationIntentService;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The language on first start, and the start-up calls (links, forced update, sync error, push registration). */
public class StartTest extends AppTestBase {

    @Test
    public void aNewUserChoosesEnglishAndReachesTheHomeScreenFilledFromTheServer() {
        // Setting both endpoints to a fixed address first makes the asserts after the tap prove
        // that choosing English replaced them with paths under SERVER.
        WebServices.ENDPOINT_LOCAL_SALAMA = WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = "http://203.0.113.10//api/"; // as Values has them
        SplashScreenActivity splash = launch();
        // A fresh install has no language yet, so the splash shows both choices.
        assertNull(Helper.getPreferenceByKey("CURRENT_LANGUAGE", app));
        assertEquals(Arrays.asList("English", "العربية"), texts(splash.findViewById(R.id.language_layout)));

        click(splash.findViewById(R.id.splash_english_btn));
        assertEquals("English", Helper.getPreferenceByKey("CURRENT_LANGUAGE", app));
        assertEquals(SERVER + "/salama/api/", WebServices.ENDPOINT_LOCAL_SALAMA);
        assertEquals(SERVER + "/common/api/", WebServices.ENDPOINT_LOCAL_NOTIFICATIONS);
        assertTrue(splash.isFinishing());

        // The registration service started by the splash is run here; the token it stored under
        // DEVICE_TOKEN must be the one the server received.
        runStartedServices();
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString(RegistrationIntentService.DEVICE_TOKEN, null);
        JsonObject device = thisDevice();
        assertEquals(token, device.get("PnsToken").getAsString());
        assertEquals("Android", device.get("Platform").getAsString());

        // next checks that the splash started MainActivity and opens it.
        MainActivity main = next(splash, MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(Arrays.asList("Home", "News", "Aid Me"), Arrays.asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2)));
        // In English the pager starts on Home at index 0; in Arabic the order is reversed and it
        // starts at index 2.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(texts(page(main, 0)).contains("Guest"));
        assertEquals("New heat-stress rules for outdoor work", texts(page(main, 1)).get(0));
        assertEquals("How to treat a burn", texts(page(main, 2)).get(0));
    }

    @Test
    public void theArabicChoiceIsStoredAndUsedByTheLaterScreens() {
        MainActivity main = startApp(true);
        assertEquals("Arabic", Helper.getPreferenceByKey("CURRENT_LANGUAGE", app));
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(Arrays.asList("ساعدني", "الأخبار", "الرئيسية"), Arrays.asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2)));
        // Index 2 is Home in the reversed Arabic order.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(texts(page(main, 2)).contains(app.getString(R.string.guest_ar)));
        assertEquals("How to treat a burn", texts(page(main, 0)).get(0));

        // A screen opened later reads the stored choice, so its heading is in Arabic too.
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        assertEquals(app.getString(R.string.login_ar), ((TextView) login.findViewById(R.id.heading_text)).getText().toString());
    }

    @Test
    public void anInstalledVersionBelowTheServersMinimumShowsTheUpdateDialog() {
        // setMinimumVersion returns the previous minimum so finally can restore it even when an
        // assert fails.
        String before = SalamaServer.setMinimumVersion("2"); // the manifest's versionCode is 1
        try {
            Helper.addPreference("CURRENT_LANGUAGE", "English", app);
            SplashScreenActivity splash = launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.update_application), ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
            // While the update dialog shows, the splash goes nowhere.
            assertNull(shadowOf(splash).getNextStartedActivity());

            // The positive button sends the user to the store page for the app's package and
            // finishes the splash.
            click(dialog.findViewById(R.id.alternate_positive_btn));
            assertTrue(splash.isFinishing());
            assertEquals("market://details?id=ae.gov.jalbenex.salama", shadowOf(splash).getNextStartedActivity().getDataString());
        } finally {
            SalamaServer.setMinimumVersion(before);
        }
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheSyncErrorAndRetryWorksOnceItAnswers() throws Exception {
        // nobodyListening gives an address with no server, so the start-up call fails.
        WebServices.ENDPOINT_APPLICATION_INIT = nobodyListening() + "Mob_SSO/server";
        Helper.addPreference("CURRENT_LANGUAGE", "English", app);
        SplashScreenActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sync_error), ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The endpoint is pointed back at the test server before Retry, so the retried call
        // succeeds.
        WebServices.ENDPOINT_APPLICATION_INIT = SERVER + "/Mob_SSO/server";
        // The dialog's no button is the one labelled Retry.
        TextView retry = (TextView) dialog.findViewById(R.id.no_btn);
        assertEquals(app.getString(R.string.retry), retry.getText().toString());
        click(retry);
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondTapOnALanguageBeforeTheAnswerStartsTheHomeOnlyOnce() {
        // No language is preset, so the splash waits for a tap.
        SplashScreenActivity splash = launch();
        // Both taps happen before waitForApp, so the second arrives before the first answer;
        // exactly one MainActivity start must follow, since each getNextStartedActivity call takes
        // one started intent off the list.
        splash.findViewById(R.id.splash_english_btn).performClick();
        splash.findViewById(R.id.splash_english_btn).performClick();
        waitForApp();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theHomeListsTheMedicalCentresAroundTheDefaultPlaceAndAroundAFixThatComesAfterTheLocationSettings() {
        // Without a location the first page shows the prompt and the clinics around a default
        // place.
        View home = page(startApp(false), 0);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Turn on location to see the medical centres near you.", "Mussafah Workers Clinic")));

        MainActivity main = (MainActivity) home.getContext();
        click(home.findViewById(R.id.map_text));
        // Tapping the map text starts the location settings for a result.
        Intent toSettings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, toSettings.getAction());
        // A network fix at 25.2, 55.3 is made available and the provider enabled before the result
        // comes back, so the app finds it on return.
        Location dubai = new Location(LocationManager.NETWORK_PROVIDER);
        dubai.setLatitude(25.2);
        dubai.setLongitude(55.3);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, dubai);
        // Delivering RESULT_OK stands for the user returning from the location settings.
        shadowOf(main).receiveResult(toSettings, Activity.RESULT_OK, null);
        waitForApp();
        shown = texts(home);
        // Both the prompt and the default place's clinic must be gone and the clinic near the fix
        // shown.
        assertFalse(shown.toString(), shown.contains("Turn on location to see the medical centres near you.") || shown.contains("Mussafah Workers Clinic"));
        assertTrue(shown.toString(), shown.contains("Karama Health Centre"));
    }
}
