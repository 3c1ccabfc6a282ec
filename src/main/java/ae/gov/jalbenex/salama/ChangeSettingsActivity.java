/*
 * Shows a web page for changing either the password or the security question inside a WebView. The
 * SETTING_TYPE int extra chooses the mode. initializeControls binds the views and builds request
 * headers with the bearer access token and an Accept-Language matching the stored language. It
 * then configures the WebView, sets the heading and URL for the mode and loads the page with those
 * headers. A WebViewClient shows the progress spinner when a page starts and hides it when the
 * page finishes or fails.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.Map;

public class ChangeSettingsActivity extends ToolbarActivity {


    /**
     * Intent extra key whose value is CHANGE_PASSWORD (1) or CHANGE_SECURITY_QUESTION (2).
     */
    public static final String SETTING_TYPE = "SETTING_TYPE";
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    WebView mContentWebView;
    public static final int CHANGE_PASSWORD = 1;
    public static final int CHANGE_SECURITY_QUESTION = 2;
    /**
     * Defaults to password mode, the same default getIntExtra uses below.
     */
    int screenMode = CHANGE_PASSWORD;
    ImageButton mBackButton;
    TextView mHeadingText;
    ImageButton mInfo;
    LinearLayout mRootLayout;
    /**
     * Only a starting value, overwritten from the CURRENT_LANGUAGE preference in
     * initializeControls.
     */
    String mCurrentLanguage = Languages.English.name();
    CircularProgressView mProgressView;
    LinearLayout mCardContainer;
    LinearLayout mWebViewCard;



    /**
     * Headers passed to loadUrl apply to that load only, and later navigations inside the WebView
     * do not carry them.
     */
    Map<String, String> extraHeaders;

    String url;

    @Override
    protected int getLayoutResourceId() {
        // Uses the activity_report_injury layout, so that layout must provide every id looked up
        // in initializeControls.
        return R.layout.activity_report_injury;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    private static final String TAG = ChangeSettingsActivity.class.getSimpleName();





    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity data) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        drawPager = false;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initializeControls() {

        super.initializeControls();

        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);

        mCardContainer = (LinearLayout) findViewById(R.id.card_container);

        mWebViewCard = (LinearLayout) findViewById(R.id.content_card);

        mContentWebView = (WebView) findViewById(R.id.content_webview);

        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);

        // Makes the root animate when a child changes size. getLayoutTransition returns null
        // unless root_layout has a LayoutTransition, for example through animateLayoutChanges.
        LayoutTransition transition = mRootLayout.getLayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);

        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", this);

        extraHeaders = new HashMap<String, String>();

        // The token from Helper is sent as a Bearer credential on the initial page request.
        extraHeaders.put("Authorization", "Bearer " + Helper.getAccessToken(this));


        // A language value matching neither name adds no Accept-Language header.
        if(mCurrentLanguage.equals(Languages.Arabic.name())){

            extraHeaders.put("Accept-Language", "ar");


        } else if(mCurrentLanguage.equals(Languages.English.name())){

            extraHeaders.put("Accept-Language", "en");


        }

        mBackButton = (ImageButton) findViewById(R.id.back_btn);

        mHeadingText = (TextView) findViewById(R.id.heading_text);

        mInfo = (ImageButton) findViewById(R.id.info_btn);

        screenMode = getIntent().getIntExtra(ChangeSettingsActivity.SETTING_TYPE, CHANGE_PASSWORD);


        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The info button is hidden on this screen.
        mInfo.setVisibility(View.GONE);

        // Set up before loadUrl so JavaScript and the client are in place for the first page.
        setUpWebViewDefaults(mContentWebView);


        if (screenMode == CHANGE_PASSWORD) {

            mHeadingText.setText(getStringForSelectedLanguage(R.string.change_password));
            url = "https://www.google.com";


        } else if (screenMode == CHANGE_SECURITY_QUESTION) {

            mHeadingText.setText(getStringForSelectedLanguage(R.string.change_security_question));
            url = "https://www.yahoo.com";
        }

        mContentWebView.loadUrl(url,extraHeaders);

    }

    /**
     * The deprecated four-argument onReceivedError overridden below is why deprecation warnings
     * are suppressed.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(11)
    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();

        // Enable Javascript
        settings.setJavaScriptEnabled(true);

        // Use WideViewport and Zoom out if there is no viewport defined
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Enable remote debugging via chrome://inspect in debuggable builds
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // A page start fires for each navigation, redirects included, so the spinner can show
        // several times. Both finish and error hide it.
        mContentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("URL", "URL: "+url);
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.startAnimation();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                mProgressView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Inflates a card from the application context with no parent, so layout params on the
     * card_view root are not applied until the card is added to a container.
     */
    public LinearLayout constructCardView(){

        return (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.card_view, null, false);
    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }
}
