/*
 * Holds app-wide configuration as nested static holders: cache sizing and lifetime, web-service
 * endpoint strings, relative REST path builders, request-parameter keys and user types. Static
 * initialisation does the work. CacheSettings sizes the cache from the heap limit when the class
 * is first used. WebServices resolves its base URLs once from the salama.server system property,
 * then concatenates them into composite endpoints. WebAPIs exposes one getter per resource, each
 * passing its segments to ApiConstructor, which joins them with slashes into a relative path. Most
 * fields are static and not final, yet derived values are fixed at class initialisation and do not
 * follow later edits to their inputs.
 */
package ae.gov.jalbenex.molservices.Globals;

public class Values {


    /**
     * Sizes the cache in kilobytes from the JVM heap limit; the static block runs once, when
     * CacheSettings is first initialised, and overwrites the zero initial value.
     */
    public static class CacheSettings {
        public static int CACHE_SIZE = 0;

        static {
            // Runtime.maxMemory returns bytes, so dividing by 1024 gives kilobytes; the int cast
            // keeps only the low 32 bits, which matters only for a kilobyte count above
            // Integer.MAX_VALUE.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // One twentieth, about 5 percent, of the heap: a 256 MB limit gives 262144 KB and a
            // CACHE_SIZE of 13107.
            CACHE_SIZE = maxMemory / 20;
        }
    }

    public static class Cache {
        /**
         * In milliseconds: 3 * 60 * 1000 = 180000.
         */
        public static long STANDARD_CACHE_TIME = 3 * 60 * 1000; //3 minutes
    }

    public static class WebServices {
        /**
         * Declared before every field that calls onServer, because static fields initialise in
         * textual order and a later declaration would still be null when those fields read it.
         */
        private static final String SERVER = System.getProperty("salama.server"); // this machine's replacement server, when set

        private static String onServer(String path, String fallback) {
            return SERVER != null ? SERVER + path : fallback;
        }

        public static String ENDPOINT = "https://api.service.example/service.svc";

        public static String TEMP_NAMESPACE = "http://tempuri.org/";
        public static String AUTH_HEADER_NAME = "AuthHeader";
        public static String AUTH_USER_NAME = "-";
        public static String AUTH_PASSWORD = "-";

        public static String MIME_TYPE_JSON = "application/json; charset=utf-8";
        public static String MIME_TYPE_XML = "text/xml;charset=UTF-8";

        public static String REQUEST_TYPE_NEWDATASET = "NewDataSet";
        public static String REQUEST_TYPE_COMINFO = "ComInfo";
        public static String REQUEST_TYPE_NORMAL = "NORMAL";

        public static String LANGUAGE_CODE_ENGLISH = "1";
        public static String LANGUAGE_CODE_ARABIC = "0";

        public static String SALAMA_TASHEEL_URL = "http://10.30.3.50/Mol/MolWeb/TransactionEntry.aspx";
        public static String SALAMA_INJURY_SERVICE_CARD_URL = "http://10.30.3.50/Mol/MolWeb/ServiceCard.aspx?serviceCode=210";

        /**
         * BASE_URL and SALAMA_BASE_URL resolve the same way and both end with a slash.
         */
        public static String BASE_URL = onServer("/", "http://203.0.113.10/");

        public static String SALAMA_BASE_URL = onServer("/", "http://203.0.113.10/");
        /**
         * These three are empty, so they add nothing to the concatenations below, and assigning
         * them later does not change endpoints already built.
         */
        public static String SALAMA_SERVICE_URL = "";
        public static String MOL_SERVICE_URL = "";
        public static String SALAMA_COMMON_SERVICE_URL = "";

