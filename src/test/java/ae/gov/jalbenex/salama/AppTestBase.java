package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.molservices.server.SalamaServer;
import ae.gov.jalbenex.salama.adapters.GeneralizedFragmentPagerAdapter;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's job tests: the app runs under Robolectric against the replacement server
 * (stubs/server), started once per JVM. Helpers start the app as a new user does, wait for its
 * requests, click, log in through the app's own screens and draw a screen to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    /** Set before any app class reads Values (salama.server); test classes share the sandbox. */
    protected static final String SERVER = SalamaServer.start();

    protected Application app;

    /** Every test starts as a fresh install: no preferences, endpoints as Values has them before the links call. */
    @Before
    public void freshInstall() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1a3a0d3e7f42c1"); // a device has one
        WebServices.ENDPOINT_APPLICATION_INIT = SERVER + "/Mob_SSO/server";
        WebServices.BASE_URL = WebServices.SALAMA_BASE_URL = SERVER + "/";
        WebServices.SALAMA_SERVICE_URL = WebServices.MOL_SERVICE_URL = WebServices.SALAMA_COMMON_SERVICE_URL = "";
        WebServices.ENDPOINT_LOCAL_G2G = SERVER + "/" + WebServices.API + WebServices.G2G;
        WebServices.ENDPOINT_LOCAL_TEST = WebServices.ENDPOINT_LOCAL_MOL = WebServices.ENDPOINT_LOCAL_SALAMA
                = WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = SERVER + "/" + WebServices.API;
        WebServices.ENDPOINT_LOCAL_SSO = SERVER + "/" + "/SSO/server/connect/";
    }

    // ---- the start ----

    /** Opens the launcher screen and lets its entrance animation end (it then asks for the language or sends the links call). */
    protected SplashScreenActivity launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle(3000);
        return splash;
    }

    /** A new user's start: the splash, the language button, the links call, the push registration and MainActivity. */
    protected MainActivity startApp(boolean arabic) {
        SplashScreenActivity splash = launch();
        click(splash.findViewById(arabic ? R.id.splash_arabic_btn : R.id.splash_english_btn));
        runStartedServices();
        return (MainActivity) open(shadowOf(splash).getNextStartedActivity());
    }

    /** What the start stores (language, links, endpoints), for tests of later screens: the splash runs with the language already chosen. */
    protected void presetStart(boolean arabic) {
        Helper.addPreference("CURRENT_LANGUAGE", arabic ? "Arabic" : "English", app);
        launch();
        waitForApp();
        while (shadowOf(app).getNextStartedService() != null) ;
    }

    /** Runs the services the app started (RegistrationIntentService) as the system would. */
    protected void runStartedServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.IntentService> c = (Class<? extends android.app.IntentService>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildIntentService(c, intent).create().handleIntent();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        waitForApp();
    }

    /** Starts the activity the intent names, as the system would (created, started, resumed, drawn), and waits for its requests. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
            waitForApp();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- waiting and clicking ----

    /** Waits until no AsyncTask runs and the main looper is idle (the replies are shown). */
    protected static void waitForApp() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the given time pass on the main looper (animations, delayed posts), then waits for requests. */
    protected static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        waitForApp();
    }

    protected static void click(View view) {
        if (!view.performClick())
            throw new AssertionError("nothing listens to " + view);
        waitForApp();
    }

    // ---- reading and drawing ----

    /** The view of MainActivity's page at the position (0: Home in English, Aid me in Arabic). */
    protected static View page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        return ((GeneralizedFragmentPagerAdapter) pager.getAdapter()).getRegisteredFragment(position).getView();
    }

    /** The texts of the shown text views under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** Draws the activity's window to target/&lt;name&gt;.png and returns the file. */
    protected static File drawToPng(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels, h = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Logs in from a guest's Home profile card through LoginActivity and SecretQuestionActivity, run as the system
     * runs them (the screen below pauses, each result goes back to its caller, a finished screen is destroyed).
     * Returns the home, resumed after the login.
     */
    protected MainActivity login(MainActivity main, String user, String password, String answer) {
        org.robolectric.shadows.ActivityReflector home = org.robolectric.util.reflector.Reflector.reflector(org.robolectric.shadows.ActivityReflector.class, main);
        click(main.findViewById(R.id.my_page_layout));
        org.robolectric.shadows.ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        home.performPause();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup();
        home.performStop(false, "login");
        ((TextView) login.get().findViewById(R.id.user_name_et)).setText(user);
        ((TextView) login.get().findViewById(R.id.password_et)).setText(password);
        click(login.get().findViewById(R.id.login_btn));
        org.robolectric.shadows.ShadowActivity.IntentForResult toQuestion = shadowOf(login.get()).getNextStartedActivityForResult();
        login.pause();
        ActivityController<SecretQuestionActivity> question = Robolectric.buildActivity(SecretQuestionActivity.class, toQuestion.intent).setup();
        ((TextView) question.get().findViewById(R.id.answer_text)).setText(answer);
        question.get().findViewById(R.id.submit_btn).performClick();
        // its spinner may turn until the screen is destroyed: run the main looper task by task until it finishes
        for (long end = System.currentTimeMillis() + 30000; !question.get().isFinishing() && System.currentTimeMillis() < end; )
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.yield(); else shadowOf(Looper.getMainLooper()).runOneTask();
        question.pause().stop().destroy();
        shadowOf(login.get()).receiveResult(toQuestion.intent, shadowOf(question.get()).getResultCode(), shadowOf(question.get()).getResultIntent());
        login.resume().pause().stop().destroy();
        home.performRestart(true);
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login.get()).getResultCode(), shadowOf(login.get()).getResultIntent());
        home.performResume(false, "login");
        waitForApp();
        return main;
    }

    /** Opens the side menu with the toolbar's menu button, taps the entry with the label and gives back the Intent it started. */
    protected static Intent openFromMenu(Activity screen, String label) {
        while (shadowOf(screen).getNextStartedActivity() != null) ;   // what the screen started before
        click(screen.findViewById(R.id.action_bar_menu_button));
        settle(500);
        android.widget.ListView entries = (android.widget.ListView) screen.getWindow().getDecorView().findViewById(com.special.ResideMenu.R.id.listView_main);
        for (int i = 0; i < entries.getChildCount(); i++)
            if (texts(entries.getChildAt(i)).contains(label)) {
                entries.performItemClick(entries.getChildAt(i), entries.getFirstVisiblePosition() + i, i);
                settle(500);
                return shadowOf(screen).getNextStartedActivity();
            }
        throw new AssertionError("no menu entry " + label + " in " + texts(entries));
    }
}
