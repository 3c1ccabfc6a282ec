/*
 * Builds one pooled Apache HttpClient the first time it is asked for and hands back that same
 * instance on every later call. The method is static and synchronized, so concurrent first calls
 * cannot build two clients, and the field is only ever set inside it.
 */
package ae.gov.jalbenex.molservices.Data.WebServices.Communications;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The one HttpClient that every HttpHelper shares. Several requests run at once on AsyncTask
 * threads, so it pools its connections in a thread-safe connection manager.
 */
public class MolHttpClient {

    /**
     * Caps both the whole pool and each single host at 10 connections, so one host can take every
     * pooled connection.
     */
    private static final int MAX_CONNECTIONS = 10;
    /**
     * Serves as both the connect timeout and the read timeout; 30000 ms is 30 seconds.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    private static HttpClient client;

    private MolHttpClient() {
    }

    public static synchronized HttpClient getHttpClient() {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS));
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);

            // Only http on port 80 and https on port 443 are registered, so a URL with any other
            // scheme has no socket factory here.
            SchemeRegistry schemes = new SchemeRegistry();
            schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // The same params go to the connection manager and to the client, so the limits and
            // timeouts set above apply to both.
            client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
        }
        return client;
    }
}
