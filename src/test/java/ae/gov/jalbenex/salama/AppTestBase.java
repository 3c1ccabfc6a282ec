package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.molservices.server.SalamaServer;
import ae.gov.jalbenex.salama.adapters.GeneralizedFragmentPagerAdapter;
import ae.gov.jalbenex.salama.g2g.DropdownListActivity;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.special.ResideMenu.ResideMenu;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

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

    /** Every AsyncTask (requests included, whatever executor they name) runs on this thread, one at a time; counted until done. */
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "app-tasks");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger RUNNING = new AtomicInteger();

    protected Application app;

    /**
     * Every test starts as a fresh install (no preferences) with the endpoints as the server's links
     * reply sets them (a test before may have moved them).
     */
    @Before
    public void freshInstall() {
        app = RuntimeEnvironment.getApplication();
        // Frames come only as the clock moves (waitForApp, settle), so an endless spinner can't keep the looper busy.
        ShadowChoreographer.setPaused(true);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            TASKS.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null); // it keeps the first test's Application (and its launch count)
        // OptionsMenuManager is a singleton that keeps the open menu's view: one a test before left on its screen would make the next tap only close it
        ReflectionHelpers.setStaticField(ae.gov.jalbenex.salama.widgets.OptionsMenuManager.class, "instance", null);
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations(); // a test before may have left some running, whose frames died with its looper: new ones would never get a frame
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1a3a0d3e7f42c1"); // a device has one
        WebServices.ENDPOINT_APPLICATION_INIT = SERVER + "/Mob_SSO/server";
        WebServices.BASE_URL = SERVER;
        WebServices.SALAMA_BASE_URL = "";
        WebServices.ENDPOINT_LOCAL_G2G = SERVER + "/mol" + WebServices.API + WebServices.G2G;
        WebServices.ENDPOINT_LOCAL_TEST = WebServices.ENDPOINT_LOCAL_MOL = SERVER + "/mol" + WebServices.API;
        WebServices.ENDPOINT_LOCAL_SALAMA = SERVER + "/salama" + WebServices.API;
        WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = SERVER + "/common" + WebServices.API;
        WebServices.ENDPOINT_LOCAL_SSO = SERVER + "/sso" + WebServices.CONNECT;
    }

    /** The server's notifications as the data set has them, whatever a test read or deleted. */
    @After
    public void restoreNotifications() {
        SalamaServer.restoreNotifications();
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
        runStartedServices();
        while (shadowOf(app).getNextStartedActivity() != null) ; // the splash's MainActivity: tests open their own screens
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

    /**
     * Waits until no AsyncTask runs and the main looper is idle (the replies are shown), letting a
     * few frames pass each round (layout, short animations). The clock moves by 16 ms a round.
     */
    protected static void waitForApp() {
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            boolean busy = RUNNING.get() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the given time pass on the main looper, a frame at a time (animations, delayed posts), then waits for requests. */
    protected static void settle(long millis) {
        for (long t = 0; t < millis; t += 16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        waitForApp();
    }

    protected static void click(View view) {
        if (!view.performClick())
            throw new AssertionError("nothing listens to " + view);
        waitForApp();
    }

    /** The side menu BaseActivity puts under the screen. */
    protected static ResideMenu sideMenu(Activity activity) {
        return (ResideMenu) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
    }

    /** A user's swipe from the screen's edge (the right one in Arabic), which opens the side menu. */
    protected static void swipeFromEdge(Activity activity, boolean right) {
        int width = activity.getWindow().getDecorView().getWidth();
        float from = right ? width - 4 : 4, to = right ? width - 300 : 300;
        long t = SystemClock.uptimeMillis();
        float[] xs = {from, (from + to) / 2, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++)
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], 400, 0));
        settle(500);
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

    /** The password and secret answer of the server's users. */
    private static String[] secrets(String user) {
        switch (user) {
            case "employer1": return new String[]{"Employer#2024", "Al Noor"};
            case "employee1": return new String[]{"Employee#2024", "Simba"};
            default: return new String[]{"G2g#2024", "Al Ain"};
        }
    }

    /** Logs in as the server's user from a guest's Home profile card (see logInFrom). Returns the home, resumed after the login. */
    protected MainActivity login(MainActivity main, String user) {
        click(main.findViewById(R.id.my_page_layout));
        logInFrom(main, user);
        return main;
    }

    /**
     * Logs in as the server's user on the LoginActivity the screen started for a result, with the secret question, run
     * as the system runs them (the screen below pauses, each result goes back to its caller, a finished screen is
     * destroyed); the screen is resumed after the login.
     */
    protected void logInFrom(Activity caller, String user) {
        ActivityReflector below = reflector(ActivityReflector.class, caller);
        IntentForResult toLogin = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        below.performPause();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup();
        below.performStop(false, "login");
        ((EditText) login.get().findViewById(R.id.user_name_et)).setText(user);
        ((EditText) login.get().findViewById(R.id.password_et)).setText(secrets(user)[0]);
        click(login.get().findViewById(R.id.login_btn));
        IntentForResult toQuestion = shadowOf(login.get()).getNextStartedActivityForResult();
        login.pause();
        ActivityController<SecretQuestionActivity> question = Robolectric.buildActivity(SecretQuestionActivity.class, toQuestion.intent).setup();
        ((EditText) question.get().findViewById(R.id.answer_text)).setText(secrets(user)[1]);
        click(question.get().findViewById(R.id.submit_btn));   // the token, then the user's profile
        if (!question.get().isFinishing())
            throw new AssertionError("the log-in did not end: " + ShadowToast.getTextOfLatestToast());
        question.pause().stop().destroy();
        shadowOf(login.get()).receiveResult(toQuestion.intent, shadowOf(question.get()).getResultCode(), shadowOf(question.get()).getResultIntent());
        login.resume().pause().stop().destroy();
        below.performRestart(true);
        shadowOf(caller).receiveResult(toLogin.intent, shadowOf(login.get()).getResultCode(), shadowOf(login.get()).getResultIntent());
        below.performResume(false, "login");
        waitForApp();
    }

    /** Opens the side menu with a swipe from the screen's edge, taps the entry with the label and gives back the Intent it started. */
    protected static Intent openFromMenu(Activity screen, String label) {
        while (shadowOf(screen).getNextStartedActivity() != null) ;   // what the screen started before
        swipeFromEdge(screen, "Arabic".equals(Helper.getPreferenceByKey("CURRENT_LANGUAGE", screen)));
        android.widget.ListView entries = (android.widget.ListView) sideMenu(screen).getMenuView().findViewById(com.special.ResideMenu.R.id.listView_main);
        for (int i = 0; i < entries.getChildCount(); i++)
            if (texts(entries.getChildAt(i)).contains(label)) {
                entries.performItemClick(entries.getChildAt(i), entries.getFirstVisiblePosition() + i, i);
                settle(500);
                return shadowOf(screen).getNextStartedActivity();
            }
        throw new AssertionError("no menu entry " + label + " in " + texts(entries));
    }

    /** Opens the toolbar's search box unless it is open, types the words and taps its search button. */
    protected static void search(Activity screen, String words) {
        if (!screen.findViewById(R.id.search_box).isShown()) {
            click(screen.findViewById(R.id.action_bar_search_button));
            settle(1000);   // the box's reveal
        }
        ((EditText) screen.findViewById(R.id.search_box_text)).setText(words);
        click(screen.findViewById(R.id.search_box_search_btn));
        settle(1000);
    }

    /** The number of the list's rows (its footer aside). */
    protected static int rows(android.widget.ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Starts the activity the screen started last, as the system would, and lets its cards show; fails when it started none. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from + " started nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = open(intent);
        settle(1500);   // the cards' reveal (HeaderView: 200 ms, then slides and scales of about a second)
        return screen;
    }

    /** The last shown text view with the text. */
    protected static TextView shown(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no \"" + text + "\" on " + texts(activity.getWindow().getDecorView()));
        return (TextView) found;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        View last = view instanceof TextView && ((TextView) view).getText().toString().replace('\n', ' ').trim().equals(text) ? view : null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View in = find(((ViewGroup) view).getChildAt(i), text);
                if (in != null) last = in;
            }
        return last;
    }

    /** The status and text the server answers to the WebView for its last URL, headers and cookies (the page's text, markup aside). */
    protected static String page(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl().replace(" ", "%20");   // as the WebView escapes it
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : shadowOf(web).getLastAdditionalHttpHeaders().entrySet())
                http.setRequestProperty(header.getKey(), header.getValue());
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) http.setRequestProperty("Cookie", cookie);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            return http.getResponseCode() + " " + new String(body.toByteArray(), StandardCharsets.UTF_8).replaceAll("(?s)<head>.*</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device registration the server keeps for this test device. */
    protected static JsonObject thisDevice() {
        String id = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        for (JsonObject device : SalamaServer.devices())
            if (device.get("UniqueId").getAsString().equals(id))
                return device;
        throw new AssertionError("no registration for " + id + " in " + SalamaServer.devices());
    }

    /** A loopback address where no server listens. */
    protected static String nobodyListening() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** The image the image loader (its own threads) puts in the view, once it is there: the server's pictures are 8 pixels wide. */
    protected static BitmapDrawable loadedImage(ImageView view) {
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 8); i++)
            settle(50);
        return (BitmapDrawable) view.getDrawable();
    }

    /**
     * In the DropdownListActivity the screen started for a result (the nationality picker): types the filter, checks
     * that it leaves only the choice, taps it and hands the result back to the screen.
     */
    protected void pickInDropdownList(Activity screen, String filter, String choice) {
        IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        DropdownListActivity picker = open(toPicker.intent);
        ((TextView) picker.findViewById(R.id.search)).setText(filter);
        waitForApp();
        assertEquals(Arrays.asList(choice), texts(picker.getListView()));
        shadowOf(picker.getListView()).performItemClick(0);
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Scrolls the list to its last row, as a user's fling does, and waits for the page it may ask for. */
    protected static void scrollToEnd(android.widget.ListView list) {
        list.setSelection(list.getCount() - 1);
        settle(500);
    }
}
