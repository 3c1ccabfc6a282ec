/*
 * Tests the three Reach us pages opened from the side menu: the contact list, the service-centre
 * list with its map markers and navigation, and the inquiry form. SalamaServer.inquiries() keeps
 * growing across tests. Each inquiry test therefore records its size first and reads the new entry
 * at that index, or checks that the size did not change. One test swaps
 * ENDPOINT_LOCAL_NOTIFICATIONS for a local HttpServer that answers 500. drawToPng saves each
 * page's picture.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.molservices.server.SalamaServer;
import ae.gov.jalbenex.salama.fragments.LocationFragment;

import android.app.Fragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Contact us, service centres, inquiry: the pages of Reach us, opened from the side menu. */
public class ReachUsTest extends AppTestBase {

    @Test
    public void contactsShowAnIconByTypeAndATapCallsBrowsesOrMailsByType() throws Exception {
        // Each contact row's icon must match its type, and an item click must start the intent for
        // that type.
        ReachUsActivity reachUs = open(openFromMenu(startApp(false), "Contact us"));
        ListView list = (ListView) reachUs.findViewById(R.id.contact_us_list);
        assertEquals(Arrays.asList("Call centre", "80012345", "Website", SERVER + "/html/home", "E-mail", "salama@portal.test",
                "Facebook", SERVER + "/html/facebook", "Twitter", SERVER + "/html/twitter"), texts(list));
        drawToPng(reachUs, "contact_us");

        // Indexed by row, so icons[i] is the resource expected on the i-th laid-out row.
        int[] icons = {R.drawable.contact_call, R.drawable.contact_web, R.drawable.contact_email, R.drawable.contact_fb, R.drawable.contact_tw};
        List<String> started = new ArrayList<>();
        // Only rows the list has laid out are checked, and all five are expected to be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.contact_type_image);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // The row index doubles as its id in performItemClick.
            list.performItemClick(list.getChildAt(i), i, i);
            Intent intent = shadowOf(reachUs).getNextStartedActivity();
            // A web or mail intent may be wrapped in a chooser, whose EXTRA_INTENT holds the real
            // one. Either way, started records the underlying action.
            if (Intent.ACTION_CHOOSER.equals(intent.getAction()))
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // The scheme and scheme-specific part rebuild the target. For tel this gives
            // "tel:80012345", and for an http address the part starts with "//" so the full URL
            // comes back.
            started.add(intent.getAction() + " " + intent.getData().getScheme() + ":" + intent.getData().getSchemeSpecificPart());
        }
        assertEquals(Arrays.asList(Intent.ACTION_CALL + " tel:80012345", Intent.ACTION_VIEW + " " + SERVER + "/html/home",
                Intent.ACTION_SENDTO + " mailto:salama@portal.test", Intent.ACTION_VIEW + " " + SERVER + "/html/facebook",
                Intent.ACTION_VIEW + " " + SERVER + "/html/twitter"), started);
    }

    @Test
    public void centresListWithTheirDistanceAreMarkedOnTheMapAndNavigateOpensTheMapsUrl() throws Exception {
        ReachUsActivity reachUs = open(openFromMenu(startApp(false), "Locate us"));
        ListView list = (ListView) reachUs.findViewById(R.id.locations_list);
        // The first eight texts are the first two rows, four each: name, address, phone and
        // distance.
        assertEquals(Arrays.asList("Al Quoz Service Centre", "Al Quoz 3, Dubai", "Tel +971 4 555 1001", "22.08",
                "Deira Tasheel Centre", "Port Saeed, Deira, Dubai", "Tel +971 4 555 1002", "5.37"), texts(list).subList(0, 8));
        drawToPng(reachUs, "locate_us");

        // Marker strings use LatLng's own text, such as "lat/lng: (25.131,55.235)". Only the first
        // occurrence of each is kept, in marker order.
        List<String> marked = new ArrayList<>();
        for (Marker marker : map(reachUs).getMap().getMarkers())
            if (!marked.contains(marker.getTitle() + " " + marker.getPosition()))   // a row marks its centre each time it is bound
                marked.add(marker.getTitle() + " " + marker.getPosition());
        assertEquals(Arrays.asList("Al Quoz Service Centre lat/lng: (25.131,55.235)", "Deira Tasheel Centre lat/lng: (25.256,55.33)",
                "Abu Dhabi Service Centre lat/lng: (24.47,54.35)", "Sharjah Tasheel Centre lat/lng: (25.325,55.385)"), marked);

        // Tapping the second row reveals its navigate button. Its click starts ACTION_VIEW on a
        // maps URL of the form q=loc:lat,lng (name).
        click(list.getChildAt(1));
        click(list.getChildAt(1).findViewById(R.id.navigate_map_yes));
        Intent navigate = shadowOf(reachUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("http://maps.google.com/maps?q=loc:25.256,55.33 (Deira Tasheel Centre)", navigate.getData().toString());
    }

    @Test
    public void eachCentreKeepsOneMarkerWhenItsRowIsBoundAgain() {
        ReachUsActivity reachUs = open(openFromMenu(startApp(false), "Locate us"));
        ListView list = (ListView) reachUs.findViewById(R.id.locations_list);
        // The two taps re-bind the shown rows before the markers are counted.
        click(list.getChildAt(0));   // a tap binds the shown rows again
        click(list.getChildAt(1));
        List<String> marked = new ArrayList<>();
        for (Marker marker : map(reachUs).getMap().getMarkers())
            marked.add(marker.getTitle());
        // The LinkedHashSet drops repeated titles, so equal sizes mean each centre's title appears
        // once.
        assertEquals(new java.util.LinkedHashSet<>(marked).size(), marked.size());
        assertEquals(Arrays.asList("Al Quoz Service Centre", "Deira Tasheel Centre", "Abu Dhabi Service Centre", "Sharjah Tasheel Centre"),
                marked.subList(0, 4));
    }

    @Test
    public void aLoggedInUsersInquiryIsPrefilledPostedAndKeptAndTheFormClears() throws Exception {
        MainActivity main = login(startApp(false), "employer1");
        ReachUsActivity reachUs = open(openFromMenu(main, "Ask us"));
        // Logging in fills the name and email fields from the user's profile, and fill's nulls
        // below leave them as they are.
        assertEquals("Khalid Rashed Al Falasi", field(reachUs, R.id.full_name_et).getText().toString());
        assertEquals("khalid@mail.test", field(reachUs, R.id.email_address_et).getText().toString());

        // The index at which this test's inquiry will land in the server's list.
        int kept = SalamaServer.inquiries().size();
        fill(reachUs, null, null, "0501234567", "Leave during treatment", "Is sick leave paid after a work injury?");
        drawToPng(reachUs, "ask_us");
        click(reachUs.findViewById(R.id.submit_btn));
        assertEquals("Your inquiry has been sent.", ShadowToast.getTextOfLatestToast());
        // The posted JSON carries the prefilled name and email, the typed fields and the login
        // name under User.
        JsonObject inquiry = SalamaServer.inquiries().get(kept);
        assertEquals(Arrays.asList("Khalid Rashed Al Falasi", "khalid@mail.test", "0501234567", "Leave during treatment",
                        "Is sick leave paid after a work injury?", "employer1"),
                Arrays.asList(inquiry.get("NameEn").getAsString(), inquiry.get("Email").getAsString(), inquiry.get("Mobile").getAsString(),
                        inquiry.get("SubjectEn").getAsString(), inquiry.get("DetailEn").getAsString(), inquiry.get("User").getAsString()));
        // After a successful send, all five fields are empty.
        for (int id : new int[]{R.id.full_name_et, R.id.email_address_et, R.id.mobile_et, R.id.subject_et, R.id.detail_et})
            assertEquals("", field(reachUs, id).getText().toString());
    }

    @Test
    public void anInquiryWrittenInArabicIsKeptAsWritten() {
        ReachUsActivity reachUs = open(openFromMenu(startApp(false), "Ask us"));
        int kept = SalamaServer.inquiries().size();
        // Arabic text is typed into the name, subject and detail fields. The server must store the
        // same strings under the En keys.
        fill(reachUs, "عمر سالم", "omar@mail.test", "0501234567", "إجازة مرضية", "هل الإجازة المرضية مدفوعة؟");
        click(reachUs.findViewById(R.id.submit_btn));
        assertEquals("Your inquiry has been sent.", ShadowToast.getTextOfLatestToast());
        JsonObject inquiry = SalamaServer.inquiries().get(kept);
        assertEquals(Arrays.asList("عمر سالم", "إجازة مرضية", "هل الإجازة المرضية مدفوعة؟"), Arrays.asList(inquiry.get("NameEn").getAsString(),
                inquiry.get("SubjectEn").getAsString(), inquiry.get("DetailEn").getAsString()));
    }

    @Test
    public void anInquiryWithoutANameOrWithABadEmailIsRefusedAndNotSent() {
        ReachUsActivity reachUs = open(openFromMenu(startApp(false), "Ask us"));
        int kept = SalamaServer.inquiries().size();
        // An empty name is refused first, before the email is looked at.
        fill(reachUs, "", "omar@mail.test", "0501234567", "Leave", "Is sick leave paid?");
        click(reachUs.findViewById(R.id.submit_btn));
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
        // The nulls keep mobile, subject and detail from the previous fill. "omar@mail" is then
        // refused as an email.
        fill(reachUs, "Omar Test", "omar@mail", null, null, null);
        click(reachUs.findViewById(R.id.submit_btn));
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server, and the form keeps the name the user typed.
        assertEquals(kept, SalamaServer.inquiries().size());
        assertEquals("Omar Test", field(reachUs, R.id.full_name_et).getText().toString());
    }

    @Test
    public void aServerErrorReplyToAnInquiryShowsTheServerBusyToastAndKeepsTheForm() throws Exception {
        ReachUsActivity reachUs = open(openFromMenu(startApp(false), "Ask us"));
        // the service answers as the replacement server does when it fails inside
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // The reply has an empty item list and one entity error, sent with status 500.
            byte[] reply = "{\"Body\":{\"Items\":[]},\"EntityErrors\":[{\"ErrorMessage\":\"INTERNAL_SERVER_ERROR\"}]}".getBytes(StandardCharsets.UTF_8);
            // The request body is consumed and closed before the response is written.
            exchange.getRequestBody().close();
            // Passing reply.length sends a fixed-length response that matches the bytes written
            // next.
            exchange.sendResponseHeaders(500, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        failing.start();
        // The test expects the inquiry to go to this base, so the busy toast must come from the
        // 500 reply.
        WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = "http://127.0.0.1:" + failing.getAddress().getPort() + "/common/api/";
        try {
            fill(reachUs, "Omar Test", "omar@mail.test", "0501234567", "Leave", "Is sick leave paid?");
            click(reachUs.findViewById(R.id.submit_btn));
            assertEquals("The server is busy. Please try again later.", ShadowToast.getTextOfLatestToast());
            assertEquals("Is sick leave paid?", field(reachUs, R.id.detail_et).getText().toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            failing.stop(0);
        }
    }

    // ---- helpers ----

    private static MapFragment map(ReachUsActivity reachUs) {
        // Finds the Locate us fragment among the activity's fragments and returns the map held in
        // its child fragment manager.
        for (Fragment page : reachUs.getFragmentManager().getFragments())
            if (page instanceof LocationFragment)
                return (MapFragment) page.getChildFragmentManager().findFragmentById(R.id.location_map);
        throw new AssertionError("no Locate us page");
    }

    private static EditText field(ReachUsActivity reachUs, int id) {
        return (EditText) reachUs.findViewById(id);
    }

    /** Types into the inquiry's fields; null leaves a field as it is. */
    private static void fill(ReachUsActivity reachUs, String name, String email, String mobile, String subject, String detail) {
        // values and ids are parallel: values[i] is typed into the field ids[i].
        String[] values = {name, email, mobile, subject, detail};
        int[] ids = {R.id.full_name_et, R.id.email_address_et, R.id.mobile_et, R.id.subject_et, R.id.detail_et};
        for (int i = 0; i < ids.length; i++)
            if (values[i] != null) field(reachUs, ids[i]).setText(values[i]);
    }
}
