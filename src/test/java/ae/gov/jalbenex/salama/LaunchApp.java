package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.server.SalamaServer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (left out of the normal test run): the replacement server, then the app
 * from its launcher as a new user runs it. Prints what each screen shows; draws the home screen to
 * target/home.png.
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void startTheApp() throws Exception {
        System.out.println("Replacement server: " + SERVER);
        SplashScreenActivity splash = launch();
        show("SplashScreenActivity", splash);
        System.out.println("Tapping English");
        click(splash.findViewById(R.id.splash_english_btn));
        runStartedServices();
        System.out.println("Devices the server keeps: " + SalamaServer.devices().size());

        MainActivity main = open(shadowOf(splash).getNextStartedActivity());
        Intent tutorial = shadowOf(main).getNextStartedActivity();
        if (tutorial != null) {
            show("TutorialActivity (first run)", open(tutorial));
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            settle(1000);
            System.out.println("MainActivity, page " + pager.getAdapter().getPageTitle(i) + ": " + texts(page(main, i)));
        }
        pager.setCurrentItem(0, false);
        settle(1000);
        System.out.println("MainActivity toolbar: " + texts(main.findViewById(R.id.tool_bar)) + texts(main.findViewById(R.id.tabs)));
        System.out.println("Home screen drawn to " + drawToPng(main, "home").getAbsolutePath());
    }

    private static void show(String screen, Activity activity) {
        System.out.println(screen + ": " + texts(activity.getWindow().getDecorView()));
    }
}
