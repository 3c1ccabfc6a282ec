/*
 * Opens a URL passed in the launching Intent inside a WebView, with a heading, a back button and a
 * loading spinner. initializeControls builds request headers and a cookie from the stored access
 * token and language, normalises the URL, configures the WebView, and then loads the page. The
 * bearer token and request-info headers are kept only when the URL's host and scheme match the
 * service base URL. The WebViewClient set in setUpWebViewDefaults drives the spinner; on a load
 * error it hides the page and shows a dialog whose buttons close the activity.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.content.pm.ApplicationInfo;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends ToolbarActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Intent extra keys. Callers must supply ARG_URL, because its value is dereferenced when it is
     * checked for a scheme.
     */
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_URL = "ARG_URL";
    String url, title;
    TextView mHeadingText;
    ImageButton mBackButton;
    WebView mContentWebView;
    LinearLayout mCardContainer, mRootLayout;
    ConfirmationDialogueBox mDialogue;
    CircularProgressView mProgressView;
    /**
     * Defaults to English and stays English when the stored language matches neither name;
     * setCookies reads it.
     */
    Languages mCurrentLang = Languages.English;
    Map<String, String> extraHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false when the base onCreate runs.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        mCardContainer = (LinearLayout) findViewById(R.id.card_container);
        mContentWebView = (WebView) findViewById(R.id.content_webview);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        // Passing true also clears disk-cached files, so earlier cached responses are not reused.
        mContentWebView.clearCache(true);
        extraHeaders = new HashMap<>();
        // Starts with the service credentials; they are removed again below if the target is not
        // the service host.
        extraHeaders.put("Authorization", "Bearer " + Helper.getAccessToken(this));
        extraHeaders.put("X-RequestParamInfo",  Helper.constructRequestParamInfo(this));
        // Arabic sends Accept-Language "ar" and English sends "en"; any other stored value sends
        // no Accept-Language header and leaves mCurrentLang at English.
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {
            extraHeaders.put("Accept-Language", "ar");
            mCurrentLang = Languages.Arabic;
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())) {
            extraHeaders.put("Accept-Language", "en");
            mCurrentLang = Languages.English;
        }

        // Must follow the language check, because the cookie's language comes from mCurrentLang.
        setCookies();
        mBackButton = (ImageButton) findViewById(R.id.back_btn);
        mHeadingText = (TextView) findViewById(R.id.heading_text);
        title = getIntent().getStringExtra(ARG_TITLE);
        url = getIntent().getStringExtra(ARG_URL);
        if (!url.startsWith("http") && !url.startsWith("https"))
            url = "http://" + url;
        mHeadingText.setText(title);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setUpWebViewDefaults(mContentWebView);
        // Runs after all headers are added, so for any other host only the Accept-Language entry,
        // if one was set, goes out with the request.
        if (!isServiceUrl(url)) {
            extraHeaders.remove("Authorization");
            extraHeaders.remove("X-RequestParamInfo");
        }
        mContentWebView.loadUrl(url, extraHeaders);

    }

    /**
     * True only when both the host and the scheme equal those of BASE_URL, ignoring case; port and
     * path are not compared. The result is false if either host is null.
     */
    private boolean isServiceUrl(String target) {
        Uri base = Uri.parse(Values.WebServices.BASE_URL);
        Uri uri = Uri.parse(target);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme());
    }

    private void setCookies() {
        // The cookie is registered for BASE_URL only, with "ar" when the language is Arabic and
        // "en" otherwise.
        initializeCookie(Values.WebServices.BASE_URL, Helper.constructCookie(this, mCurrentLang.equals(Languages.Arabic) ? "ar" : "en"));
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();

        // Enable Javascript
        settings.setJavaScriptEnabled(true);

        // Use WideViewport and Zoom out if there is no viewport defined
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        }

        // Enable remote debugging via chrome://inspect in debuggable builds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Remote debugging is turned on only on KitKat or later, and only when the app's
            // debuggable flag is set.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // We set the WebViewClient to ensure links are consumed by the WebView rather than passed to a browser if it can

        settings.setSupportMultipleWindows(true);
        mContentWebView.setWebChromeClient(new WebChromeClient());
        // The clients are set on mContentWebView, which is the same view passed in as webView at
        // the only call site.
        mContentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String l, Bitmap bitmap) {
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.startAnimation();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgressView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the WebView's space in the layout while the
                // dialog is shown.
                mContentWebView.setVisibility(View.INVISIBLE);
                // The listeners read mDialogue only when clicked, after this assignment has stored
                // the returned dialog; both listeners dismiss it and finish the activity.
                mDialogue = Helper.showDialouge(WebViewActivity.this, Helper.getStringForSelectedLanguage(R.string.internet_not_available, WebViewActivity.this),
                        Helper.getStringForSelectedLanguage(R.string.internet_not_available_detail_simple, WebViewActivity.this), Helper.getStringForSelectedLanguage(R.string.ok, WebViewActivity.this), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialogue.dismiss();
                                finish();
                            }
                        }, Helper.getStringForSelectedLanguage(R.string.cancel, WebViewActivity.this), false, null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialogue.dismiss();
                                finish();
                            }
                        });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressView.setVisibility(View.GONE);
                // After each load the page is scrolled one pixel down from the top.
                view.scrollTo(0, 1);
            }
        });

    }


    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity entityData) {

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }

}
