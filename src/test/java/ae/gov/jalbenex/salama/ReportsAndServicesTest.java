/*
 * Follows the employer and employee test users through the signed-in pages. These are the injury
 * list with its tiles and colours, the four service cards and their apply button, and the choice
 * of establishment and employee that builds the injury form's URL with ids and a location. They
 * also cover the expandable service groups and a service list that fails to load. Robolectric's
 * WebView loads nothing, so pages are checked through the last loaded URL and headers from its
 * shadow and through page(), which returns the server's status followed by the page text. Each
 * test starts the app fresh and logs in as its user.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Service;
import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Injury reports, the injury-service cards, reporting an injury and the e-services. */
public class ReportsAndServicesTest extends PagesTestBase {

    private static String lastUrl(android.app.Activity screen) {
        // The address the first shown WebView last asked to load, as recorded by its shadow.
        return shadowOf(first(screen, WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void anEmployeeReadsHisInjuryReportsInTheirColoursFilteredByATileAndOpensOneOnTheWeb() {
        MainActivity main = login(startApp(false), "employee1");
        click(page(main, 0).findViewById(R.id.my_page_layout));
        EmployeePageActivity me = next(main, EmployeePageActivity.class);

        // The "Total reported" tile lists every report, and the "New" tile later lists only new
        // ones.
        tap(me, "Total reported");
        InjuriesListActivity all = next(me, InjuriesListActivity.class);
        // row flattens a row into label and value pairs, so index 1 is the level and index 7 is
        // the status.
        assertEquals(Arrays.asList("Injury level", "Moderate", "Date", "01/02/2026", "Cause", "Fall from ladder", "Status", "Approved"), row(all, 0));
        assertEquals(Arrays.asList("Injury level", "Minor", "Date", "05/01/2026", "Cause", "Slip on wet floor", "Status", "New"), row(all, 1));
        ListView rows = first(all, ListView.class);
        // The level and status values are coloured: this moderate, approved report shows #F2994A
        // and #27AE60.
        assertEquals(Color.parseColor("#F2994A"), ((TextView) rows.getChildAt(0).findViewById(R.id.injury_level_value)).getCurrentTextColor());
        assertEquals(Color.parseColor("#27AE60"), ((TextView) rows.getChildAt(0).findViewById(R.id.status_value)).getCurrentTextColor());

        tap(me, "New");
        InjuriesListActivity fresh = next(me, InjuriesListActivity.class);
        assertEquals(1, rows(fresh));
        // Index 7 is the status value of the only row.
        assertEquals("New", row(fresh, 0).get(7));

        tapRow(fresh, 0);
        ReportInjuryActivity report = next(fresh, ReportInjuryActivity.class);
        assertEquals(SERVER + "/html/ReportInjury/index?id=701", lastUrl(report));
        Map<String, String> headers = shadowOf(first(report, WebView.class)).getLastAdditionalHttpHeaders();
        // The report page gets the stored access token as a Bearer header and the app language as
        // Accept-Language.
        assertEquals("Bearer " + Helper.getAccessToken(app), headers.get("Authorization"));
        assertEquals("en", headers.get("Accept-Language"));
        String shown = page(report);
        // page returns the status code, a space and the page text, so a successful load starts
        // with "200 ".
        assertTrue(shown, shown.startsWith("200 Injury report 701 Employee Sara Ahmed Qureshi Establishment Gulf Falcon Contracting LLC Status New"));
    }

    @Test
    public void theFourServiceCardsShowTheirPagesAndApplyLogsAGuestInThenRoutesTheEmployer() {
        MainActivity main = startApp(false);
        click(page(main, 0).findViewById(R.id.employer_ll));
        EmployerServiceCardActivity cards = next(main, EmployerServiceCardActivity.class);
        assertEquals(Arrays.asList("New report", "Report a new accident", "Update report", "Update a report under treatment", "Treatment",
                "Final treatment", "Accident records", "All reported accidents and their status"), texts(first(cards, ListView.class)));

        // pages, shown and listModes are indexed by card row i.
        String[] pages = {"services?id=1", "services?id=2", "services?id=3", "ServiceCard?serviceCode=210&lang=en"};
        String[] shown = {"Report a new injury", "Update an injury report", "Treatment", "Accident records"};
        // Mode 3 for the first card is checked after the guest logs in. The loop below checks rows
        // 1 to 3.
        int[] listModes = {3, 2, 2, 4};
        EmployeeServiceCardActivity[] opened = new EmployeeServiceCardActivity[4];
        for (int i = 0; i < 4; i++) {
            tapRow(cards, i);
            // openWebScreen fires onPageFinished itself, as a real WebView would after loading.
            opened[i] = openWebScreen(shadowOf(cards).getNextStartedActivity());
            assertEquals(SERVER + "/html/" + pages[i], lastUrl(opened[i]));
            assertTrue(page(opened[i]).startsWith("200 " + shown[i]));
        }

        // A guest logs in first; then the first card goes on to the establishments to report for.
        assertEquals("Log in to apply", ((TextView) opened[0].findViewById(R.id.apply_btn)).getText().toString());
        click(opened[0].findViewById(R.id.apply_btn));
        logInFrom(opened[0], "employer1");
        // getIntExtra defaults to 0, so a missing SCREEN_MODE would fail this check.
        assertEquals(3, next(opened[0], EstablishmentListActivity.class).getIntent().getIntExtra("SCREEN_MODE", 0));
        for (int i = 1; i < 4; i++) {
            click(opened[i].findViewById(R.id.apply_btn));
            // Now that the user is logged in, apply starts the establishment list directly with
            // that card's mode.
            assertEquals(listModes[i], shadowOf(opened[i]).getNextStartedActivity().getIntExtra("SCREEN_MODE", 0));
        }
    }

    @Test
    public void aGuestWhoLogsInOnTheAccidentRecordsCardGetsTheAccidentRecords() {
        MainActivity main = startApp(false);
        click(page(main, 0).findViewById(R.id.employer_ll));
        EmployerServiceCardActivity cards = next(main, EmployerServiceCardActivity.class);
        tapRow(cards, 3);
        EmployeeServiceCardActivity records = openWebScreen(shadowOf(cards).getNextStartedActivity());
        click(records.findViewById(R.id.apply_btn));
        logInFrom(records, "employer1");
        EstablishmentListActivity list = next(records, EstablishmentListActivity.class);
        tapRow(list, 1);
        // Row 1 of the list is the establishment whose page lists the welding-arc burn.
        assertTrue(page(next(list, ServicePageActivity.class)).contains("Burn from welding arc"));
    }

    /** The establishments employer1 chooses from after applying on the home screen's service card at the row. */
    private EstablishmentListActivity applyOnCard(int row) {
        // Logging in first means apply goes straight to the establishment list without the login
        // step.
        MainActivity main = login(startApp(false), "employer1");
        click(page(main, 0).findViewById(R.id.employer_ll));
        EmployerServiceCardActivity cards = next(main, EmployerServiceCardActivity.class);
        tapRow(cards, row);
        EmployeeServiceCardActivity card = openWebScreen(shadowOf(cards).getNextStartedActivity());
        click(card.findViewById(R.id.apply_btn));
        return next(card, EstablishmentListActivity.class);
    }

    @Test
    public void theAccidentRecordsOfAnEstablishmentListItsReportsOnly() {
        EstablishmentListActivity list = applyOnCard(3);
        tapRow(list, 1);
        String shown = page(next(list, ServicePageActivity.class));
        // The records page for establishment 1002 shows its own reports and not the other
        // establishment's slip.
        assertTrue(shown, shown.contains("Establishment: Falcon Steel Works (1002) Date Cause Status 2026-05-01 Burn from welding arc Rejected"));
        assertFalse(shown, shown.contains("Slip on wet floor"));
    }

    @Test
    public void theEmployerPicksAnEstablishmentAndAnEmployeeAndTheFormOpensWithTheirIdsAndTheLocation() {
        EstablishmentListActivity establishments = applyOnCard(0);
        assertEquals(10, rows(establishments));   // the first page of his twelve
        // Searching "steel" leaves one of the twelve establishments.
        search(establishments, "steel");
        assertEquals(1, rows(establishments));
        tapRow(establishments, 0);
        EmployeesListActivity employees = next(establishments, EmployeesListActivity.class);
        assertEquals(Arrays.asList("Ramon Dela Cruz", "Nationality", "Philippines", "Profession", "Welder"), row(employees, 0));

        tapRow(employees, 0);
        Intent toForm = shadowOf(employees).getNextStartedActivity();
        // The form is opened from the same intent twice, once before and once after a GPS fix
        // exists.
        ReportInjuryActivity form = open(toForm);
        // The URL carries the employee and establishment ids, the default coordinates and the name
        // with spaces encoded as %20.
        assertEquals("no GPS fix: the default place", SERVER + "/html/ReportInjury/Create?employeeid=LC-50003&establishmentid=1002"
                + "&latitude=24.4667&longitude=54.3667&employeename=Ramon%20Dela%20Cruz", lastUrl(form));
        assertTrue(page(form).startsWith("200 Report an injury Employee: Ramon Dela Cruz"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.3096);
        fix.setLongitude(55.4263);
        // A last known GPS location is set, so reopening from the same intent builds the URL with
        // the fix's coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertTrue(lastUrl(open(toForm)).contains("&latitude=25.3096&longitude=55.4263&"));
    }

    @Test
    public void anEmployeeGoesStraightToTheFormWithHisOwnIds() {
        MainActivity main = login(startApp(false), "employee1");
        click(page(main, 0).findViewById(R.id.employer_ll));
        ReportInjuryActivity form = next(main, ReportInjuryActivity.class);
        // An employee's apply skips both choices, and the form carries his own employee and
        // establishment ids.
        assertTrue(lastUrl(form).startsWith(SERVER + "/html/ReportInjury/Create?employeeid=LC-50001&establishmentid=1001&"));
    }

    @Test
    public void withOnlyTheNetworkALaterFixDoesNotReloadTheFormOpenedAtTheLastOne() {
        MainActivity main = login(startApp(false), "employee1");
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // With GPS off and only the network on, the form must take the network's last known
        // location.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.3096);
        fix.setLongitude(55.4263);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        click(page(main, 0).findViewById(R.id.employer_ll));
        ReportInjuryActivity form = next(main, ReportInjuryActivity.class);
        assertTrue(lastUrl(form).contains("&latitude=25.3096&longitude=55.4263&"));

        Location later = new Location(LocationManager.NETWORK_PROVIDER);
        later.setLatitude(25.2048);
        later.setLongitude(55.2708);
        // The later fix is delivered to location listeners, and the form's URL must keep the
        // coordinates it opened with.
        locations.simulateLocation(later);
        waitForApp();
        assertTrue("the form the user fills stays", lastUrl(form).contains("&latitude=25.3096&longitude=55.4263&"));
    }

    /** Taps the row of the expandable list that shows the text. */
    private static void tapItem(ExpandableListView list, String text) {
        // Only rows laid out as children are searched, and the first one whose texts contain the
        // given text is tapped.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) {
                // Adding the first visible position turns the child index into the list's flat
                // position, which performItemClick and getItemIdAtPosition expect.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                // The pause lets a group expand or collapse, or the started screen be recorded,
                // before the next read.
                settle(100);
                return;
            }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void theServiceGroupsOpenTheEstablishmentChoiceTheEmployeeChoiceOrTheServicePage() {
        EmployerPageActivity page = myPage();
        tap(page, "Report injury");
        ServiceListActivity services = next(page, ServiceListActivity.class);
        ExpandableListView groups = first(services, ExpandableListView.class);
        // Collapsed, each group shows its title and subtitle.
        assertEquals(Arrays.asList("Work injuries", "Report and follow work injuries", "Establishment services", "Licences and permits"), texts(groups));
        tapItem(groups, "Work injuries");
        // After "Work injuries" expands, its three services follow the group's two texts at
        // indexes 2 to 4.
        assertEquals(Arrays.asList("Report a new injury", "Update an injury report", "Accident records"), texts(groups).subList(2, 5));

        tapItem(groups, "Report a new injury");
        Intent choice = shadowOf(services).getNextStartedActivity();
        // A new injury chosen from the employer's page goes to the establishment choice in mode 3,
        // with the service passed as a parcelable whose code is 215.
        assertEquals(3, choice.getIntExtra("SCREEN_MODE", 0));
        assertEquals(215, ((Service) choice.getParcelableExtra("SERVICE_ARG")).getCode());
        tapItem(groups, "Accident records");
        EstablishmentListActivity records = next(services, EstablishmentListActivity.class);
        tapRow(records, 0);
        ServicePageActivity recordsPage = next(records, ServicePageActivity.class);
        // The records page URL combines service code 210 with the tapped establishment's id.
        assertEquals(SERVER + "/html/TransactionEntry?serviceCode=210&establishmentid=1001", lastUrl(recordsPage));

        // From an establishment: the new injury goes to its employees, another service to its page.
        EstablishmentActivity est = firstEstablishment(page);
        tap(est, "Report injury");
        services = next(est, ServiceListActivity.class);
        groups = first(services, ExpandableListView.class);
        tapItem(groups, "Work injuries");
        tapItem(groups, "Report a new injury");
        // From an establishment, a new injury skips the establishment choice and lists that
        // establishment's two employees.
        EmployeesListActivity employees = next(services, EmployeesListActivity.class);
        assertEquals(2, rows(employees));
        tapItem(groups, "Establishment services");
        tapItem(groups, "Request a work permit");
        ServicePageActivity permit = next(services, ServicePageActivity.class);
        // From an establishment, another service opens its page with code 301 and that
        // establishment's id.
        assertEquals(SERVER + "/html/TransactionEntry?serviceCode=301&establishmentid=1001", lastUrl(permit));
        assertTrue(page(permit).startsWith("200 Request a work permit"));
    }

    @Test
    public void aServiceChosenBeforeItsEstablishmentOpensThatServicesPageForTheTappedEstablishment() {
        EmployerPageActivity page = myPage();
        tap(page, "Report injury");
        ServiceListActivity services = next(page, ServiceListActivity.class);
        ExpandableListView groups = first(services, ExpandableListView.class);
        tapItem(groups, "Establishment services");
        tapItem(groups, "Request a work permit");
        // A service chosen first still needs an establishment, so the list opens before the
        // service page.
        EstablishmentListActivity list = next(services, EstablishmentListActivity.class);
        tapRow(list, 0);
        ServicePageActivity permit = next(list, ServicePageActivity.class);
        assertEquals(SERVER + "/html/TransactionEntry?serviceCode=301&establishmentid=1001", lastUrl(permit));
        assertTrue(page(permit).contains("Establishment: Gulf Falcon Contracting LLC (1001)"));
    }

    @Test
    public void aServiceListThatCannotBeLoadedSaysSoAndStopsItsSpinner() throws IOException {
        EmployerPageActivity page = myPage();
        // The endpoint is changed only after myPage, so logging in and opening the page still
        // reach the server.
        WebServices.ENDPOINT_LOCAL_MOL = nobodyListening();
        tap(page, "Report injury");
        ServiceListActivity services = next(page, ServiceListActivity.class);
        assertEquals("The service could not be reached.", ShadowToast.getTextOfLatestToast());
        // On failure the toast is shown and the spinner is hidden rather than left spinning.
        assertEquals(View.GONE, services.findViewById(R.id.progress_view).getVisibility());
    }
}
