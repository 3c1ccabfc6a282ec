/*
 * Runs the notification, posting and error requests through the app's data layer against the
 * loopback server that ServerTestBase sets up. The notification checks read the public and private
 * lists, delete one private notification, then compare the list, the count call and the server's
 * record of the change; the base class restores the notifications after each test. The posting
 * checks send an inquiry and a device registration as JSON bodies and look at what the server
 * kept. The error checks expect server error codes, and a refused connection, to arrive through
 * onErrorOccurred as the message string.
 */
package ae.gov.jalbenex.molservices.server;

import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntityList;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsInfoBE;
import ae.gov.jalbenex.molservices.Entities.NotificationStatuses;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values.ParametersKeys;
import ae.gov.jalbenex.molservices.Globals.Values.WebServices;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Notifications with their counts, what the app posts, and the error paths. */
public class PostsAndErrorsTest extends ServerTestBase {

    /**
     * The literal "user" path segment only fills the path; which user's notifications come back
     * depends on the token made for the user argument.
     */
    private static NotificationsBE privateList(String user) {
        return (NotificationsBE) call(BusinessServices.GET_PRIVATE_NOTIFICATIONS, params(ParametersKeys.APPLICATION_ID, "2", true,
                ParametersKeys.USER_ID_KEY, "user", true, ParametersKeys.PAGE_NUMBER_KEY, "1", false), user, null).data;
    }

    /**
     * No parameters are sent; with a null user no token goes out, so the private unread count must
     * be zero.
     */
    private static NotificationsInfoBE counts(String user) {
        return (NotificationsInfoBE) call(BusinessServices.GET_NOTIFICATION_COUNTS, params(), user, null).data;
    }

    @Test
    public void notificationListsCountTheirUnreadAndTheCountsCallAgrees() {
        NotificationsBE pub = (NotificationsBE) call(BusinessServices.GET_NOTIFICATIONS, params(ParametersKeys.APPLICATION_ID, "2", true,
                ParametersKeys.PAGE_NUMBER_KEY, "1", false), null, null).data;
        // Page 1 holds ten items while the unread total is twelve, so the total covers more than
        // the page returned.
        assertEquals(10, pub.getNotificationsList().size());
        assertEquals(12, pub.getTotalUnReadNotificationsCount());

        NotificationsBE mine = privateList("employer1");
        assertEquals(3, mine.getNotificationsList().size());
        assertEquals(2, mine.getTotalUnReadNotificationsCount());
        // The third of employer1's three notifications is already read, which is why the unread
        // count is two.
        assertEquals(NotificationStatuses.Read, mine.getNotificationsList().get(2).getNotificationStatusId());

        assertEquals(12, counts("employer1").getNotificationsInfo().getPublicNotificationsCount());
        assertEquals(2, counts("employer1").getNotificationsInfo().getPrivateUnreadNotificationsCount());
        assertEquals(0, counts(null).getNotificationsInfo().getPrivateUnreadNotificationsCount());
    }

    @Test
    public void aDeletedPrivateNotificationLeavesTheListAndTheCount() {
        // Notification 441 is g2guser's first private notification, and the update below removes
        // it.
        assertEquals(441, privateList("g2guser").getNotificationsList().get(0).getId());
        // The body is a JSON array with one entry; the reply maps to a BusinessEntityList, whose
        // entity errors must be empty on success.
        BusinessEntityList<?> done = (BusinessEntityList<?>) call(BusinessServices.UPDATE_NOTIFICATION_STATUS,
                params(ParametersKeys.POST_BODY, "[{\"DBAction\":0,\"RowStatusId\":2,\"Id\":441}]", false), "g2guser", null).data;
        assertEquals(0, done.getEntityErrors().size());
        assertEquals(0, privateList("g2guser").getNotificationsList().size());
        assertEquals(0, counts("g2guser").getNotificationsInfo().getPrivateUnreadNotificationsCount());
        // The server records each change with the token's user, so the newest record must name
        // g2guser.
        JsonObject kept = SalamaServer.notificationChanges().get(SalamaServer.notificationChanges().size() - 1);
        assertEquals("g2guser", kept.get("User").getAsString());

        // another user's notification is not theirs to change
        assertEquals("ENTITY_NOT_FOUND", call(BusinessServices.UPDATE_NOTIFICATION_STATUS,
                params(ParametersKeys.POST_BODY, "[{\"DBAction\":0,\"RowStatusId\":2,\"Id\":431}]", false), "g2guser", null).error);
    }

