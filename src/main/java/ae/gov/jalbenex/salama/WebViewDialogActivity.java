/*
 * Shows a page from the launching intent in a WebView inside a window with no title bar, a heading
 * and a close button. onCreate picks the Arabic or English layout from the stored language
 * preference and resets the WebView cookies for the service base URL. It then builds extra request
 * headers (a bearer token when one exists, request info and Accept-Language) and trims the window
 * height by a padding dimension. initializeControls then sets up and loads the page. The extra
 * headers are sent only when isBackendUrl matches the target host. A WebViewClient drives a
 * progress spinner and turns load errors into a dialog that closes the screen.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.helpers.WebAppInterface;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewDialogActivity extends Activity implements View.OnClickListener{
    /**
     * Intent extra keys: ARG_URL holds the page to load and ARG_TITLE the heading text, both read
     * in initializeControls; an extra that was not put arrives as null.
     */
    public static final String ARG_URL                   = "ARG_URL";
    public static final String ARG_TITLE                 = "ARG_TITLE";
    /**
     * Pixels taken off the screen height in onCreate; it stays zero until initializeDimensions
     * runs.
     */
    int          dialogPadding;
    WebView mWebView                 = null;
    CircularProgressView mProgressView         = null;
    TextView mHeadingTV              = null;
    String                      url;
    String                      title;
    ConfirmationDialogueBox     mDialogue;
    ImageView closeButton;
    /**
     * Stays English unless the preference equals the Arabic name; setCookies reads it to choose
     * the cookie language.
     */
    Languages mCurrentLang = Languages.English;
    /**
     * Headers for backend loads, filled in onCreate before initializeControls passes them to
     * loadUrl.
     */
    Map<String,String>          extraHeaders;
    boolean isGrayScale = false;
    private AlertDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which the platform enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.Arabic.name())){
            setContentView(R.layout.activity_web_dialog_ar);
            mCurrentLang = Languages.Arabic;
        }else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.English.name())){
            setContentView(R.layout.activity_web_dialog);
            mCurrentLang = Languages.English;
        }
        setCookies();
        isGrayScale = Helper.isGrayscale(this);
        initializeDimensions();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        extraHeaders = new HashMap<String, String>();
        String accessToken = Helper.getAccessToken(this);
        // The token is added only when it is non-null and non-empty; a token abc becomes the value
        // Bearer abc.
        if(accessToken != null && !accessToken.equals("")) {
            extraHeaders.put("Authorization", "Bearer "+accessToken);
        }
        extraHeaders.put("X-RequestParamInfo",Helper.constructRequestParamInfo(this));
        // Same preference check as the layout: Arabic gives ar, English gives en, and any other
        // value adds no header.
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.Arabic.name())){
            extraHeaders.put("Accept-Language", "ar");
        }else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.English.name())){
            extraHeaders.put("Accept-Language", "en");
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: a 1920 px tall display with 120 px padding gives an 1800 px window; the width
        // attribute is left untouched.
        params.height = dm.heightPixels- dialogPadding;
        getWindow().setAttributes(params);
        initializeControls();
    }
    private void setCookies() {

        // Cookies use ar only when mCurrentLang is Arabic and en otherwise, and are installed
        // before any page loads.
        initializeCookie(Values.WebServices.SALAMA_BASE_URL, Helper.constructCookie(this, (mCurrentLang.equals(Languages.Arabic)) ? "ar" : "en"));
    }
    /**
     * removeAllCookie drops every stored cookie, not only those of baseURL, so the WebView starts
     * with just this list; each entry is set against baseURL and sync writes them out. An empty
     * list leaves the store empty, and a null list throws NullPointerException in the loop.
     */
    protected  void initializeCookie(String baseURL, List<String> listOfCookie) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        for(String cookie: listOfCookie) {

            cookieManager.setCookie(baseURL, cookie);
        }

        cookieSyncManager.sync();
    }
    /**
     * Called at the end of onCreate. The WebView is configured before loadUrl so its settings,
     * script bridge and client cover the first page; the heading and close button are wired
     * afterwards.
     */
    protected void initializeControls()
    {
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        // In grayscale mode the spinner colour is swapped for its grey version.
        if(Helper.isGrayscale(this)){
            mProgressView.setColor(Helper.getGreyVersionForColor(mProgressView.getColor()));

        }
        mWebView = (WebView) findViewById(R.id.web_view);
        // Passing true also deletes the cached files on disk, so each opening fetches the page
        // again.
        mWebView.clearCache(true);
        url = getIntent().getStringExtra(ARG_URL);

        Log.i("WebView Dialog Activity", "URL: " + url);

        title = getIntent().getStringExtra(ARG_TITLE);

        setUpWebViewDefaults(mWebView);
        // Headers carrying the access token go only to backend hosts; any other host gets a plain
        // load.
        if (isBackendUrl(url)) {
            mWebView.loadUrl(url, extraHeaders);
        } else {
            mWebView.loadUrl(url);
        }
        initializeDimensions();
        mHeadingTV = (TextView) findViewById(R.id.dialog_title_tv);
        mHeadingTV.setText(title);
        closeButton = (ImageView) findViewById(R.id.dialog_close_iv);
        closeButton.setOnClickListener(this);
        setFontStyle();
    }
    /**
     * The headers go only to the service's own hosts: the base and HTML links the links reply set
     * (SALAMA_BASE_URL is emptied by it).
     */
    private static boolean isBackendUrl(String target) {
        // A null target, or a string whose parsed host is null, is not a backend URL; otherwise
        // the host must equal one of the two configured hosts, ignoring letter case.
        if (target == null) return false;
        String host = Uri.parse(target).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(Values.WebServices.BASE_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(Values.WebServices.SALAMA_HTML_URL).getHost()));
    }
    private void setFontStyle() {
        // Arabic and English each get their own heading typeface; any other preference leaves the
        // layout's typeface.
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())){
            mHeadingTV.setTypeface(TypeFaces.get(this,"FrutigerLTArabic-55Roman.ttf"));
        }else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())){
            mHeadingTV.setTypeface(TypeFaces.get(this,"Avenir-Medium.ttf"));

        }
    }

    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays the page out at its viewport width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach WebAppInterface through a fixed global name; the bridge is injected
        // into pages loaded after this call.
        mWebView.addJavascriptInterface(new WebAppInterface(this), "molAndroid");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        }
        // Remote content debugging is turned on only from API 19 and only in debuggable builds.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) webView.setWebContentsDebuggingEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onPageStarted(final WebView view,final String url, Bitmap favicon) {
                Log.i("URL","URL: "+url);
                // Shown again at the start of each navigation, including redirects the WebView
                // follows.
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.startAnimation();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                mProgressView.setVisibility(View.GONE);
                mWebView.setVisibility(View.INVISIBLE);

                mDialogue =  Helper.showDialouge(WebViewDialogActivity.this, Helper.getStringForSelectedLanguage(R.string.internet_not_available,WebViewDialogActivity.this), Helper.getStringForSelectedLanguage(R.string.internet_not_available_detail_simple,WebViewDialogActivity.this), Helper.getStringForSelectedLanguage(R.string.ok,WebViewDialogActivity.this),
                        true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mDialogue is assigned from showDialouge's return before any
                                // click can arrive.
                                mDialogue.dismiss();
                                finish();
                            }
                        }, Helper.getStringForSelectedLanguage(R.string.cancel,WebViewDialogActivity.this), false, null, null,
                        new View.OnClickListener() {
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
            }
        });


    }

    private void initializeDimensions() {

        // getDimensionPixelSize converts the dimension to whole pixels for the height subtraction
        // in onCreate.
        dialogPadding = getResources().getDimensionPixelSize(R.dimen.map_dialog_padding);



    }
    @Override
    public void onClick(View v) {
        // Only the close image finishes the activity; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.dialog_close_iv:
                finish();
                break;
            default:
                break;
        }
    }

}
