package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void aNewUserChoosesEnglishAndReachesTheHomeScreenFilledFromTheServer() {
        WebServices.ENDPOINT_LOCAL_SALAMA = WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = "http://203.0.113.10//api/"; // as Values has them
        SplashScreenActivity splash = launch();
        assertNull(Helper.getPreferenceByKey("CURRENT_LANGUAGE", app));
        assertEquals(Arrays.asList("English", "العربية"), texts(splash.findViewById(R.id.language_layout)));

        click(splash.findViewById(R.id.splash_english_btn));
        assertEquals("English", Helper.getPreferenceByKey("CURRENT_LANGUAGE", app));
        assertEquals(SERVER + "/salama/api/", WebServices.ENDPOINT_LOCAL_SALAMA);
        assertEquals(SERVER + "/common/api/", WebServices.ENDPOINT_LOCAL_NOTIFICATIONS);
        assertTrue(splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = open(next);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("Home", "News", "Aid Me"), Arrays.asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2)));
        assertTrue(texts(page(main, 0)).contains("Guest"));
        assertEquals("New heat-stress rules for outdoor work", texts(page(main, 1)).get(0));
        assertEquals("How to treat a burn", texts(page(main, 2)).get(0));
    }
}
