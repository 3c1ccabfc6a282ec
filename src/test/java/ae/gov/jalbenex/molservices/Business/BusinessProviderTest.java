/*
 * The tests start an HTTP server on the loopback address, point the notifications endpoint at it,
 * and check two things for each request: what the server received and what the client got back.
 * Each test sets reply, calls run, then checks received and the returned Client. The endpoint is a
 * shared static, so startServer saves the old value before replacing it and stopServer puts it
 * back.
 */
package ae.gov.jalbenex.molservices.Business;

import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntityList;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsInfoBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Notifications;
import ae.gov.jalbenex.molservices.Entities.NotificationStatuses;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.molservices.server.ServerTestBase.Client;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ae.gov.jalbenex.molservices.server.ServerTestBase.params;
import static ae.gov.jalbenex.molservices.server.ServerTestBase.send;

/**
 * A request goes from BusinessProvider through WebServiceProvider and HttpHelper to a loopback
 * server that answers with the reply the test writes; the reply comes back to the client mapped.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessProviderTest {

    private HttpServer server;
    /**
     * The test thread writes this and the server's handler thread reads it; every test must set it
     * before calling run.
     */
    private volatile String reply;
    /**
     * The handler thread adds to this list while the test thread clears and reads it.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Holds the endpoint value from before the test, so stopServer can put it back for any code
     * that runs after it.
     */
    private String notificationsEndpoint;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                // The loop stops when read returns -1 at the end of the body.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            // Each request becomes one line: method, URI, Authorization header and body, separated
            // by spaces. With an empty body the line ends in a space, as the first test's expected
            // string shows.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " " + body.toString("UTF-8"));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // Sending the exact length gives the client a body of known size.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        notificationsEndpoint = Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS;
        // The port is known only once the server is bound, so it is read from getAddress.
        Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = notificationsEndpoint;
        server.stop(0);
    }

    @Test
    public void privateNotificationsComeBackAsTheListWithTheUnreadCount() {
        // TotalCount is 1 although the reply has two items, and the test expects 1 as the unread
        // count. The statuses "2" and "1" are expected back as Unread and Read.
        reply = "{\"Body\":{\"Items\":["
                + "{\"Id\":7,\"Heading\":\"Permit renewed\",\"Date\":1700000000,\"NotificationStatusId\":\"2\"},"
                + "{\"Id\":8,\"Heading\":\"Visit booked\",\"Date\":1700000100,\"NotificationStatusId\":\"1\"}],"
                + "\"MetaData\":{\"TotalCount\":1}},\"EntityErrors\":[]}";
        BusinessRequestParams params = params(Values.ParametersKeys.APPLICATION_ID, "2", true,
                Values.ParametersKeys.USER_ID_KEY, "user", true, Values.ParametersKeys.PAGE_NUMBER_KEY, "1", false);

        Client client = run(BusinessServices.GET_PRIVATE_NOTIFICATIONS, params);

        // The expected line has the application and user ids in the path, the page number in the
        // query string, and an empty body after the token.
        assertEquals("[GET /api/applications/2/user?page=1 Bearer token-1 ]", received.toString());
        assertNull(client.error);
        NotificationsBE be = (NotificationsBE) client.data;
        assertEquals(1, be.getTotalUnReadNotificationsCount());
        List<Notifications> list = be.getNotificationsList();
        assertEquals(2, list.size());
        assertEquals(7, list.get(0).getId());
        assertEquals("Permit renewed", list.get(0).getHeading());
        assertEquals(1700000000L, list.get(0).getDate());
        assertEquals(NotificationStatuses.Unread, list.get(0).getNotificationStatusId());
        assertEquals(NotificationStatuses.Read, list.get(1).getNotificationStatusId());
    }

    @Test
    public void theNotificationsCountKindComesBackAsTheCounts() {
        // Both counts come from the fields of the single item.
        reply = "{\"Body\":{\"Items\":[{\"PublicNotifications\":12,\"privateUnreadNotifications\":2}],"
                + "\"MetaData\":{\"TotalCount\":1}},\"EntityErrors\":[]}";

        Client client = run(BusinessServices.GET_NOTIFICATIONS_COUNT, new BusinessRequestParams());

        NotificationsInfoBE be = (NotificationsInfoBE) client.data;
        assertEquals(12, be.getNotificationsInfo().getPublicNotificationsCount());
        assertEquals(2, be.getNotificationsInfo().getPrivateUnreadNotificationsCount());
    }

    @Test
    public void anInquiryIsPostedAsItsBodyText() {
        reply = "{\"Body\":{\"Items\":[],\"MetaData\":{\"TotalCount\":0}},\"EntityErrors\":[]}";
        String inquiry = "{\"NameEn\":\"Sara Ali\",\"SubjectEn\":\"Leave + pay\"}";
        // The "+" in the body checks that the text reaches the server exactly as written.
        BusinessRequestParams params = params(Values.ParametersKeys.POST_BODY, inquiry, false);

        Client client = run(BusinessServices.POST_INQUIRY, params);

        assertEquals("[POST /api/askus Bearer token-1 " + inquiry + "]", received.toString());
        assertNull(client.error);
        assertTrue(client.data instanceof BusinessEntityList);
        assertEquals(0, client.data.getEntityErrors().size());
    }

    @Test
    public void aReplyWithErrorsOrNoEnvelopeReachesTheClientAsAnError() {
        BusinessRequestParams params = params(Values.ParametersKeys.APPLICATION_ID, "2", true);

        // The reply has two errors, and only the first error message is expected in client.error.
        reply = "{\"Body\":{\"Items\":[]},\"EntityErrors\":[{\"ErrorMessage\":\"UNAUTHORIZED\"},{\"ErrorMessage\":\"other\"}]}";
        Client client = run(BusinessServices.GET_NOTIFICATIONS, params);
        assertEquals("UNAUTHORIZED", client.error);
        assertNull(client.data);

        // A reply that is not JSON is expected to reach the client as a fixed generic error
        // message, with no data.
        reply = "<html>Service Unavailable</html>";
        client = run(BusinessServices.GET_NOTIFICATIONS, params);
        assertEquals("Error occurred while getting information from MOL", client.error);
        assertNull(client.data);
    }

    /** Sends the request with a token, as the screens do, through ServerTestBase.send. */
    private Client run(BusinessServices service, BusinessRequestParams params) {
        // The list is cleared here because one test calls run twice, and each check must see only
        // its own request.
        received.clear();
        BusinessRequest request = new BusinessRequest(service, params);
        // The server should see this token as "Bearer token-1" in the Authorization header.
        request.setAccessToken("token-1");
        return send(request);
    }
}
