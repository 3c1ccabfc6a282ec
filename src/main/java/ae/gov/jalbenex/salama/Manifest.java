/*
 * Defines two permission name strings, each built by joining two literals, for code needing those
 * names.
 */
package ae.gov.jalbenex.salama;

public final class Manifest {
    public static final class permission {
        public final static String C2D_MESSAGE = "ae.gov.jalbenex.salama.permission" +
                ".C2D_MESSAGE";
        public final static String MAPS_RECEIVE = "com.vogella.android.locationapi.maps" +
                ".permission.MAPS_RECEIVE";
    }

}