        public static String SALAMA_SSO_URL = "/SSO/server/connect/";
        public static String SALAMA_HTML_URL = "/Salamah/client/";
        public static String SALAMA_VIRTUAL_JOB_URL = "/virtualjobmarket";
        public static String SALAMA_DISABILITY_CALC_URL = "/disabilitycalc";
        public static String SALAMA_COMMON_HTML_URL = "/connect/";
        public static String SALAMA_FACEBOOK_URL = "http://www.facebook.com";
        public static String SALAMA_TWITTER_URL = "http://www.twitter.com/";
        public static String SALAMA_INSTAGRAM_URL = "http://www.instagram.com/";
        public static String SALAMA_GOOGLE_PLUS_URL = "http://www.googleplus.com/";
        public static String SALAMA_EMAIL = "contact@portal.example";
        public static String SALAMA_SSO_HTML = "/SSO/Server/";

        public static String SALAMA_RESET_PASSWORD = "/account/resetpassword";
        public static String SALAMA_FORGOT_PASSWORD = "/account/forgotpassword";
        public static String SALAMA_REGISTER = "/register";
        public static String SALAMA_RESET_SECURITY_QUESTION = "/account/securityquestions";
        public static String SALAMA_VIRTUAL_JOB_MARKET_METHOD = "/virtualjobmarket";

        public static String ENDPOINT_TEST = "http://httpbin.org";

        public static String API = "/api/";
        public static String G2G = "/g2g/";
        public static String CONNECT = "/connect/";

        /**
         * Built once at class initialisation from the fields declared above; reassigning
         * SALAMA_BASE_URL or the service URLs afterwards leaves these unchanged. Because the
         * service-URL segments are empty, ENDPOINT_LOCAL_TEST, ENDPOINT_LOCAL_MOL and
         * ENDPOINT_LOCAL_SALAMA come out equal.
         */
        public static String ENDPOINT_LOCAL_G2G = SALAMA_BASE_URL + MOL_SERVICE_URL + API + G2G;
        public static String ENDPOINT_LOCAL_TEST = SALAMA_BASE_URL + MOL_SERVICE_URL + API;
        public static String ENDPOINT_LOCAL_MOL = SALAMA_BASE_URL + MOL_SERVICE_URL + API;
        public static String ENDPOINT_LOCAL_SALAMA = SALAMA_BASE_URL + SALAMA_SERVICE_URL + API;
        public static String ENDPOINT_LOCAL_NOTIFICATIONS = SALAMA_BASE_URL + SALAMA_COMMON_SERVICE_URL + API;
        /**
         * The SSO endpoint skips the API segment and appends SALAMA_SSO_URL straight after the
         * base.
         */
        public static String ENDPOINT_LOCAL_SSO = SALAMA_BASE_URL + SALAMA_SSO_URL;


        /**
         * The override path has no trailing slash, so with the property set this is SERVER
         * followed by /Mob_SSO/server.
         */
        public static String ENDPOINT_APPLICATION_INIT = onServer("/Mob_SSO/server", "http://mobile.portal.example/Mob_SSO/server");


    }

    /**
     * Builds relative REST paths; each public getter passes its fixed segments, plus any
     * caller-supplied codes, to ApiConstructor in URL order.
     */
    public static class WebAPIs {

        private static final String DEVICE_FILTER = "applicationdevices";

        private static final String EMPLOYER_SERVICES_API = "services/1";
        private static final String REGISTER_FILTER = "register";

        /**
         * Must stay declared before API and the composed paths, since those concatenate it during
         * static initialisation; ApiConstructor reads it on every call.
         */
        private static String SEPARATOR = "/";
        private static String API = SEPARATOR + "api";
        private static String APPLICATION_ID = "2";
        private static String USER = "user";

        /**
         * Unlike most segments this one starts with a slash, so GetApiVersionsAndLinks("2") yields
         * /api/applications/2/links.
         */
        private static String APPLICATION_API = API + SEPARATOR + "applications";
        private static String EMPLOYER_API = "establishmentDashboard" + SEPARATOR + "search";
        private static String G2G_EMPLOYER_API = SEPARATOR + "employers";

        private static String ESTABLISHMENTS_API = "establishments";
        private static String EMPLOYEE_API = "employees";

