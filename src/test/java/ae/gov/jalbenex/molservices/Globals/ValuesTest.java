/*
 * Checks that the Values.WebAPIs builders join their arguments into API paths with slashes, and
 * that the establishments path drops its last segment when that segment is empty.
 */
package ae.gov.jalbenex.molservices.Globals;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ValuesTest {

    @Test
    public void webApisJoinTheirPartsWithSlashes() {
        // Only the links path is absolute and starts with /api; the other builders return relative
        // paths.
        assertEquals("/api/applications/2/links", Values.WebAPIs.GetApiVersionsAndLinks("2"));
        assertEquals("applications/2/user", Values.WebAPIs.GetApiForPrivateNotifications("2", "user"));
        assertEquals("employees/E-17/search", Values.WebAPIs.GetApiForAllMOLEmployees("E-17", "search"));
        assertEquals("notifications/notificationscount/2", Values.WebAPIs.GetApiForNotificationsInformation("2"));
    }

    @Test
    public void anEmptySearchGivesTheBareEstablishmentsPath() {
        assertEquals("establishments", Values.WebAPIs.GetApiForAllMOLEstablishments(""));
        assertEquals("establishments/search", Values.WebAPIs.GetApiForAllMOLEstablishments("search"));
    }
}
