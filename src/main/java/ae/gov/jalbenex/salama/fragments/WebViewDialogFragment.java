/*
 * Shows a web page inside a title-less dialog, sending the user's access token, request info and
 * language both as request headers and as cookies for the service base URL. onCreate reads the
 * arguments and builds the header map and the current language. onCreateView picks the Arabic or
 * English layout and calls initializeControls, which sets cookies, binds views, configures the
 * WebView and loads the URL, in that order. CustomWebViewClient shows the progress view while each
 * page loads and keeps navigation on the dialog's own host or the service hosts. The close icon
 * dismisses the dialog.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.helpers.WebAppInterface;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class WebViewDialogFragment extends DialogFragment {

    /**
     * Bundle keys read in onCreate: ARG_TITLE for the dialog header text and ARG_URL for the page
     * to load.
     */
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_HEADERS = "ARG_HEADERS";
    public static final String ARG_URL = "ARG_URL";
    Bundle mArguments;

    int dialogPadding;

    String title;
    String url;
    /**
     * Extra headers for the first load, built in onCreate; it stays null when the fragment has no
     * arguments, which makes loadUrl use the overload without headers.
     */
    private HashMap<String, String> mWebViewHeaders;

    CircularProgressView mProgressView;
    private TextView mTitleTv;
    WebView mWebView;
    ImageView mCloseDialog;
    ImageView closeButton;

    /**
     * Changes only when the stored language is Arabic or English; setCookies reads it, so onCreate
     * must run before the view is created.
     */
    Languages mCurrentLang = Languages.English;


    public static WebViewDialogFragment newInstance(Bundle args) {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArguments = getArguments();
        if (mArguments != null) {
            title = mArguments.getString(ARG_TITLE);
            mWebViewHeaders = new HashMap<>();
            String accessToken = Helper.getAccessToken(getActivity());
            //if access token is not empty
            if (accessToken != null && !accessToken.equals("")) {
                mWebViewHeaders.put("Authorization", "Bearer " + accessToken);
            }
            mWebViewHeaders.put("X-RequestParamInfo", Helper.constructRequestParamInfo(getActivity()));
            // If the stored language matches neither name, no Accept-Language header is added and
            // mCurrentLang keeps its English default.
            if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.Arabic.name())) {
                mWebViewHeaders.put("Accept-Language", "ar");
                mCurrentLang = Languages.Arabic;
            } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.English.name())) {
                mWebViewHeaders.put("Accept-Language", "en");
                mCurrentLang = Languages.English;
            }
            url = mArguments.getString(ARG_URL);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The English layout is inflated first, so it stays the view when the stored language
        // matches neither name.
        View view = inflater.inflate(R.layout.fragment_web_dialog, container);
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.Arabic.name())) {
            view = inflater.inflate(R.layout.fragment_web_dialog_ar, container);
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.English.name())) {
            view = inflater.inflate(R.layout.fragment_web_dialog, container);
        }
        initializeControls(view);
        setTypefaces();


        return view;
    }

    /**
     * Remove the dialog title
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A window feature has to be requested before the dialog's content is set, so it is done
        // here, before the view from onCreateView is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }



    /**
     * Typefaces
     */
    private void setTypefaces() {
        mTitleTv.setTypeface(TypeFaces.get(getActivity(), "FrutigerLTArabic-45Light.ttf"));
    }


    /**
     * Bind the dialog controls, set the title and load the page
     */
    private void initializeControls(View view) {
        // Cookies are set before loadUrl at the end of this method so that the first request
        // already carries them.
        setCookies();
        mProgressView = (CircularProgressView) view.findViewById(R.id.progress_view);
        mTitleTv = (TextView) view.findViewById(R.id.dialog_title_tv);
        mWebView = (WebView) view.findViewById(R.id.web_view);
        mCloseDialog = (ImageView) view.findViewById(R.id.dialog_close_iv);
        mCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mTitleTv.setText(title);


        configureWebView();
        loadUrl();
    }

    /**
     * Set request cookies
     */
    private void setCookies() {
        // The language code matches the Accept-Language header: ar when mCurrentLang is Arabic,
        // otherwise en.
        initializeCookie(Values.WebServices.BASE_URL,
                Helper.constructCookie(getActivity(), mCurrentLang.equals(Languages.Arabic) ? "ar" : "en"));
    }

    /**
     * Configure WebView settings
     */
    private void configureWebView() {

        mWebView.setWebViewClient(new CustomWebViewClient());
        WebSettings settings = mWebView.getSettings();
        //enable java script
        settings.setJavaScriptEnabled(true);
        //honour the page's viewport meta tag
        settings.setUseWideViewPort(true);
        //display page content to fill the web view control
        settings.setLoadWithOverviewMode(true);

        settings.setPluginState(WebSettings.PluginState.ON);

        //window.localstorage
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts can call the exposed methods of WebAppInterface through a global object
        // named molAndroid.
        mWebView.addJavascriptInterface(new WebAppInterface(getActivity()), "molAndroid");
    }

    /**
     * Initialize Cookie header
     *
     * @param domain
     * @param cookies
     */
    @SuppressWarnings("deprecation")
    protected void initializeCookie(final String domain, List<String> cookies) {
        CookieSyncManager syncManager = CookieSyncManager.createInstance(getActivity());
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // Every stored cookie, for every domain, is cleared before the new ones are set, so
        // cookies from an earlier session or language do not remain.
        manager.removeAllCookie();
        for (String cookie : cookies) {
            manager.setCookie(domain, cookie);
        }
        // Pushes the cookie changes to storage; CookieSyncManager and removeAllCookie are
        // deprecated, hence the suppression on this method.
        syncManager.sync();
    }


    /**
     * Load URL
     */
    private void loadUrl() {
        if (mWebViewHeaders != null) {
            // The headers go with this load request, together with the cookies set earlier.
            mWebView.loadUrl(url, mWebViewHeaders);
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Whether the link is on the dialog's own host or the service's base, HTML or SSO page host,
     * the only sites a dialog's web view opens.
     */
    static boolean isOwnOrServiceHost(String link, String ownUrl) {
        String host = Uri.parse(link).getHost();
        for (String allowed : new String[]{ownUrl, Values.WebServices.BASE_URL,
                Values.WebServices.SALAMA_HTML_URL, Values.WebServices.SALAMA_SSO_HTML}) {
            if (host != null && host.equalsIgnoreCase(Uri.parse(allowed).getHost()))
                return true;
        }
        return false;
    }

    /**
     * Web View Client that shows the progress view while a page is loading
     */
    private class CustomWebViewClient extends WebViewClient {

        /** A link to a site other than the page's own or the service's is not opened. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the link, so only links on an allowed
            // host open inside the dialog; the check uses the fragment's url field, not this
            // method's url parameter.
            return !isOwnOrServiceHost(url, WebViewDialogFragment.this.url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at the start of every page load, including link navigation inside the dialog,
            // and hidden again in onPageFinished.
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.startAnimation();
        }
    }
}