        private static String ALL_ESTABLISHMENTS_API = "searchestablishments" + SEPARATOR + "search";
        private static String ALL_MOL_ESTABLISHMENTS_API = "establishments";

        private static String EMPLOYEES_API = "employeeDashboard" + SEPARATOR + "search";
        private static String G2G_EMPLOYEES_API = SEPARATOR + "employees";

        private static String ALL_EMPLOYEES_API = "searchemployees" + SEPARATOR + "search";
        private static String ALL_MOL_EMPLOYEES_API = "employees";

        private static String ALL_INJURIES_API = "SearchInjuries" + SEPARATOR + "search";

        private static String IMAGES_API = "images";

        private static String INFO_API = "info";

        private static String NEWS_API = "news";
        private static String APPLICATION_NEWS_API = "news";

        private static String AID_ME_API = "healthcarevideos" + SEPARATOR + "search";

        private static String ABOUT_US_API = "aboutus";
        private static String CONTACT_US_API = "contacts";
        private static String LABOUR_LAW_API = "labourlaw";

        private static String DOCUMENT_FILTER = "documents";

        private static String POST_INQUIRY_API = "askus";

        private static String PUBLIC_NOTIFICATIONS_API = "applications";
        private static String PRIVATE_NOTIFICATIONS_API = "applications";
        private static String UPDATE_NOTIFICATIONS_STATUS_API = "notifications";
        private static String MEDICAL_CENTERS_API = "MedicalCenters" + SEPARATOR + "Search";
        private static String MOL_CENTERS_API = "info/servicecenters";

        private static String ESTABLISHMENT_API = "establishmentDashboard" + SEPARATOR + "search";

        private static String PROFILE_FILTER = "profile";
        private static String ESTABLISHMENTS_FILTER = "establishments";
        private static String EMPLOYEES_FILTER = "employees";
        private static String EMPLOYERS_FILTER = "employers";
        private static String DASHBOARD_FILTER = "dashboard";
        private static String LOOKUPS_FILTER = "lookups";
        private static String SERVICE_CENTERS_FILTER = "servicecenters";

        private static String LINKS_FILTER = "links";

        private static String DEVICE_API = "device";
        private static String DEVICE_INFO = "deviceinfo";

        private static String NOTIFICATIONS_API = "notifications";
        private static String NOTIFICATION_COUNT_FILTER = "notificationscount";

        public static String GetApiSearchEstablishments() {
            return ApiConstructor(ESTABLISHMENTS_API);
        }

        public static String GetApiSearchEmployers() {
            // G2G_EMPLOYER_API carries a leading slash, so the result is /employers rather than a
            // bare segment; GetApiSearchEmployees likewise gives /employees.
            return ApiConstructor(G2G_EMPLOYER_API);
        }

        public static String GetApiSearchEmployees() {
            return ApiConstructor(G2G_EMPLOYEES_API);
        }

        public static String GetApiForMedicalCenters() {
            return ApiConstructor(MEDICAL_CENTERS_API);
        }

        public static String GetApiForEmployee() {
            return ApiConstructor(EMPLOYEES_API);
        }

        public static String GetApiForNationalities() {
            return ApiConstructor(INFO_API, LOOKUPS_FILTER);
        }

        public static String GetApiForAllEmployees() {
            return ApiConstructor(ALL_EMPLOYEES_API);
        }

        public static String GetApiForAllMOLEmployees(String establishmentCode, String employees) {
            return ApiConstructor(ALL_MOL_EMPLOYEES_API, establishmentCode, employees);
        }

        public static String GetApiForAllInjuries() {
            return ApiConstructor(ALL_INJURIES_API);
        }

        public static String GetApiForEmployer() {
            return ApiConstructor(EMPLOYER_API);
        }

        public static String GetApiForEmployerProfile() {
            return ApiConstructor(EMPLOYER_API, PROFILE_FILTER);
        }

