package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Service;

import android.net.Uri;
import android.view.View;

/**
 * A service's own page (SERVICE_ARG's page URL, under the service's name) for the establishment in
 * ESTABLISHMENT_ARG, shown as WebViewActivity shows a page: with the user's token, request info,
 * language and session cookies for the app's own server.
 */
public class ServicePageActivity extends WebViewActivity {

    public static final String ESTABLISHMENT_ARG = "ESTABLISHMENT_ARG";
    public static final String SERVICE_ARG = "SERVICE_ARG";

    @Override
    protected void initializeControls() {
        Service service = getIntent().getParcelableExtra(SERVICE_ARG);
        Establishment establishment = getIntent().getParcelableExtra(ESTABLISHMENT_ARG);
        String url = service != null ? service.getPageUrl() : null;
        boolean found = url != null && !url.equals("");
        if (found && establishment != null) {
            if (!url.startsWith("http"))
                url = "http://" + url;
            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("establishmentid", establishment.getEstablishmentCode()).build().toString();
        }
        getIntent().putExtra(ARG_TITLE, service != null ? service.getName() : null).putExtra(ARG_URL, found ? url : "");
        super.initializeControls();
        if (!found) {
            mContentWebView.stopLoading();
            showErrorView(getString(R.string.ENTITY_NOT_FOUND));
        }
    }

    @Override
    protected View getLayoutContentView() {
        return findViewById(R.id.root_layout);
    }
}
