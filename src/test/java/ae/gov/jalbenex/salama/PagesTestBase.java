package ae.gov.jalbenex.salama;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;


import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the tests of the signed-in pages (establishments, employees, injuries, services): a user's taps on
 * texts, list rows and the next screen, and the web pages the screens load.
 */
abstract class PagesTestBase extends AppTestBase {

    /** The texts of the screen. */
    protected static java.util.List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps what a user taps to act on the shown text (line breaks read as spaces): the view listening nearest to it. */
    protected static void tap(Activity activity, String text) {
        View at = shown(activity, text);
        for (int up = 0; up < 4 && at != null; up++, at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            View listening = listening(at);
            if (listening != null) {
                click(listening);
                settle(300);   // its menu's show or dismiss animation
                return;
            }
        }
        throw new AssertionError("nothing listens near \"" + text + "\"");
    }

    private static View listening(View view) {
        if (view.isShown() && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View in = listening(((ViewGroup) view).getChildAt(i));
                if (in != null) return in;
            }
        return null;
    }

    /** The first shown view of the type on the screen. */
    protected static <V extends View> V first(Activity activity, Class<V> type) {
        V found = first(activity.getWindow().getDecorView(), type);
        assertNotNull("no " + type.getSimpleName() + " on " + screen(activity), found);
        return found;
    }

    private static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V in = first(((ViewGroup) view).getChildAt(i), type);
                if (in != null) return in;
            }
        return null;
    }

    /** Taps the row of the screen's list at the position. */
    protected static void tapRow(Activity activity, int position) {
        ListView list = first(activity, ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        waitForApp();
    }

    /** The number of rows of the screen's list (its footer aside). */
    protected static int rows(Activity activity) {
        return rows(first(activity, ListView.class));
    }

    /** The texts of the list's row at the position as the list shows it. */
    protected static java.util.List<String> row(Activity activity, int position) {
        ListView list = first(activity, ListView.class);
        return texts(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** Opens a screen that shows a web page and lets the page finish as the WebView does (Robolectric's WebView loads nothing). */
    protected <T extends Activity> T openWebScreen(Intent intent) {
        T activity = open(intent);
        WebView web = first(activity, WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitForApp();
        return activity;
    }

    /** employer1's own page, opened from the home screen after he logs in. */
    protected EmployerPageActivity myPage() {
        MainActivity main = login(startApp(false), "employer1");
        click(page(main, 0).findViewById(R.id.my_page_layout));
        return next(main, EmployerPageActivity.class);
    }

    /** The first establishment the page lists, opened. */
    protected EstablishmentActivity firstEstablishment(EmployerPageActivity page) {
        tap(page, "Establishments reported");
        EstablishmentListActivity list = next(page, EstablishmentListActivity.class);
        tapRow(list, 0);
        return next(list, EstablishmentActivity.class);
    }

    /** The status and text the server answers to the screen's WebView for its last URL, headers and cookies. */
    protected static String page(Activity activity) {
        return page(first(activity, WebView.class));
    }
}
