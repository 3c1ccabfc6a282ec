/*
 * Robolectric tests that drive the employer's page and every screen reached from it, checking the
 * texts shown against the server's data set. Each test starts from myPage() and then walks by
 * taps: a tap that starts an activity is picked up with next(), which hands back the opened screen
 * so the walk can go on from there. Dashboard edits go through an editor that is closed by tapping
 * "Edit dashboard" again, followed by a yes or no answer in a dialog. Lists are checked for the
 * server's paging and search, and for a footer row that starts nothing.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.salama.widgets.CircleImageView;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The employer's pages as the server's Employer runs them: his page, establishments, dashboards, employees and injury reports. */
public class EmployerPagesTest extends PagesTestBase {

    /** The dashboard's tiles, in order. */
    private static List<String> tiles(EmployerPageActivity page) {
        // Only the tiles are wanted, so the dashboard's own heading and anything before it are cut
        // off; with texts ["Dashboard", "2", "New"] the index is 0 and the list kept is ["2",
        // "New"]. If "Dashboard" were absent, indexOf gives -1 and subList(0, size) keeps every
        // text.
        List<String> all = texts(page.mOwnerDashboardView);
        return all.subList(all.indexOf("Dashboard") + 1, all.size());
    }

    @Test
    public void theEmployerSeesHisSummaryProfileAndDashboardAndKeepsHisChoiceOfSixTiles() {
        EmployerPageActivity page = myPage();
        // The labels hold a line break because they are shown on two lines. The order runs name,
        // ID, the establishments count with its label, the injury button, then the employees count
        // with its label.
        assertEquals(Arrays.asList("Khalid Rashed Al Falasi", "ID 2001", "12", "Establishments\nreported", "Report\ninjury", "3", "Employees\nreported"),
                texts(page.mOwnerSummaryView));
        // Each tile gives a count followed by its label, so six tiles make twelve strings.
        assertEquals("the first six of the server's seven", Arrays.asList("2", "New", "1", "Under review", "1", "Approved", "1", "Rejected",
                "0", "Closed", "0", "Returned"), tiles(page));

        // The profile card is reached through the summary's settings button and then the "View
        // profile" entry, not straight from the page.
        click(page.mOwnerSummaryView.findViewById(R.id.settings_btn));
        tap(page, "View profile");
        assertEquals(Arrays.asList("Profile", "Passport number", "P2001001", "E-signature card", "ES-77001", "Address", "Jumeirah 1, Dubai",
                "Tel", "+971 50 555 2001", "Email", "khalid@mail.test", "Twitter", "@khalid_falasi", "Facebook", "khalid.falasi"),
                texts(page.mEditProfileCardView));

        // Edit the dashboard: five tiles are refused, six are kept for this user.
        page = open(new Intent(app, EmployerPageActivity.class));
        // The editor lives inside the dashboard card, so the card is opened first.
        tap(page, "Dashboard");
        tap(page, "Edit dashboard");
        // Waits so the editor is in place before its items are tapped.
        settle(1000);
        // Tapping a selected tile takes it out, which leaves five.
        tap(page, "Returned");
        saveDashboard(page);
        // With five tiles the save is refused and only the select_six_items toast appears.
        assertEquals(page.getString(R.string.select_six_items), ShadowToast.getTextOfLatestToast());
        // Adding "Cancelled" brings the count back to six, so the next save goes through.
        tap(page, "Cancelled");
        saveDashboard(page);
        settle(1000);
        List<String> chosen = Arrays.asList("2", "New", "1", "Under review", "1", "Approved", "1", "Rejected", "0", "Closed", "0", "Cancelled");
        // "Cancelled" takes the last slot, the place "Returned" held.
        assertEquals(chosen, tiles(page));
        // A freshly opened page shows the same tiles, so the choice outlives the activity that
        // made it.
        assertEquals(chosen, tiles(open(new Intent(app, EmployerPageActivity.class))));

        // the gateways
        tap(page, "Establishments reported");
        // SCREEN_MODE 1 opens the establishments list; 0 would mean the extra is missing.
        assertEquals(1, shadowOf(page).getNextStartedActivity().getIntExtra("SCREEN_MODE", 0));
        tap(page, "Employees reported");
        // Mode 2 opens the same list, this time showing establishments with injured employees.
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("SCREEN_MODE", 0));
        tap(page, "Report injury");
        next(page, ServiceListActivity.class);
    }

    @Test
    public void answerNoKeepsTheSavedTilesAndTheCardsAreReplacedNotPiledUp() {
        EmployerPageActivity page = myPage();
        List<String> saved = tiles(page);
        tap(page, "Dashboard");
        tap(page, "Edit dashboard");
        settle(1000);
        tap(page, "Returned");
        // Tapping "Edit dashboard" while the editor is open closes it and brings up the save
        // question.
        tap(page, "Edit dashboard");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.no_btn));
        settle(1000);
        // After answering no, the deselected "Returned" is back and the saved tiles are unchanged.
        assertEquals(saved, tiles(page));

        click(page.mOwnerSummaryView.findViewById(R.id.settings_btn));
        tap(page, "View profile");
        click(page.mOwnerProfileView.findViewById(R.id.save_close_profile));
        settle(1000);
        assertEquals(saved, tiles(page));
        // Four cards after opening the dashboard, the editor and the profile shows each was made
        // once, with no copies stacked in the container.
        assertEquals("summary, dashboard, editor and profile", 4, page.mCardContainer.getChildCount());
    }

    /** Closes the dashboard editor and answers yes to saving. */
    private static void saveDashboard(EmployerPageActivity page) {
        tap(page, "Edit dashboard");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn));
    }

    /**
     * The rows read name, emirate, expiry, code and employee count, in that order.
     */
    @Test
    public void hisEstablishmentsListedAndSearchedOnTheServerOpenTheirProfileOrInjuredEmployees() {
        EmployerPageActivity page = myPage();
        tap(page, "Establishments reported");
        EstablishmentListActivity establishments = next(page, EstablishmentListActivity.class);
        assertEquals(Arrays.asList("Gulf Falcon Contracting LLC", "Emirate", "Dubai", "Expiry", "15/08/2027", "Code", "1001", "Employees", "2"),
                row(establishments, 0));
        assertEquals(Arrays.asList("Falcon Steel Works", "Emirate", "Sharjah", "Expiry", "30/11/2026", "Code", "1002", "Employees", "1"),
                row(establishments, 1));
        // The first page holds ten rows out of the server's twelve establishments.
        assertEquals("the server's first page", 10, rows(establishments));
        scrollToEnd(first(establishments, ListView.class));
        // Scrolling to the end loads page 2, which holds the last two rows.
        assertEquals(12, rows(establishments));
        scrollToEnd(first(establishments, ListView.class));   // page 3 is empty: paging ends
        scrollToEnd(first(establishments, ListView.class));
        // Further scrolls add nothing once a page comes back empty.
        assertEquals(12, rows(establishments));

        // The lower-case "steel" matches "Falcon Steel Works", so the match ignores case.
        search(establishments, "steel");
        assertEquals(1, rows(establishments));
        assertEquals("Falcon Steel Works", row(establishments, 0).get(0));
        tapRow(establishments, 0);
        EstablishmentActivity steel = next(establishments, EstablishmentActivity.class);
        // The establishment's code, 1002, is passed to the profile as ESTABLISHMENT_ID.
        assertEquals("1002", steel.getIntent().getStringExtra("ESTABLISHMENT_ID"));
        assertTrue(screen(steel).contains("Falcon Steel Works"));

        // mode 2: the establishments with their injured employees, then those employees
        tap(page, "Employees reported");
        EstablishmentListActivity injured = next(page, EstablishmentListActivity.class);
        // In mode 2 a row holds one more count after the employee count.
        assertEquals(Arrays.asList("Code", "1002", "Employees", "1", "1"), row(injured, 1).subList(5, 10));
        // Row 1 is establishment 1002, whose one injured employee is listed next.
        tapRow(injured, 1);
        EmployeesListActivity staff = next(injured, EmployeesListActivity.class);
        assertEquals(1, rows(staff));
        assertEquals("Ramon Dela Cruz", row(staff, 0).get(0));
    }

    @Test
    public void aTileListsTheEstablishmentsWithInjuriesInThatStatusThenTheirEmployeesThenTheInjuries() {
        EmployerPageActivity page = myPage();
        // A tile leads through three lists: the establishments with injuries in that status, then
        // their employees, then the injuries themselves.
        tap(page, "Under review");
        DashboardEstablishmentActivity establishments = next(page, DashboardEstablishmentActivity.class);
        assertEquals(1, rows(establishments));
        assertEquals("Gulf Falcon Contracting LLC", row(establishments, 0).get(0));

        tapRow(establishments, 0);
        DashboardEmployeesActivity employees = next(establishments, DashboardEmployeesActivity.class);
        assertEquals(1, rows(employees));
        // The last value is the employee's injury count.
        assertEquals(Arrays.asList("Joseph Mathew", "Nationality", "India", "Profession", "Steel Fixer", "2"), row(employees, 0));

        tapRow(employees, 0);
        InjuriesListActivity injuries = next(employees, InjuriesListActivity.class);
        assertEquals(1, rows(injuries));
        assertEquals(Arrays.asList("Injury level", "Severe", "Date", "01/03/2026", "Cause", "Struck by falling object", "Status", "Under review"),
                row(injuries, 0));
    }

    @Test
    public void theEstablishmentProfileWithItsDocumentsEmployersMapAndTiles() {
        EstablishmentActivity est = firstEstablishment(myPage());
        // Joining with "|" lets each expected run of adjacent texts be checked as one substring.
        // Line breaks become spaces so that two-line labels match.
        String shown = String.join("|", screen(est)).replace('\n', ' ');
        // Passing the whole joined screen as the message prints it when a part is missing.
        for (String part : new String[]{"Gulf Falcon Contracting LLC|EMIRATE|Dubai|EXPIRY|15/08/2027|Status OK|Report injury|2|Employees reported",
                "Code|1001|Class|A|Licence|CN-551001|Telephone|+971 4 555 0101|Fax|+971 4 555 0102|Email|info@gulffalcon.test|Website|www.gulffalcon.test",
                "Address|Al Quoz Industrial Area 3, Dubai", "Attachments|Trade licence|Other attachments", "2|New|1|Under review|1|Approved|0|Rejected"})
            assertTrue(shown, shown.contains(part));

        tap(est, "Trade licence");
        DocumentViewerActivity document = next(est, DocumentViewerActivity.class);
        // The document viewer pages through the licence's images, and the licence has two.
        assertEquals("the licence's two pages", 2, ((ViewPager) document.findViewById(R.id.document_images_pager)).getAdapter().getCount());

        tap(est, "Employers");
        EmployerListDialog employers = next(est, EmployerListDialog.class);
        // subList(1, 7) skips the dialog's first text and takes the two employers, three texts
        // each.
        assertEquals(Arrays.asList("Khalid Rashed Al Falasi", "Nationality", "United Arab Emirates", "Rajesh Kumar Menon", "Nationality", "India"),
                screen(employers).subList(1, 7));

        tap(est, "Address");
        MapDialogueActivity map = next(est, MapDialogueActivity.class);
        Marker marker = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.location_map)).getMap().getMarkers().get(0);
        // The 1e-9 delta requires the marker to sit exactly on the establishment's stored
        // coordinates.
        assertEquals(25.1372, marker.getPosition().latitude, 1e-9);
        assertEquals(55.2268, marker.getPosition().longitude, 1e-9);
        assertEquals("Gulf Falcon Contracting LLC", marker.getTitle());

        tap(est, "New");
        DashboardEmployeesActivity employees = next(est, DashboardEmployeesActivity.class);
        // The "New" tile shows 2, and that is the number of employee rows it opens.
        assertEquals(2, rows(employees));
    }

    @Test
    public void leavingTheEstablishmentsDashboardEditorWithNoKeepsItsTilesAndAttachments() {
        EstablishmentActivity est = firstEstablishment(myPage());
        tap(est, "Dashboard");
        tap(est, "Edit dashboard");
        settle(1000);
        // Deselecting "Rejected" leaves five tiles, but the change is thrown away by answering no.
        tap(est, "Rejected");
        tap(est, "Edit dashboard");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.no_btn));
        settle(1000);
        String shown = String.join("|", screen(est)).replace('\n', ' ');
        assertTrue(shown, shown.contains("2|New|1|Under review|1|Approved|0|Rejected"));
        // The attachments section must survive the editor closing, as well as the tiles.
        assertTrue(shown, shown.contains("Attachments|Trade licence|Other attachments"));
    }

    @Test
    public void anInjuredEmployeeOpensHisPageWithProfileDocumentsTilesAndHisEstablishment() {
        EstablishmentActivity est = firstEstablishment(myPage());
        tap(est, "Employees reported");
        EmployeesListActivity employees = next(est, EmployeesListActivity.class);
        // Rows come from the establishment's injured employees; the last value in each is the
        // injury count.
        assertEquals(Arrays.asList("Sara Ahmed Qureshi", "Nationality", "Pakistan", "Profession", "Site Engineer", "2"), row(employees, 0));
        assertEquals(Arrays.asList("Joseph Mathew", "Nationality", "India", "Profession", "Steel Fixer", "2"), row(employees, 1));
        ListView rows = first(employees, ListView.class);
        // The photo's border colour depends on the employee's sex, and Sara's row gets the female
        // colour.
        assertEquals("a woman's photo has the female border", employees.getResources().getColor(R.color.color_female_image_border_color),
                ((CircleImageView) rows.getChildAt(0).findViewById(R.id.user_image)).getBorderColor());

        tapRow(employees, 0);
        EmployeePageActivity sara = next(employees, EmployeePageActivity.class);
        // The employee page is keyed by the labour card number, LC-50001, not by the personal
        // code.
        assertEquals("LC-50001", sara.getIntent().getStringExtra("EMPLOYEE_ID"));
        assertTrue(String.join("|", screen(sara)).replace('\n', ' ').contains("Sara Ahmed Qureshi|Gulf Falcon Contracting LLC|2|Total reported|Report injury"
                + "|Dashboard|1|New|0|Under review|1|Approved"));
        // The full details are behind the settings button's "Show details" entry.
        click(sara.findViewById(R.id.settings_btn));
        tap(sara, "Show details");
        assertTrue(String.join("|", screen(sara)).contains("Personal code|3001|Labour card|LC-50001|Expiry|31/03/2027|Profession|Site Engineer"
                + "|Nationality|Pakistan|Passport|PK5001|Issued|12/05/2019|Expiry|15/08/2027|Establishment|Gulf Falcon Contracting LLC"
                + "|Attachments|Labour card|Passport|Employment contract"));
        // Tapping an attachment opens the viewer with that document's pages.
        tap(sara, "Passport");
        assertEquals(2, ((ViewPager) next(sara, DocumentViewerActivity.class).findViewById(R.id.document_images_pager)).getAdapter().getCount());
        tap(sara, "Establishment");
        // The employee's establishment link opens establishment 1001.
        assertEquals("1001", next(sara, EstablishmentActivity.class).getIntent().getStringExtra("ESTABLISHMENT_ID"));
    }

    @Test
    public void aSearchAfterTheLastPagePagesAgainAndTheFooterRowOpensNothing() {
        EmployerPageActivity page = myPage();
        tap(page, "Establishments reported");
        EstablishmentListActivity establishments = next(page, EstablishmentListActivity.class);
        scrollToEnd(first(establishments, ListView.class));
        // This leaves paging in the ended state before the search.
        scrollToEnd(first(establishments, ListView.class));   // page 3 is empty: paging ends
        search(establishments, "steel");
        search(establishments, "");
        // Clearing the search reloads the first page of ten rows.
        assertEquals(10, rows(establishments));
        scrollToEnd(first(establishments, ListView.class));
        // Paging works again after the clear, so a new search resets the ended state.
        assertEquals("the cleared search pages again", 12, rows(establishments));
        while (shadowOf(establishments).getNextStartedActivity() != null) ;   // the log-in's, started before
        // After twelve data rows, index 12 is the footer row.
        tapRow(establishments, 12);   // the footer
        assertNull(shadowOf(establishments).getNextStartedActivity());

        tap(page, "Employees reported");
        EstablishmentListActivity injured = next(page, EstablishmentListActivity.class);
        tapRow(injured, 1);
        EmployeesListActivity staff = next(injured, EmployeesListActivity.class);
        // The staff list has one data row, so index 1 is its footer.
        tapRow(staff, 1);   // the footer
        assertNull(shadowOf(staff).getNextStartedActivity());
    }
}
