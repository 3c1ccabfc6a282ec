/*
 * Checks the side menu that the ResideMenu library attaches to the app's screens, for a guest, a
 * logged-in employer and an Arabic start. Each test opens the menu with swipeFromEdge, reads its
 * texts through sideMenu(...).getMenuView(), then taps rows and takes the activity the screen
 * started next from Robolectric's shadow. row wraps that open, tap and read sequence for the
 * header and footer rows that sit outside the list, since each tap closes the menu again.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.special.ResideMenu.ResideMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu under every screen: its header, its rows, log-out, and the Arabic menu. */
public class SideMenuTest extends AppTestBase {

    @Test
    public void aGuestsMenuOpensWithASwipeAndItsRowsOpenWhatTheyName() {
        // The app is preset and MainActivity opened directly, so the tutorial a first run starts
        // must be drained before rows are checked.
        presetStart(false);
        MainActivity main = open(new Intent(app, MainActivity.class));
        shadowOf(main).getNextStartedActivity(); // the first run's tutorial
        swipeFromEdge(main, false);
        ResideMenu menu = sideMenu(main);
        assertTrue(menu.isOpened());
        // "Log in" appears twice: under Guest in the header, and as the last row, which later
        // starts LoginActivity.
        assertEquals(Arrays.asList("Guest", "Log in", "Home", "About us", "Government to Government", "Share", "Reach us",
                "Contact us", "Locate us", "Ask us", "Notifications", "12", "Settings", "Log in"), texts(menu.getMenuView()));

        ListView entries = (ListView) menu.getMenuView().findViewById(R.id.listView_main);
        List<String> opened = new ArrayList<>();
        // Each list entry is tapped in turn and recorded as the started activity's short name plus
        // its viewMode extra, or "-" when nothing starts; e.g. "Reach us" starts nothing, while
        // Contact us, Locate us and Ask us all open ReachUsActivity with viewMode 1, 2 and 3.
        for (int i = 0; i < entries.getCount(); i++) {
            entries.performItemClick(entries.getChildAt(i), i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            opened.add(next == null ? "-" : next.getComponent().getShortClassName() + (next.hasExtra("viewMode") ? next.getIntExtra("viewMode", 0) : ""));
        }
        assertEquals(Arrays.asList(".MainActivity", ".AboutUsActivity", ".G2GServiceActivity", ".ShareActivity", "-",
                ".ReachUsActivity1", ".ReachUsActivity2", ".ReachUsActivity3"), opened);
        // Tapping a row closes the menu.
        assertFalse(menu.isOpened());

        // For a guest both the header and the last row lead to the login screen.
        assertEquals(LoginActivity.class.getName(), row(main, R.id.profile_info_rl).getComponent().getClassName());
        assertEquals(NotificationsActivity.class.getName(), row(main, R.id.notifications_ll).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), row(main, R.id.settings_ll).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), row(main, R.id.logout_ll).getComponent().getClassName());
    }

    /** Opens the menu, taps the row and returns what it started. */
    private Intent row(MainActivity main, int id) {
        swipeFromEdge(main, false);
        click(sideMenu(main).getMenuView().findViewById(id));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aLoggedInUserSeesHimselfInTheHeaderAndLogsOut() {
        login(startApp(false), "employer1");
        // A screen other than the home is used to show that the menu is there too and reflects the
        // login.
        AboutUsActivity about = open(new Intent(app, AboutUsActivity.class));
        swipeFromEdge(about, false);
        View menu = sideMenu(about).getMenuView();
        assertEquals(Arrays.asList("Khalid Rashed Al Falasi", "2001"), texts(menu.findViewById(R.id.profile_info_rl)));
        assertEquals(Arrays.asList("Log out"), texts(menu.findViewById(R.id.logout_ll)));
        // For an employer the header opens the employer's own page.
        click(menu.findViewById(R.id.profile_info_rl));
        assertEquals(EmployerPageActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // The earlier tap closed the menu, so it is swiped open again before the log-out row is
        // tapped.
        swipeFromEdge(about, false);
        click(menu.findViewById(R.id.logout_ll));
        // Log-out first asks for confirmation in a dialog; nothing changes until Yes is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.yes_btn));
        assertEquals("Guest", Helper.getUserType(app));
        assertNull(Helper.getPreferenceByKey("LOGGED_IN_USER", app));
        Intent home = shadowOf(about).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Only CLEAR_TASK is required here; other flags may be set too, unlike the settings
        // restart, which checks the exact set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void theArabicMenuOpensFromTheRightWithItsArabicLayouts() {
        presetStart(true);
        MainActivity main = open(new Intent(app, MainActivity.class));
        // In Arabic the swipe from the English-side edge must not open the menu.
        swipeFromEdge(main, false);
        assertFalse(sideMenu(main).isOpened());
        swipeFromEdge(main, true);
        View menu = sideMenu(main).getMenuView();
        assertTrue(sideMenu(main).isOpened());
        ListView entries = (ListView) menu.findViewById(R.id.listView_main);
        assertEquals(View.LAYOUT_DIRECTION_RTL, menu.getLayoutDirection());                   // residemenu_ar
        // A list row is checked too, because rows use a layout separate from the menu's own.
        assertEquals(View.LAYOUT_DIRECTION_RTL, entries.getChildAt(1).getLayoutDirection());  // residemenu_item_ar
        // The first three texts are compared with the Arabic string resources: header name, login
        // link and first row.
        assertEquals(Arrays.asList(app.getString(R.string.guest_ar), app.getString(R.string.login_ar), app.getString(R.string.home_ar)),
                texts(menu).subList(0, 3));
    }
}
