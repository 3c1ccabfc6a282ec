/*
 * Tests of MainActivity's shell around its three pages: the notification badge, the call button,
 * the tutorial shown only on the first run, the toolbar search, the rating prompt and the double
 * back press to exit. Each test starts with startApp(false). It then acts on the same activity or
 * opens MainActivity again to count launches.
 */
package ae.gov.jalbenex.salama;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's shell around its three pages. */
public class HomeShellTest extends AppTestBase {

    @Test
    public void theBadgeCountsTheServersNotificationsTheCallButtonDialsAndTheTutorialOpensOnce() {
        MainActivity main = startApp(false);
        // The first launch starts the tutorial.
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the data set has twelve public notifications, none read yet
        assertEquals("12", ((TextView) main.findViewById(R.id.notifications_count)).getText().toString());

        // The call button opens the dialler with the number filled in, rather than placing the
        // call.
        click(main.findViewById(R.id.call_btn));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:800 12345", dial.getData().toString());

        MainActivity again = open(new Intent(app, MainActivity.class));
        // A second launch starts nothing, so the tutorial shows once only.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theToolbarSearchFiltersTheNewsAndAidMeLists() {
        MainActivity main = startApp(false);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Passing false moves the pager without the smooth scroll; settle lets the new page finish
        // laying out.
        pager.setCurrentItem(1, false);
        settle(500);
        search(main, "Safety");
        assertEquals(Arrays.asList("Safety week at construction sites", "06/11/2026"), texts(page(main, 1)));

        pager.setCurrentItem(2, false);
        settle(500);
        // The unfiltered list is saved so the cleared search can be compared with it.
        List<String> videos = texts(page(main, 2));
        search(main, "bleeding");
        assertEquals(Arrays.asList("Stopping heavy bleeding", "Press firmly on the wound with a clean cloth."), texts(page(main, 2)));
        search(main, "");
        // An empty search brings back the full list.
        assertEquals(videos, texts(page(main, 2)));
    }

    @Test
    public void theRatingPromptWaitsForTheThirdLaunch() {
        startApp(false);
        open(new Intent(app, MainActivity.class));
        // startApp was the first launch and this open is the second, so no prompt yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        open(new Intent(app, MainActivity.class));
        // The third launch brings up the rating dialog.
        assertEquals(app.getString(R.string.rate_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() {
        MainActivity main = startApp(false);
        // The first back press shows the press_back toast and does not finish.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(app.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms, just over two seconds, lets the first press expire.
        settle(2100);
        main.onBackPressed();
        // This press therefore counts as a first press again.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A press right after the previous one finishes the activity.
        assertTrue(main.isFinishing());
    }
}
