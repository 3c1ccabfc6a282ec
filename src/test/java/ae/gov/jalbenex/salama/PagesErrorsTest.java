/*
 * Covers signed-in pages when things go wrong: a search that finds nothing, a token the server
 * refuses, licences past their expiry shown in red, and a G2G user who can browse an employee and
 * an establishment but gets no injury report screen. It builds on PagesTestBase helpers such as
 * myPage, tap, tapRow, shown, screen and pickInDropdownList.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.salama.g2g.SearchActivity;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in pages when the server finds nothing or refuses, an expired licence, and a G2G user's pages. */
public class PagesErrorsTest extends PagesTestBase {

    @Test
    public void anEmptyListShowsNoDataAndARefusedSessionEndsInTheSessionDialog() {
        EmployerPageActivity page = myPage();
        tap(page, "Establishments reported");
        EstablishmentListActivity list = next(page, EstablishmentListActivity.class);
        // A search matching no establishment leaves an empty list, and error_msg shows the no-data
        // text.
        search(list, "bakery");
        assertEquals("No data available", ((TextView) list.findViewById(R.id.error_msg)).getText().toString());

        // The server no longer accepts the stored token: it answers UNAUTHORIZED.
        Helper.addPreference("ACCESS_TOKEN", Helper.getAccessToken(app) + "x", app);
        // An extra character makes the stored token one the server answers UNAUTHORIZED, so
        // reopening the page brings up the session dialog.
        page = open(new Intent(app, EmployerPageActivity.class));
        assertEquals("Session expired", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alternate_positive_btn));
        // Accepting the dialog clears the token and the user, then starts MainActivity.
        assertNull(Helper.getAccessToken(app));
        assertNull(Helper.getPreferenceByKey("LOGGED_IN_USER", app));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredLicenceIsRedInTheListAndOnTheEstablishmentPageInArabic() {
        MainActivity main = login(startApp(true), "employer1");
        // In Arabic the My page layout is found on page 2.
        click(page(main, 2).findViewById(R.id.my_page_layout));
        EmployerPageActivity page = next(main, EmployerPageActivity.class);
        // The label is read in the chosen language, with its line break turned into a space to
        // match the text that tap searches for.
        tap(page, Helper.getStringForSelectedLanguage(R.string.establishment_reported_with_new_line, page).replace('\n', ' '));
        EstablishmentListActivity list = next(page, EstablishmentListActivity.class);
        ListView rows = first(list, ListView.class);
        int red = list.getResources().getColor(R.color.red), grey = list.getResources().getColor(R.color.value_grey);
        assertEquals("1002 expired on 30/11/2026", red, ((TextView) rows.getChildAt(1).findViewById(R.id.expiry_value)).getCurrentTextColor());
        // Row 0's expiry is compared with the clock, its seconds widened to milliseconds as a
        // long, so the expected colour holds on any day the test runs.
        boolean gulfExpired = 1818288000L * 1000 <= System.currentTimeMillis();   // 15/08/2027
        assertEquals(gulfExpired ? red : grey, ((TextView) rows.getChildAt(0).findViewById(R.id.expiry_value)).getCurrentTextColor());

        tapRow(list, 1);
        EstablishmentActivity steel = next(list, EstablishmentActivity.class);
        // The establishment page shows the same expired date in red.
        assertEquals(red, shown(steel, "30/11/2026").getCurrentTextColor());
    }

    @Test
    public void aG2gUserOpensAFoundEmployeeAndHisEstablishmentButHasNoRequestGateway() {
        MainActivity main = login(startApp(false), "g2guser");
        click(page(main, 0).findViewById(R.id.employees_ll));
        SearchActivity search = next(main, SearchActivity.class);
        tap(search, "Nationality");
        // The nationality picker is filtered by typing pak, then its Pakistan entry is picked.
        pickInDropdownList(search, "pak", "Pakistan");
        tap(search, "Search");
        tapRow(search, 0);

        EmployeePageActivity employee = next(search, EmployeePageActivity.class);
        assertTrue(screen(employee).contains("Sara Ahmed Qureshi"));
        while (shadowOf(employee).getNextStartedActivity() != null) ;   // the log-in's and the picker's, started before
        tap(employee, "Report injury");
        // For a G2G user the injury report tap starts nothing.
        assertNull(shadowOf(employee).getNextStartedActivity());
        // The details menu opens from the settings button and links on to the employee's
        // establishment.
        click(employee.findViewById(R.id.settings_btn));
        tap(employee, "Show details");
        tap(employee, "Establishment");
        EstablishmentActivity est = next(employee, EstablishmentActivity.class);
        assertTrue(screen(est).contains("Gulf Falcon Contracting LLC"));
        tap(est, "Report injury");
        // The establishment page's report tap starts nothing either.
        assertNull(shadowOf(est).getNextStartedActivity());
    }
}
