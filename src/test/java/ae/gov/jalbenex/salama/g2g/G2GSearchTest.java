/*
 * Walks the G2G user through the three searches. openTile logs in, taps a Home tile and opens the
 * SearchActivity that the tile's intent starts, the tile id passed as the mode. The helpers below
 * act on the form as the user sees it: rows are found by their label text among the children
 * tagged with FormItem, the Search button is the form's last child, and searchRows taps Search,
 * waits for the form to slide away and reads the result list. The expected names and codes are the
 * test server's data.
 */
package ae.gov.jalbenex.salama.g2g;

import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.salama.AppTestBase;
import ae.gov.jalbenex.salama.EmployeePageActivity;
import ae.gov.jalbenex.salama.EmployerPageActivity;
import ae.gov.jalbenex.salama.EstablishmentActivity;
import ae.gov.jalbenex.salama.MainActivity;
import ae.gov.jalbenex.salama.R;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The G2G user's searches, from the Home tiles through SearchActivity, its forms and the nationality picker. */
public class G2GSearchTest extends AppTestBase {

    @Test
    public void establishmentsAreFilteredByWhatIsFilledInAndATapOpensTheProfile() {
        SearchActivity search = openTile(R.id.employer_ll);
        searchRows(search);
        // Searching with an empty form returns every establishment, 14 rows.
        assertEquals("an empty form: all", 14, ((ListView) search.findViewById(R.id.list)).getAdapter().getCount());

        showForm(search);
        // Filters combine: the name fragment "falcon" matches "Falcon Steel Works" regardless of
        // case, and Sharjah then excludes "Gulf Falcon Contracting LLC" even though its name
        // matches.
        fill(search, "Establishment name", "falcon");
        pick(search, "Emirate", "Sharjah");
        List<String> rows = searchRows(search);
        // Each result row reads name first, then label and value pairs.
        assertEquals(Arrays.asList("Falcon Steel Works", "Emirate", "Sharjah"), rows.subList(0, 3));
        assertTrue(rows.containsAll(Arrays.asList("Code", "1002")));
        assertFalse(rows.contains("Gulf Falcon Contracting LLC"));

        // Tapping a row opens the profile with the establishment code as its extra.
        shadowOf((ListView) search.findViewById(R.id.list)).performItemClick(0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(EstablishmentActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1002", profile.getStringExtra("ESTABLISHMENT_ID"));
    }

    @Test
    public void employersAreSearchedOnlyOnceANationalityIsPickedAndByThePassportNumberTyped() {
        SearchActivity search = openTile(R.id.labor_law_ll);
        fill(search, "Passport number", "P2003003");
        // Without a nationality the search is refused with a toast; the form stays shown and the
        // list stays hidden.
        click(searchButton(search));
        assertEquals("Select a nationality", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.form_container).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.list_container).getVisibility());

        // The filter "emir" leaves only United Arab Emirates in the picker.
        pickNationality(search, "emir", "United Arab Emirates");
        // two Emirati employers: the passport number picks one
        assertEquals(Arrays.asList("Mariam Saeed Al Nuaimi", "Nationality", "United Arab Emirates"), searchRows(search));

        shadowOf((ListView) search.findViewById(R.id.list)).performItemClick(0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(EmployerPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2003", page.getStringExtra(EmployerPageActivity.PERSON_CODE));
    }

    @Test
    public void employeesAreFoundByNationalityPassportAndEmirateAndASearchThatMatchesNothingHidesTheRows() {
        SearchActivity search = openTile(R.id.employees_ll);
        pickNationality(search, "pak", "Pakistan");
        // Both filters apply: the nationality leaves two employees and the passport number picks
        // one.
        fill(search, "Passport number", "PK5006"); // one of two Pakistani employees
        assertEquals(Arrays.asList("Ali Hassan Rahimi", "Nationality", "Pakistan", "Profession", "Deckhand"), searchRows(search));
        shadowOf((ListView) search.findViewById(R.id.list)).performItemClick(0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(EmployeePageActivity.class.getName(), page.getComponent().getClassName());
        // The employee page gets the employee id, not the passport number.
        assertEquals("LC-50006", page.getStringExtra("EMPLOYEE_ID"));

        showForm(search);
        pick(search, "Emirate", "Abu Dhabi"); // he works in Ras Al Khaimah
        // A search that matches nothing yields no rows and hides the list container.
        assertEquals(Arrays.asList(), searchRows(search));
        assertEquals(View.GONE, search.findViewById(R.id.list_container).getVisibility());
    }

    @Test
    public void aFailedEstablishmentSearchSaysSoAndHidesTheEarlierRows() throws IOException {
        SearchActivity search = openTile(R.id.employer_ll);
        searchRows(search);
        showForm(search);
        // After a successful search the endpoint is made unreachable; the failed search must hide
        // the earlier rows, not leave them shown.
        WebServices.ENDPOINT_LOCAL_G2G = nobodyListening();
        searchRows(search);
        assertEquals("The service could not be reached.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.list_container).getVisibility());
    }

    // ---- the user's steps ----

    /** Logs in as the G2G user and taps the Home tile; returns the search screen it starts. */
    private SearchActivity openTile(int tile) {
        // The G2G user's first page shows the three search tiles.
        MainActivity main = login(startApp(false), "g2guser");
        assertTrue(texts(page(main, 0)).containsAll(Arrays.asList("Establishment", "Employer", "Employees")));
        click(page(main, 0).findViewById(tile));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The mode extra must equal the tapped tile's view id; a missing extra reads as 0 and
        // fails.
        assertEquals(tile, intent.getIntExtra(SearchActivity.ARG_SELECTED_MODE, 0));
        return open(intent);
    }

    /** Taps the nationality field, types the filter in the picker and taps the one country it leaves. */
    private void pickNationality(SearchActivity search, String filter, String country) {
        // Tapping the nationality row opens the picker; the chosen country must then show in that
        // row.
        click(row(search, "Nationality"));
        pickInDropdownList(search, filter, country);
        assertEquals(country, ((TextView) row(search, "Nationality").findViewById(R.id.value)).getText().toString());
    }

    /** Taps Search and returns the texts of the rows shown (none when the list is hidden). */
    private List<String> searchRows(SearchActivity search) {
        click(searchButton(search));
        settle(500); // the form slides away
        return texts(search.findViewById(R.id.list));
    }

    private static void showForm(SearchActivity search) {
        click(search.findViewById(R.id.show_form));
        settle(500);
    }

    private static ViewGroup form(SearchActivity search) {
        // The form is the first child of the form container.
        return (ViewGroup) ((ViewGroup) search.findViewById(R.id.form_container)).getChildAt(0);
    }

    /** The form row whose label the user reads. */
    private static View row(SearchActivity search, String label) {
        ViewGroup form = form(search);
        // Only children tagged with a FormItem are fields, which skips the Search button; the
        // first text of each is its label, and an unknown label fails the test.
        for (int i = 0; i < form.getChildCount(); i++)
            if (form.getChildAt(i).getTag() instanceof FormItem && texts(form.getChildAt(i)).get(0).equals(label))
                return form.getChildAt(i);
        throw new AssertionError("no field " + label);
    }

    private static View searchButton(SearchActivity search) {
        // The Search button is always the form's last child.
        return form(search).getChildAt(form(search).getChildCount() - 1);
    }

    private static void fill(SearchActivity search, String label, String text) {
        ((TextView) row(search, label).findViewById(R.id.value)).setText(text);
    }

    private static void pick(SearchActivity search, String label, String choice) {
        Spinner spinner = (Spinner) row(search, label).findViewById(R.id.form_spinner);
        // Every spinner entry whose value matches is selected in turn, so with duplicates the last
        // one wins; the assert then confirms the choice took.
        for (int i = 0; i < spinner.getCount(); i++)
            if (((KeyValuePair) spinner.getItemAtPosition(i)).getValue().equals(choice))
                spinner.setSelection(i);
        assertEquals(choice, ((KeyValuePair) spinner.getSelectedItem()).getValue());
    }
}
