/*
 * Logs in as employer1, then opens a long list of the app's activities, each from an explicit
 * Intent. The extras on those intents are built from objects the test server returns through the
 * app's own data layer. This runs once after the English start and once after the Arabic one. An
 * open that throws is reported with the screen's name. Where the window's root is the side menu
 * and the activity lets touches through, a swipe from the language's edge must open that menu. A
 * separate test presses ServiceDemo's call button and reads its status and result fields.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.AidMeBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.DocumentsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.DropDownListBe;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployerBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LabourLawListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NewsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.ServiceListBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.DashboardItem;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Entities.DataEntities.LabourLaw;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Nationality;
import ae.gov.jalbenex.molservices.Globals.Values.ParametersKeys;
import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.molservices.server.ServerTestBase;
import ae.gov.jalbenex.salama.fragments.NewsDetailActivity;
import ae.gov.jalbenex.salama.g2g.DropdownListActivity;
import ae.gov.jalbenex.salama.g2g.KeyValuePair;
import ae.gov.jalbenex.salama.g2g.SearchActivity;
import ae.gov.jalbenex.salama.viewmodels.DashboardViewModel;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.special.ResideMenu.ResideMenu;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every Activity of the tree opens from an Intent with the extras its starters pass (the objects
 * come from the server as the starters got them), in English and in Arabic, and the side menu of
 * every screen that lets a swipe through opens. Left out: SplashScreenActivity (StartTest), and
 * ToolbarActivityDemo and ViewPagerActivityDemo, whose HomeFragment pages cast their host to
 * MainActivity (HomeFragment.java:573), as written.
 */
public class AllScreensTest extends AppTestBase {

    @Test
    public void everyScreenOpensInEnglish() {
        openEveryScreen(false);
    }

    /**
     * Arabic changes both the language picked on the splash and the edge the side-menu swipe
     * starts from.
     */
    @Test
    public void everyScreenOpensInArabic() {
        openEveryScreen(true);
    }

    @Test
    public void theServiceDemoCallsTheServiceAndShowsTheLoggedInEmployer() {
        // ServiceDemo shows the logged-in employer, so the login through the app's own screens
        // comes first.
        login(startApp(false), "employer1");
        ServiceDemo demo = open(screen(ServiceDemo.class));
        click(demo.findViewById(R.id.call_service_btn));
        waitForApp();
        assertEquals("Done.", ((TextView) demo.findViewById(R.id.service_status_value_tv)).getText().toString());
        String employer = ((TextView) demo.findViewById(R.id.service_result_value_tv)).getText().toString();
        // The text itself is the failure message, so a wrong result shows what the screen actually
        // held.
        assertTrue(employer, employer.startsWith("Name: "));
    }

