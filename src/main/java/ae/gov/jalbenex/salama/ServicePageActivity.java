package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Service;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.Map;

/**
 * A service's own page (SERVICE_ARG's page URL) for the establishment in ESTABLISHMENT_ARG, in a
 * WebView that sends the user's token, request info and language, with the session cookies.
 * SCREEN_MODE 1 comes from the service list, 2 from the accident reports.
 */
public class ServicePageActivity extends ToolbarActivity {

    public static final String SCREEN_MODE = "SCREEN_MODE";
    public static final String ESTABLISHMENT_ARG = "ESTABLISHMENT_ARG";
    public static final String SERVICE_ARG = "SERVICE_ARG";

    private WebView mWebView;
    private CircularProgressView mProgressView;
    private ConfirmationDialogueBox mDialogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_service_page;
    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        Service service = getIntent().getParcelableExtra(SERVICE_ARG);
        Establishment establishment = getIntent().getParcelableExtra(ESTABLISHMENT_ARG);

        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);

        boolean arabic = Languages.Arabic.name().equals(Helper.getPreferenceByKey("CURRENT_LANGUAGE", this));
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Helper.getAccessToken(this));
        headers.put("X-RequestParamInfo", Helper.constructRequestParamInfo(this));
        headers.put("Accept-Language", arabic ? "ar" : "en");
        initializeCookie(Values.WebServices.BASE_URL, Helper.constructCookie(this, arabic ? "ar" : "en"));

        setUpWebView();
        String url = service != null ? service.getPageUrl() : null;
        if (url == null || url.equals("")) {
            showErrorView(getString(R.string.ENTITY_NOT_FOUND));
            return;
        }
        if (!url.startsWith("http"))
            url = "http://" + url;
        if (establishment != null) {
            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("establishmentid", establishment.getEstablishmentCode()).build().toString();
        }
        // The token and request info go to the app's own server only.
        Uri base = Uri.parse(Values.WebServices.BASE_URL);
        Uri target = Uri.parse(url);
        if (base.getHost() == null || !base.getHost().equalsIgnoreCase(target.getHost())) {
            headers.remove("Authorization");
            headers.remove("X-RequestParamInfo");
        }
        mWebView.loadUrl(url, headers);
    }

    private void setUpWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.startAnimation();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgressView.setVisibility(View.GONE);
                mWebView.setVisibility(View.INVISIBLE);
                View.OnClickListener close = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogue.dismiss();
                        finish();
                    }
                };
                mDialogue = Helper.showDialouge(ServicePageActivity.this,
                        getStringForSelectedLanguage(R.string.internet_not_available),
                        getStringForSelectedLanguage(R.string.internet_not_available_detail_simple),
                        getStringForSelectedLanguage(R.string.ok), true, close,
                        getStringForSelectedLanguage(R.string.cancel), false, null, null, close);
            }
        });
    }

    @Override
    protected View getLayoutContentView() {
        return findViewById(R.id.root_layout);
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity entity) {

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }
}
