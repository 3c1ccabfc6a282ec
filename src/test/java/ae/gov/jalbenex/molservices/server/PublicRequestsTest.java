/*
 * Drives the requests of the public screens through the app's data layer against the loopback
 * server and checks the mapped entities: launcher links, paged news, aid-me videos, the labour law
 * tree, contacts and about text, service and medical centres, nationalities and the employer
 * service catalogue. Most calls go without a token; only the catalogue is asked for as employer1.
 * Paged replies hold up to ten items, so a twelve-item list yields ten, then two, then an empty
 * page. The links check changes the server's minimum version and restores it in a finally block so
 * later tests see the old value.
 */
package ae.gov.jalbenex.molservices.server;

import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.AboutUsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.AidMeBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntityList;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.ContactUsListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.DropDownListBe;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LabourLawListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LauncherBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LocationsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NewsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.ServiceListBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.AidMe;
import ae.gov.jalbenex.molservices.Entities.DataEntities.ContactUs;
import ae.gov.jalbenex.molservices.Entities.DataEntities.LabourLaw;
import ae.gov.jalbenex.molservices.Entities.DataEntities.LocationCenters;
import ae.gov.jalbenex.molservices.Entities.DataEntities.News;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Service;
import ae.gov.jalbenex.molservices.Entities.DataEntities.ServicesGroup;
import ae.gov.jalbenex.molservices.Entities.OfficeStatuses;
import ae.gov.jalbenex.molservices.Globals.Values.ParametersKeys;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The requests a guest sends: links, news, aid-me, labour law, reach-us, centres, lookups, services. */
public class PublicRequestsTest extends ServerTestBase {

    @Test
    public void theLinksPointAtTheServerAndCarryTheMinimumVersion() {
        // setMinimumVersion returns the earlier value, kept so the finally block can put it back
        // even when an assertion fails.
        String before = SalamaServer.setMinimumVersion("999");
        try {
            LauncherBE links = (LauncherBE) call(BusinessServices.GET_VERSION_AND_LINKS, params(ParametersKeys.APPLICATION_ID, "2", true), null, null).data;
            assertEquals("999", links.getMinimumVersion());
            // The URLs in the links reply are built on the server's own base address, which is
            // what lets ServerTestBase point the endpoints at it.
            assertEquals(server + "/salama", links.getSalamaServiceURL());
            assertEquals(server + "/html/ServiceCard?serviceCode=210", links.getSalamaInjuryServiceCardURL());
        } finally {
            SalamaServer.setMinimumVersion(before);
        }
    }

    @Test
    public void newsComeNewestFirstPageByPageUntilAnEmptyPage() {
        List<String> headings = new ArrayList<>();
        // Three pages of a twelve-item list: ten items, then the two left, then an empty page that
        // marks the end.
        for (int page = 1; page <= 3; page++) {
            NewsBE be = (NewsBE) call(BusinessServices.GET_APPLICATION_NEWS, params(ParametersKeys.APPLICATION_ID, "2", true,
                    ParametersKeys.PAGE_NUMBER_KEY, "" + page, false), null, null).data;
            assertEquals(page == 1 ? 10 : page == 2 ? 2 : 0, be.getNewsList().size());
            for (News n : be.getNewsList()) headings.add(n.getHeading());
        }
        // Headings are gathered across pages in the order received, so index 0 is the newest item
        // of page 1.
        assertEquals("New heat-stress rules for outdoor work", headings.get(0));
        assertEquals("Working hours during the holy month", headings.get(5));
        News first = ((NewsBE) call(BusinessServices.GET_APPLICATION_NEWS, params(ParametersKeys.APPLICATION_ID, "2", true,
                ParametersKeys.PAGE_NUMBER_KEY, "1", false), null, null).data).getNewsList().get(0);
        // The thumbnail's content is its URL on the server, while its bytes hold the image as
        // base64 text.
        assertEquals(server + "/media/red.png", first.getThumbnail().getContent());
        assertTrue(new String(first.getThumbnail().getBytes()).startsWith("iVBORw0KGgo"));   // a PNG in base64
        assertEquals(2, first.getMediaList().size());
        // Sent with no parameters at all, this call returns thirteen items in one reply, where the
        // paged application news totalled twelve.
        assertEquals(13, ((NewsBE) call(BusinessServices.GET_ALL_NEWS, params(), null, null).data).getNewsList().size());
    }

    @Test
    public void aidMeVideosPageAndCarryYouTubeUrls() {
        AidMeBE page1 = (AidMeBE) call(BusinessServices.GET_AID_ME, params(ParametersKeys.PAGE_NUMBER_KEY, "1", false), null, null).data;
        AidMeBE page2 = (AidMeBE) call(BusinessServices.GET_AID_ME, params(ParametersKeys.PAGE_NUMBER_KEY, "2", false), null, null).data;
        assertEquals(10, page1.getAidMeList().size());
        assertEquals(2, page2.getAidMeList().size());
        AidMe video = page1.getAidMeList().get(0);
        assertEquals("How to treat a burn", video.getTitle());
        // Splitting on the escaped "?v=" leaves the video id as the second part of the URL.
        assertEquals("bUrnAid0001", video.getVideoUrl().split("\\?v=")[1]);
    }

