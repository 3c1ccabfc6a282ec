package ae.gov.jalbenex.molservices.server;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LauncherBE;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.molservices.Globals.Values.WebServices;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's requests (BusinessProvider with a BusinessClient) against the replacement server
 * on loopback, after the links call has pointed the endpoints at it as the splash screen does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    static String server;

    /** Every test starts with the endpoints as the links reply sets them (a test before may have moved them). */
    @Before
    public void pointTheAppAtTheServer() {
        if (server == null) server = SalamaServer.start();
        WebServices.ENDPOINT_APPLICATION_INIT = server + "/Mob_SSO/server";
        LauncherBE links = (LauncherBE) call(BusinessServices.GET_VERSION_AND_LINKS, params(Values.ParametersKeys.APPLICATION_ID, "2", true), null, null).data;
        // as SplashScreenActivity.updateApplicationLinks, with SALAMA_BASE_URL ""
        WebServices.ENDPOINT_LOCAL_G2G = links.getMolServiceURL() + WebServices.API + WebServices.G2G;
        WebServices.ENDPOINT_LOCAL_TEST = WebServices.ENDPOINT_LOCAL_MOL = links.getMolServiceURL() + WebServices.API;
        WebServices.ENDPOINT_LOCAL_SALAMA = links.getSalamaServiceURL() + WebServices.API;
        WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = links.getCommonServiceURL() + WebServices.API;
        WebServices.ENDPOINT_LOCAL_SSO = links.getSSOURL() + WebServices.CONNECT;
    }

    /** The server's notifications as the data set has them, whatever a test read or deleted. */
    @After
    public void restoreNotifications() {
        SalamaServer.restoreNotifications();
    }

    /** Parameters as the screens build them: key, value, path flag, key, value, path flag, ... */
    public static BusinessRequestParams params(Object... keyValueFlag) {
        BusinessRequestParams p = new BusinessRequestParams();
        for (int i = 0; i < keyValueFlag.length; i += 3)
            p.add((Values.ParametersKeys) keyValueFlag[i], (String) keyValueFlag[i + 1], (Boolean) keyValueFlag[i + 2]);
        return p;
    }

    /** Sends one request as the user (null: no token) and waits for the client's callback. */
    static Client call(BusinessServices service, BusinessRequestParams params, String user, String paramInfo) {
        return send(request(service, params, user, paramInfo));
    }

    /** A request as the screens build it, as the user (null: no token). */
    public static BusinessRequest request(BusinessServices service, BusinessRequestParams params, String user, String paramInfo) {
        BusinessRequest request = new BusinessRequest(service, params);
        if (user != null) request.setAccessToken(SalamaServer.tokenFor(user));
        request.setxRequestParamInfo(paramInfo);
        return request;
    }

    public static Client send(BusinessRequest request) {
        return send(request, ServerTestBase::idle);
    }

    /** Sends the request and runs the wait (a round of the main looper) until the client's callback comes; fails when none comes. */
    public static Client send(BusinessRequest request, Runnable wait) {
        Client client = new Client();
        new BusinessProvider(request, client, Languages.English).execute();
        long end = System.currentTimeMillis() + 20000;
        while (!client.done() && System.currentTimeMillis() < end)
            wait.run();
        if (!client.done()) throw new AssertionError("no reply to " + request.getMolData());
        return client;
    }

    static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps what the app's data layer hands its client: the mapped reply or the error message. */
    public static class Client implements BusinessClient {
        public BusinessEntity data;
        public String error;
        boolean received;

        boolean done() {
            return received || error != null;
        }

        @Override
        public void onStart(BusinessRequest request) {
        }

        @Override
        public void onErrorOccurred(BusinessRequest request, String message) {
            error = message;
        }

        @Override
        public void onProgressUpdate(BusinessRequest request, int percentage) {
        }

        @Override
        public void onDataReceived(BusinessRequest request, BusinessEntity data) {
            this.data = data;
            received = true;
        }
    }
}
