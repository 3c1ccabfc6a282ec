/*
 * Shared string constants grouped by use: an activity class name, preference keys, bundle keys and
 * action names, plus a key for application links.
 */
package ae.gov.jalbenex.salama.constants;

public class Globals {

    public static class Activities {
        public static final String MY_PAGE_ACTIVITY =
                "com.uaegov.salama.EmployerPageActivity";
    }

    public static class PreferenceKeys {
        public static final String LOGGED_IN = "LOGGED_IN";
        public static final String USER_TYPE_G2G = "USER_TYPE_G2G";

    }

    public static class BundleKeys {
        public static final String COMING_FROM = "COMING_FROM";
        /**
         * The stored key is TEST_PARAM rather than PARAM, so read and write it only through this
         * constant.
         */
        public static final String PARAM = "TEST_PARAM";

    }

    public static class ACTION {
        public static final String VIEW = "VIEW";
        public static final String SEND = "SEND";
    }

    public static final String KEY_APPLICATION_LINKS = "KEY_APPLICATION_LINKS";
}
