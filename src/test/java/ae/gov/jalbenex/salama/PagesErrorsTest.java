package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in pages when the server finds nothing or refuses, an expired licence, and a G2G user's pages. */
public class PagesErrorsTest extends PagesTestBase {

    @Test
    public void anEmptyListShowsNoDataAndARefusedSessionEndsInTheSessionDialog() {
        MainActivity main = loggedIn(false, "employer1");
        click(page(main, 0).findViewById(R.id.my_page_layout));
        EmployerPageActivity page = next(main, EmployerPageActivity.class);
        tap(page, "Establishments reported");
        EstablishmentListActivity list = next(page, EstablishmentListActivity.class);
        EmployerPagesTest.search(list, "bakery");
        assertEquals("No data available", ((TextView) list.findViewById(R.id.error_msg)).getText().toString());

        // The server no longer accepts the stored token: it answers UNAUTHORIZED.
        Helper.addPreference("ACCESS_TOKEN", Helper.getAccessToken(app) + "x", app);
        page = open(new Intent(app, EmployerPageActivity.class));
        assertEquals("Session expired", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alternate_positive_btn));
        assertNull(Helper.getAccessToken(app));
        assertNull(Helper.getPreferenceByKey("LOGGED_IN_USER", app));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredLicenceIsRedInTheListAndOnTheEstablishmentPageInArabic() {
        MainActivity main = loggedIn(true, "employer1");
        click(page(main, 2).findViewById(R.id.my_page_layout));
        EmployerPageActivity page = next(main, EmployerPageActivity.class);
        tap(page, Helper.getStringForSelectedLanguage(R.string.establishment_reported_with_new_line, page).replace('\n', ' '));
        EstablishmentListActivity list = next(page, EstablishmentListActivity.class);
        ListView rows = first(list, ListView.class);
        int red = list.getResources().getColor(R.color.red), grey = list.getResources().getColor(R.color.value_grey);
        assertEquals("1002 expired on 30/11/2026", red, ((TextView) rows.getChildAt(1).findViewById(R.id.expiry_value)).getCurrentTextColor());
        boolean gulfExpired = 1818288000L * 1000 <= System.currentTimeMillis();   // 15/08/2027
        assertEquals(gulfExpired ? red : grey, ((TextView) rows.getChildAt(0).findViewById(R.id.expiry_value)).getCurrentTextColor());

        tapRow(list, 1);
        EstablishmentActivity steel = next(list, EstablishmentActivity.class);
        assertEquals(red, shown(steel, "30/11/2026").getCurrentTextColor());
    }

    @Test
    public void aG2gUserOpeningAnEmployerAndHisEstablishmentSeesNoRequestGateway() {
        MainActivity main = startApp(false);
        click(page(main, 0).findViewById(R.id.my_page_layout));
        logInFrom(main, "g2guser");
        // as the G2G employer search opens a found employer
        EmployerPageActivity page = open(new Intent(app, EmployerPageActivity.class).putExtra(EmployerPageActivity.PERSON_CODE, "2001"));
        assertEquals(Arrays.asList("Khalid Rashed Al Falasi", "ID 2001"), texts(page.mOwnerSummaryView).subList(0, 2));
        tap(page, "Report injury");
        assertNull(shadowOf(page).getNextStartedActivity());

        tap(page, "Establishments reported");
        EstablishmentListActivity list = next(page, EstablishmentListActivity.class);
        tapRow(list, 0);
        EstablishmentActivity est = next(list, EstablishmentActivity.class);
        assertTrue(screen(est).contains("Gulf Falcon Contracting LLC"));
        tap(est, "Report injury");
        assertNull(shadowOf(est).getNextStartedActivity());
    }
}