        public static String GetApiForEmployerEstablishments() {
            return ApiConstructor(EMPLOYER_API, ESTABLISHMENTS_FILTER);
        }

        public static String GetApiForEstablishment() {
            return ApiConstructor(ESTABLISHMENT_API);
        }

        public static String GetApiForEmployerDashboard() {
            return ApiConstructor(EMPLOYER_API, DASHBOARD_FILTER);
        }

        public static String GetApiForEstablishmentsEmployees(String establishmentCode) {
            // Example: code 1001 gives establishments/1001/employees; a null code is appended by
            // StringBuilder as the text null.
            return ApiConstructor(ESTABLISHMENTS_API, establishmentCode, EMPLOYEES_FILTER);
        }

        public static String GetApiForEstablishmentsEmployers(String establishmentCode) {
            return ApiConstructor(ESTABLISHMENTS_API, establishmentCode, EMPLOYERS_FILTER);
        }

        public static String GetApiForEstablishmentsDashboard(String establishmentCode) {
            return ApiConstructor(ESTABLISHMENTS_API, establishmentCode, DASHBOARD_FILTER);
        }

        public static String GetApiForAllEstablishments() {
            return ApiConstructor(ALL_ESTABLISHMENTS_API);
        }

        public static String GetApiForAllMOLEstablishments(String search) {
            // An empty search drops the segment, giving establishments; any other value adds it,
            // so abc gives establishments/abc; a null search throws NullPointerException from
            // equals.
            return search.equals("") ? ApiConstructor(ALL_MOL_ESTABLISHMENTS_API) : ApiConstructor(ALL_MOL_ESTABLISHMENTS_API, search);
        }

        public static String GetApiForAidMe() {
            return ApiConstructor(AID_ME_API);
        }

        public static String GetApiForAllNews() {
            return ApiConstructor(NEWS_API);
        }

        public static String GetApiForApplicationNews(String applicationId) {
            return ApiConstructor(APPLICATION_NEWS_API, applicationId);
        }

        public static String GetApiForAboutUs(String applicationId) {
            return ApiConstructor(ABOUT_US_API, applicationId);
        }

        public static String GetApiForContactUs(String applicationId) {
            return ApiConstructor(CONTACT_US_API, applicationId);
        }

        public static String GetApiForLabourLaw() {
            return ApiConstructor(LABOUR_LAW_API);
        }

        public static String GetApiForEstablishmentDocuments(String establishmentCode) {
            return ApiConstructor(ESTABLISHMENTS_API, establishmentCode, DOCUMENT_FILTER);
        }

        public static String GetApiForEmployeeDocuments(String labourCard) {
            return ApiConstructor(EMPLOYEE_API, labourCard, DOCUMENT_FILTER);
        }

        public static String GetApiVersionsAndLinks(String applicationId) {
            return ApiConstructor(APPLICATION_API, applicationId, LINKS_FILTER);
        }

        public static String GetApiForPublicNotifications(String applicationId) {
            return ApiConstructor(PUBLIC_NOTIFICATIONS_API, applicationId);
        }

        public static String GetApiForPrivateNotifications(String applicationId, String user) {
            // The user segment follows the application id: ("2", "u1") gives applications/2/u1,
            // under the same base segment as the public notifications path.
            return ApiConstructor(PRIVATE_NOTIFICATIONS_API, applicationId, user);
        }

        public static String GetApiForUpdateNotificationStatus() {
            return ApiConstructor(UPDATE_NOTIFICATIONS_STATUS_API);
        }

        public static String GetApiForPostInquiry() {
            return ApiConstructor(POST_INQUIRY_API);
        }

        public static String GetApiForMOLCenters() {
            return ApiConstructor(MOL_CENTERS_API);
        }

        public static String GetApiForPersonImage(String personCode) {
            return ApiConstructor(IMAGES_API, personCode);
        }

        public static String GetApiForServiceCenters() {
            return ApiConstructor(INFO_API, SERVICE_CENTERS_FILTER);
        }