    @Test
    public void labourLawComesAsChaptersOfTitlesOfArticles() {
        // Each chapter holds subtitles and each subtitle holds articles, so reaching an article
        // takes three levels.
        List<LabourLaw> chapters = ((LabourLawListBE) call(BusinessServices.GET_LABOUR_LAW, params(), null, null).data).getLabourLawList();
        assertEquals(3, chapters.size());
        // The second subtitle of the third chapter.
        LabourLaw injuries = chapters.get(2).getLawSubTitles().get(1);
        assertEquals("Compensation", injuries.getCaption());
        assertEquals(2, injuries.getLawArticles().size());
        assertEquals("The employer pays for treatment until the worker recovers.", injuries.getLawArticles().get(0).getLawArticle().getCaption());
    }

    @Test
    public void reachUsGivesTheApplicationsContactsAndAboutText() {
        List<ContactUs> contacts = ((ContactUsListBE) call(BusinessServices.GET_CONTACT_US, params(ParametersKeys.APPLICATION_ID, "2", true), null, null).data).getContactUsList();
        assertEquals(5, contacts.size());
        // The contacts come back ordered by type id, one through five.
        for (int i = 0; i < 5; i++) assertEquals(i + 1, contacts.get(i).getContactTypeId());
        assertEquals("80012345", contacts.get(0).getValue());

        AboutUsBE about = (AboutUsBE) call(BusinessServices.GET_ABOUT_US, params(ParametersKeys.APPLICATION_ID, "2", true), null, null).data;
        assertEquals("About Salama", about.getAboutUs().getHeading());
        // As with the news thumbnail, the photo content is a URL on the loopback server.
        assertEquals(server + "/media/green.png", about.getAboutUs().getApplication().getPhoto().getContent());
    }

    @Test
    public void serviceCentresPageAndMedicalCentresAreTheNearestWithinTheRadius() {
        // Page 1 of the centres list holds ten items.
        List<LocationCenters> centres = ((LocationsBE) call(BusinessServices.GET_MOL_CENTERS, params(ParametersKeys.PAGE_NUMBER_KEY, "1", false), null, null).data).getLocationCentersList();
        assertEquals(10, centres.size());
        assertEquals(OfficeStatuses.TASHEEL, centres.get(1).getType());
        // Compared with a tolerance because the latitude is a double.
        assertEquals(25.256, centres.get(1).getLocation().getLatitude(), 1e-9);

        // Karama (2 km), Sharjah Industrial (11 km) and Al Quoz (14 km) are within 50 km of this point; Mussafah and Al Ain are not.
        List<LocationCenters> near = ((LocationsBE) call(BusinessServices.GET_MEDICAL_CENTERS, params(ParametersKeys.LATITUDE_KEY, "25.25", false,
                ParametersKeys.LONGITUDE_KEY, "55.32", false, ParametersKeys.RADIUS_KEY, "50", false, ParametersKeys.PAGE_NUMBER_KEY, "1", false,
                ParametersKeys.PAGE_RANGE_KEY, "5", false), null, null).data).getLocationCentersList();
        List<String> names = new ArrayList<>();
        for (LocationCenters c : near) names.add(c.getName());
        // The list's toString form fixes both the names and their order in one comparison.
        assertEquals("[Karama Health Centre, Sharjah Industrial Clinic, Al Quoz Medical Clinic]", names.toString());

        // The demo service-centre list takes no parameters and has twelve entries.
        assertEquals(12, ((BusinessEntityList<?>) call(BusinessServices.GET_SERVICE_CENTERS_DEMO, params(), null, null).data).getList().size());
    }

    @Test
    public void nationalitiesAndTheEmployerServiceCatalogue() {
        // TYPE chooses the CountryMOL list; TEXT and OTHER are sent empty.
        DropDownListBe countries = (DropDownListBe) call(BusinessServices.GET_NATIONALITIES, params(ParametersKeys.TYPE, "CountryMOL", false,
                ParametersKeys.TEXT, "", false, ParametersKeys.OTHER, "", false), null, null).data;
        assertEquals(7, countries.getNationalities().size());
        assertEquals("India", countries.getNationalities().get(1).getDescription());
        // The second entry has id 2.
        assertEquals(2, countries.getNationalities().get(1).getId());

        // The catalogue is asked for as employer1, with paramInfo "1".
        List<ServicesGroup> groups = ((ServiceListBE) call(BusinessServices.GET_EMPLOYER_SERVICE_LIST, params(), "employer1", "1").data).getServicesGroups();
        List<Integer> codes = new ArrayList<>();
        // Codes are flattened group by group, so the comparison checks the group order and the
        // order within each group.
        for (ServicesGroup g : groups)
            for (Service s : g.getServices()) codes.add(s.getCode());
        assertEquals("[215, 216, 210, 301, 302]", codes.toString());
        assertEquals("Work injuries", groups.get(0).getName());
    }
}