    @Test
    public void anInquiryAndADeviceRegistrationAreKept() {
        String body = "{\"NameEn\":\"Omar Test\",\"Email\":\"omar@mail.test\",\"Mobile\":\"0501234567\",\"SubjectEn\":\"Leave during treatment\","
                + "\"DetailEn\":\"Is sick leave paid after a work injury?\",\"DBAction\":\"0\"}";
        // No token is set; since done() is true on either callback, a null error means
        // onDataReceived came.
        ServerTestBase.Client sent = call(BusinessServices.POST_INQUIRY, params(ParametersKeys.POST_BODY, body, false), null, null);
        assertNull(sent.error);
        // The newest inquiry the server kept is the one just posted.
        JsonObject kept = SalamaServer.inquiries().get(SalamaServer.inquiries().size() - 1);
        assertEquals("Leave during treatment", kept.get("SubjectEn").getAsString());

        // This body has an empty Email and leaves out Mobile and SubjectEn, and the server must
        // answer MISSING_REQUIRED_FIELDS.
        assertEquals("MISSING_REQUIRED_FIELDS", call(BusinessServices.POST_INQUIRY,
                params(ParametersKeys.POST_BODY, "{\"NameEn\":\"Omar\",\"Email\":\"\",\"DetailEn\":\"?\"}", false), null, null).error);

        // The app gets no callback for a registration (BusinessProvider maps none), so look at what the server kept.
        BusinessRequest request = new BusinessRequest(BusinessServices.POST_REGISTRATION_ID, params(ParametersKeys.POST_BODY,
                "{\"UniqueId\":\"robo-device-1\",\"PnsToken\":\"pns-1\",\"Platform\":\"Android\",\"PushEnabled\":false,\"DBAction\":0}", false));
        // Sent without send(), because send would wait for a callback that never comes and then
        // throw its AssertionError.
        new BusinessProvider(request, new ServerTestBase.Client(), Languages.English).execute();
        // Polls for up to 20 seconds, sleeping and running the main looper each round, until the
        // server holds a device with the posted UniqueId.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && SalamaServer.devices().stream().noneMatch(d -> d.get("UniqueId").getAsString().equals("robo-device-1")))
            idle();
        assertTrue(SalamaServer.devices().stream().anyMatch(d -> d.get("PnsToken").getAsString().equals("pns-1")));
    }

    @Test
    public void errorsReachTheClientAsTheirMessage() throws Exception {
        BusinessRequest request = new BusinessRequest(BusinessServices.GET_ALL_INJURIES, params(ParametersKeys.EMPLOYEE_ID, "501", false));
        request.setAccessToken(SalamaServer.tokenFor("employer1") + "x");   // a token the server did not sign
        assertEquals("UNAUTHORIZED", send(request).error);
        // Sending no token at all must fail the same way.
        assertEquals("UNAUTHORIZED", call(BusinessServices.GET_ALL_INJURIES, params(ParametersKeys.EMPLOYEE_ID, "501", false), null, null).error);
        // The g2g user asks for an establishment code that has no record.
        assertEquals("ENTITY_NOT_FOUND", call(BusinessServices.GET_ESTABLISHMENT, params(ParametersKeys.USER_ID_KEY, "9999", false), "g2guser", null).error);

        // Binding port 0 lets the OS choose a free port; once the socket closes nothing listens
        // there, so a connection to it is refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Only the notifications endpoint moves; the next test's @Before sets every endpoint back
        // from the links reply.
        WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = "http://127.0.0.1:" + closed + "/common/api/";
        // For a failed connection the client gets this fixed message, not a server error code.
        assertEquals("Error occurred while getting information from MOL",
                call(BusinessServices.GET_ABOUT_US, params(ParametersKeys.APPLICATION_ID, "2", true), null, null).error);
    }
}