        public static String GetApiForEmployerServices() {
            return ApiConstructor(EMPLOYER_SERVICES_API);
        }

        public static String GetApiForDeviceRegistration() {
            return ApiConstructor(DEVICE_FILTER, REGISTER_FILTER);
        }

        public static String GetApiForNotificationsInformation(String applicationId) {
            // Here the count filter precedes the id: applicationId 2 gives
            // notifications/notificationscount/2.
            return ApiConstructor(NOTIFICATIONS_API, NOTIFICATION_COUNT_FILTER, applicationId);
        }

        /**
         * Joins segments with SEPARATOR by appending it after each one and then deleting the final
         * character. Callers must pass at least one segment: with none, the builder is empty and
         * deleteCharAt(-1) throws StringIndexOutOfBoundsException.
         */
        private static String ApiConstructor(String... params) {
            StringBuilder apiString = new StringBuilder();
            for (String param : params) {
                apiString.append(param).append(SEPARATOR);
            }
            // Removes the separator added after the last segment, so ("a", "b") ends as a/b, not
            // a/b/.
            apiString.deleteCharAt(apiString.length() - 1);
            return apiString.toString();
        }

    }

    /**
     * Maps each constant to the key text used in requests; toString returns that text, while
     * name() and valueOf still use the Java constant name, so SEARCH_PARAMETER.toString() gives q
     * but ParametersKeys.valueOf("q") throws IllegalArgumentException.
     */
    public enum ParametersKeys {

        TYPE("type"),

        TEXT("text"),
        OTHER("other"),

        APPLICATION_ID("applicationId"),
        PERSON_CODE("personCode"),

        LABOUR_CARD_NO("laborCardNo"),

        DOCUMENTS("documents"),

        ESTABLISHMENT_CODE("ESTABLISHMENT_CODE_PARAM"),
        ESTABLISHMENT_ID("establishmentid"),

        /**
         * COMPANY_CODE and COMPANYCODE produce the same text, companycode, so either one sends the
         * same key.
         */
        COMPANY_CODE("companycode"),

        EMPLOYEE_ID("employeeid"),

        CODE("code"),

        CARD_NUMBER("CARD_NUMBER_PARAM"),

        DUMMY_KEY("DUMMY_KEY_PARAM"),

        LATITUDE_KEY("latitude"),
        LONGITUDE_KEY("longitude"),
        RADIUS_KEY("radius"),
        PAGE_NUMBER_KEY("page"),
        PAGE_RANGE_KEY("pagerange"),

        USER_ID_KEY("userid"),

        IS_INJURIES_COUNT("isinjuriesCount"),
        IS_INJURED_EMPLOYEE_COUNT("IsInjuredEmployeeCount"),
        IS_OWNER("isowner"),
        IS_IN_INJURIES("isininjuries"),
        LICENSENUMBER("licencenumber"),
        EMPLOYEES("EMPLOYEES"),
        INJURY_REQUEST_STATUS_ID("InjuryRequestStatusId"),

        NAME("NameEn"),
        EMAIL("Email"),
        SUBJECT("SubjectEn"),
        DETAIL("DetailEn"),

        DBAction("DBAction"),

        POST_BODY("POST_BODY"),
        IS_PROFILE_ONLY("isprofileonly"),

        SEARCH_PARAMETER("q"),

        SEARCH("search"),
        NATIONALITY("nationality"),
        COMPANYNAME("companyname"),
        COMPANYCODE("companycode"),
        EMIRATE("emirate"),
        EMPLOYERNAME("employername"),
        EMPLOYEENAME("employeename"),
        EMIRATESID("emiratesid"),
        PASSPORTNO("passportno");

        private final String text;

        ParametersKeys(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }


    /**
     * Declaration order fixes the ordinals: G2G is 0, Employer 1, Employee 2.
     */
    public enum UserType {G2G, Employer, Employee}

    /**
     * Starts false; being static, one value is shared by the whole process.
     */
    public static boolean IS_TABLET = false;

}
