/*
 * Tests Helper under Robolectric against the app's resources and application context: strings
 * chosen by the stored language, the user type and person code read from a stored access token,
 * and dashboards saved for each user. signIn imitates a login by storing a hand-built token under
 * ACCESS_TOKEN and having Helper read it, so later Helper calls in the test see that user. Each
 * test sets the language or token it relies on before it asserts anything.
 */
package ae.gov.jalbenex.salama.helpers;

import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONArray;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.viewmodels.DashboardViewModel;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    private Context context;

    @Before
    public void setUp() {
        // One application context serves the whole test, so values stored with addPreference stay
        // visible to later Helper calls.
        context = RuntimeEnvironment.getApplication();
    }

    /** A token shaped like the server's: header.payload.signature, base64url without padding. */
    private static String token(String payload) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // The header and payload are encoded exactly as given, and the third part is a fixed
        // string, so the test expects Helper to read the payload without checking that part.
        return encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
    }

    private void signIn(String user, String type, String personCode) {
        Helper.addPreference("ACCESS_TOKEN", token("{\"sub\":\"" + user + "\",\"UserType\":\"" + type
                + "\",\"PersonCode\":\"" + personCode + "\",\"exp\":4102444800}"), context);
        // This runs after the token is stored so that Helper picks up the new user; the dashboard
        // test switches users this way.
        Helper.getUserInformationFromAccessToken(context);
    }

    @Test
    public void stringsFollowTheLanguageAndFallBackWithoutAnArabicVariant() {
        Helper.addPreference("CURRENT_LANGUAGE", "English", context);
        assertEquals(context.getString(R.string.emirate), Helper.getStringForSelectedLanguage(R.string.emirate, context));

        Helper.addPreference("CURRENT_LANGUAGE", "Arabic", context);
        assertEquals(context.getString(R.string.emirate_ar), Helper.getStringForSelectedLanguage(R.string.emirate, context));
        // Under Arabic, INTERNAL_SERVER_ERROR is expected to come back unchanged, which is the
        // fallback for an id that has no Arabic variant.
        assertEquals(context.getString(R.string.INTERNAL_SERVER_ERROR),
                Helper.getStringForSelectedLanguage(R.string.INTERNAL_SERVER_ERROR, context));
    }

    @Test
    public void userTypeAndPersonCodeComeFromTheStoredToken() {
        // Nothing is stored yet in this test, so the type is expected to be Guest.
        assertEquals("Guest", Helper.getUserType(context));

        signIn("employer1", "Employer", "P-100");
        assertEquals("Employer", Helper.getUserType(context));
        assertEquals("P-100", Helper.getUserPersonCode(context));
        // The request JSON is expected to carry the person code passed in, P-7, not the signed-in
        // user's P-100.
        assertTrue(Helper.constructRequestParamInfo(context, "P-7").contains("\"PersonCode\":\"P-7\""));

        signIn("inspector", "G2G", "G-1");
        assertEquals("G2G", Helper.getUserType(context));

        // A missing token and a token without the header.payload.signature shape both fall back to
        // Guest.
        Helper.addPreference("ACCESS_TOKEN", null, context);
        assertEquals("Guest", Helper.getUserType(context));
        Helper.addPreference("ACCESS_TOKEN", "not-a-token", context);
        assertEquals("Guest", Helper.getUserType(context));
    }

    @Test
    public void eachUserKeepsTheDashboardHeSaved() {
        StringBuilder items = new StringBuilder();
        for (int id = 1; id <= 8; id++) {
            // Builds tiles 1 to 8, each with Count id*10 (tile 1 gets 10) and the colour #00897B.
            items.append(id == 1 ? "" : ",").append("{\"Id\":").append(id).append(",\"Title\":\"Tile ").append(id)
                    .append("\",\"Count\":").append(id * 10).append(",\"BgColor\":\"#00897B\"}");
        }
        EmployeeBE employee = new EmployeeBE(new Gson().fromJson("{\"Dashboard\":[" + items + "]}", Employee.class));

        signIn("first", "Employee", "E-1");
        JSONArray defaults = Helper.getEmployeeDashboard(employee, context);
        assertEquals(8, defaults.length());
        // With no saved choice, all eight tiles come back and the first six are shown.
        assertEquals("1,2,3,4,5,6", shown(defaults));
        // The colour comes back without its leading #.
        assertEquals("00897B", defaults.getJSONObject(0).getString("DASHBOARD_BG_COLOR"));
        assertEquals(10, defaults.getJSONObject(0).getInt("DASHBOARD_COUNT"));

        ArrayList<DashboardViewModel> choice = new ArrayList<>();
        for (int id : new int[]{8, 2, 7, 3, 5, 1})
            choice.add(new DashboardViewModel(id, "Tile " + id, id * 10, "00897B", null, false));
        // The choice is saved for the signed-in user, first, and leaves out tiles 4 and 6.
        Helper.updateEmployeeDashboard(choice, context);
        assertEquals("8,2,7,3,5,1", shown(Helper.getEmployeeDashboard(employee, context)));

        signIn("second", "Employee", "E-2");
        // The second user sees the defaults, so the saved order belongs to one user only.
        assertEquals("1,2,3,4,5,6", shown(Helper.getEmployeeDashboard(employee, context)));

        signIn("first", "Employee", "E-1");
        JSONArray saved = Helper.getEmployeeDashboard(employee, context);
        assertEquals("8,2,7,3,5,1", shown(saved));
        // After signing back in as first, the saved order returns with all eight tiles still
        // present, and the array starts with tile 8.
        assertEquals(8, saved.length());
        assertEquals("Tile 8", saved.getJSONObject(0).getString("DASHBOARD_TITLE"));
    }

    /** The ids of the tiles on the dashboard (DASHBOARD_ENABLE false), in order. */
    private static String shown(JSONArray dashboard) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < dashboard.length(); i++) {
            if (!dashboard.getJSONObject(i).getBoolean("DASHBOARD_ENABLE"))
                ids.add(String.valueOf(dashboard.getJSONObject(i).getLong("DASHBOARD_ID")));
        }
        // Joining the ids with commas lets one assertEquals compare a whole order, such as
        // 1,2,3,4,5,6.
        return String.join(",", ids);
    }
}