    private void openEveryScreen(boolean arabic) {
        // Every fetch below and every screen opened afterwards run in this logged-in state, in the
        // language the splash picked.
        login(startApp(arabic), "employer1");
        // The objects are fetched the way the screens' starters fetch them, so each extra carries
        // the same server data a real start would pass.
        Employer employer = ((EmployerBE) fetch(BusinessServices.GET_EMPLOYER, "employer1", "")).getEmployer();
        // Extra parameters follow paramInfo in threes (key, value, flag), as in every fetch here.
        Establishment establishment = ((EstablishmentBE) fetch(BusinessServices.GET_ESTABLISHMENT, "employer1", "1001",
                ParametersKeys.USER_ID_KEY, "1001", false)).getEstablishment();
        Employee employee = ((EmployeeBE) fetch(BusinessServices.GET_EMPLOYEE, "employer1", "",
                ParametersKeys.EMPLOYEE_ID, "LC-50001", false)).getEmployee();
        // A null user fetches as a guest. The first chapter supplies both the group title and the
        // first subtitle passed to LabourLawDetailsActivity.
        LabourLaw chapter = ((LabourLawListBE) fetch(BusinessServices.GET_LABOUR_LAW, null, null)).getLabourLawList().get(0);
        // DropdownListActivity takes its rows as KeyValuePairs: the nationality's id turned into a
        // string as the key and its description as the text, so id 101 becomes key "101".
        ArrayList<KeyValuePair> nationalities = new ArrayList<>();
        for (Nationality n : ((DropDownListBe) fetch(BusinessServices.GET_NATIONALITIES, null, null, ParametersKeys.TYPE, "CountryMOL", false,
                ParametersKeys.TEXT, "", false, ParametersKeys.OTHER, "", false)).getNationalities())
            nationalities.add(new KeyValuePair(String.valueOf(n.getId()), n.getDescription()));

        // Every get(0) needs the server's list to be non-empty; an empty one throws while this
        // list is built, before any screen opens. Each screen gets only the extras written here,
        // and screens that take none are started bare.
        List<Intent> screens = Arrays.asList(
                screen(AboutUsActivity.class),
                screen(AidMeDetailActivity.class).putExtra("AID_ME_OBJECT",
                        ((AidMeBE) fetch(BusinessServices.GET_AID_ME, null, null, ParametersKeys.PAGE_NUMBER_KEY, "1", false)).getAidMeList().get(0)),
                screen(ChangeSettingsActivity.class),
                screen(DashboardEmployeesActivity.class).putExtra("ESTABLISHMENT_OBJECT", establishment)
                        .putExtra("ARG_DASHBOARD_VIEW_MODEL", tile(establishment.getDashboard().get(0))),
                screen(DashboardEstablishmentActivity.class).putExtra("INJURY_TITLE", employer.getDashboard().get(0).getTitle())
                        .putExtra("EMPLOYER_OBJECT", employer).putExtra("ARG_DASHBOARD_VIEW_MODEL", tile(employer.getDashboard().get(0))),
                screen(DocumentViewerActivity.class).putExtra("ARG_DOCUMENT", ((DocumentsBE) fetch(BusinessServices.LOAD_DOCUMENTS_EMPLOYEE,
                        "employer1", null, ParametersKeys.PERSON_CODE, "3001", false, ParametersKeys.LABOUR_CARD_NO, "LC-50001", true)).getDocumentList().get(0)),
                screen(EmployeeActivity.class),
                screen(EmployeePageActivity.class).putExtra("EMPLOYEE_ID", employee.getEmployeeLabourCardNumber()),
                screen(EmployeeServiceCardActivity.class).putExtra("SCREEN_MODE", 1).putExtra("REPORT_ID", 1),
                screen(EmployeesListActivity.class).putExtra("SCREEN_MODE", 2).putExtra("ESTABLISHMENT_OBJECT", establishment),
                screen(EmployerListDialog.class).putExtra("ESTABLISHENT_CODE", establishment.getEstablishmentCode()),
                screen(EmployerPageActivity.class),
                screen(EmployerServiceCardActivity.class),
                screen(EstablishmentActivity.class).putExtra("ESTABLISHMENT_ID", establishment.getEstablishmentCode())
                        .putExtra("ESTABLISHMENT_OBJECT", establishment),
                screen(EstablishmentListActivity.class).putExtra("SCREEN_MODE", 1).putExtra("ARG_EMPLOYER", employer),
                screen(FavoritesActivity.class),
                screen(G2GServiceActivity.class),
                screen(InjuriesListActivity.class).putExtra("SCREEN_MODE", 3).putExtra("EMPLOYEE_OBJECT", employee),
                screen(LabourLawActivity.class),
                screen(LabourLawDetailsActivity.class).putExtra(LabourLawDetailsActivity.GROUP_TITLE, chapter.getCaption())
                        .putExtra(LabourLawDetailsActivity.CHILD_OBJECT, chapter.getLawSubTitles().get(0)),
                screen(LoginActivity.class),
                screen(MainActivity.class),
                screen(MapDialogueActivity.class).putExtra("MAP_TITLE", establishment.getName())
                        .putExtra("MAP_LATITUDE", establishment.getLocation().getLatitude()).putExtra("MAP_LONGITUDE", establishment.getLocation().getLongitude()),
                screen(NavDrawerDemo.class),
                screen(NewsActivity.class),
                screen(NotificationDetailActivity.class).putExtra(NotificationDetailActivity.NOTIFICATION_SERVER_OBJECT,
                        ((NotificationsBE) fetch(BusinessServices.GET_NOTIFICATIONS, null, null, ParametersKeys.APPLICATION_ID, "2", true)).getNotificationsList().get(0))
                        .putExtra(NotificationDetailActivity.NOTIFICATION_ITEM_POSITION, 0)
                        .putExtra(NotificationDetailActivity.NOTIFICATION_CALL_FROM, NotificationDetailActivity.PUBLIC_NOTIFICATION),
                screen(NotificationsActivity.class),
                screen(ProfileDetailsViewsTestActivity.class),
                screen(ReachUsActivity.class).putExtra(ReachUsActivity.VIEW_MODE, ReachUsActivity.VIEW_MODE_LOCATION),
                screen(ReportInjuryActivity.class).putExtra("SCREEN_MODE", 1).putExtra("EMPLOYEE_OBJECT", employee),
                screen(SecretQuestionActivity.class).putExtra(SecretQuestionActivity.ARG_QUESTION, "Your first school?")
                        .putExtra(SecretQuestionActivity.ARG_QUESTION_ID, "1").putExtra(SecretQuestionActivity.ARG_USERNAME, "employer1")
                        .putExtra(SecretQuestionActivity.ARG_PASSWORD, "Employer#2024").putExtra(SecretQuestionActivity.ARG_REMEMBER_ME, "REMEMBER_NO"),
                screen(ServiceDemo.class),
                screen(ServiceListActivity.class).putExtra("ESTABLISHMENT_ARG", establishment),
                screen(ServicePageActivity.class).putExtra("ESTABLISHMENT_ARG", establishment).putExtra("SERVICE_ARG",
                        ((ServiceListBE) fetch(BusinessServices.GET_EMPLOYER_SERVICE_LIST, "employer1", "1")).getServicesGroups().get(0).getServices().get(0)),
                screen(SettingsActivity.class),
                screen(ShareActivity.class),
                screen(TutorialActivity.class),
                screen(ViewsTestActivity.class),
                screen(WebViewActivity.class).putExtra(WebViewActivity.ARG_TITLE, "Virtual job market").putExtra(WebViewActivity.ARG_URL, WebServices.SALAMA_VIRTUAL_JOB_URL),
                screen(WebViewDialogActivity.class).putExtra("ARG_TITLE", "News").putExtra("ARG_URL", WebServices.SALAMA_HTML_URL),
                screen(NewsDetailActivity.class).putExtra(NewsDetailActivity.ARG_NEWS, ((NewsBE) fetch(BusinessServices.GET_APPLICATION_NEWS, null, null,
                        ParametersKeys.APPLICATION_ID, "2", true, ParametersKeys.PAGE_NUMBER_KEY, "1", false)).getNewsList().get(0)),
                screen(DropdownListActivity.class).putParcelableArrayListExtra("DATA_MAP", nationalities).putExtra("PAGE_TITLE", "Nationality"),
                screen(SearchActivity.class).putExtra(SearchActivity.ARG_SELECTED_MODE, R.id.employees_ll));

        // Screens open in list order within one process. Earlier activities are left as they are,
        // not finished, and each new one is built fresh from its own intent.
        for (Intent intent : screens) {
            String name = intent.getComponent().getShortClassName();
            Activity activity;
            // Wrapping the failure with the screen's short class name tells which of the many
            // intents broke, while the cause keeps the original stack.
            try {
                activity = open(intent);
            } catch (RuntimeException e) {
                throw new AssertionError(name + " does not open", e);
            }
            // BaseActivity puts the ResideMenu as the decor view's first child; a screen with any
            // other root skips the swipe check.
            Object root = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
            // Because of the && order, the field is read by reflection only after the root proved
            // to be a ResideMenu. A false value means the screen blocks the swipe, so no opening
            // is expected.
            if (root instanceof ResideMenu && (Boolean) ReflectionHelpers.getField(activity, "shouldInterceptTouch")) {
                // In Arabic the swipe starts at the right edge, in English at the left.
                // swipeFromEdge then settles half a second before the menu's state is checked.
                swipeFromEdge(activity, arabic);
                assertTrue(name + ": the side menu opens", ((ResideMenu) root).isOpened());
            }
        }
    }

    private Intent screen(Class<? extends Activity> activity) {
        // An explicit Intent on the application context; its component's class name is what open
        // loads by reflection.
        return new Intent(app, activity);
    }

    /** A dashboard tile as the pages build it from the server's dashboard item. */
    private static DashboardViewModel tile(DashboardItem item) {
        // The id is narrowed to int by a cast, and the last two arguments are null and false for
        // every tile built here.
        return new DashboardViewModel((int) item.getId(), item.getTitle(), item.getCount(), item.getBgColor(), null, false);
    }

    /** Sends one request through the app's data layer as the user (null: a guest) and returns the reply; an error fails. */
    private static BusinessEntity fetch(BusinessServices service, String user, String paramInfo, Object... keyValuePath) {
        ServerTestBase.Client reply = ServerTestBase.send(ServerTestBase.request(service, ServerTestBase.params(keyValuePath), user, paramInfo),
                AppTestBase::waitForApp);   // the app's tasks run on the clock AppTestBase moves
        // A server or network error fails the test with that error itself; otherwise the caller
        // casts the data to the business entity type its service answers with.
        if (reply.error != null) throw new AssertionError(reply.error);
        return reply.data;
    }
}
