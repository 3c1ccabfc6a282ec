/*
 * Shows a web page inside an AlertDialog that the fragment builds itself. onCreateDialog reads the
 * "url" and "appName" arguments, seeds the cookie store for the service base URL, and inflates a
 * layout for the current language. It then calls initView, which builds the request headers,
 * configures the WebView and starts the load. A WebViewClient drives the circular spinner and,
 * when a load fails, hides the page and shows a confirmation box whose buttons close both the box
 * and this dialog. The "CURRENT_LANGUAGE" preference is read again at each step to pick the
 * layout, headers, cookie language and typeface.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.helpers.WebAppInterface;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterDialogFragment extends DialogFragment implements View.OnClickListener {

    WebView mWebView;
    int dialogPadding;
    private ProgressBar mProgress;
    String url;
    CircularProgressView mProgressView;
    /**
     * Built in initView and passed only to the first loadUrl call, so the WebView does not resend
     * these headers on links followed inside the page.
     */
    Map<String, String> extraHeaders;
    public static String Tag = "RegisterDialogFragment";
    String title;
    TextView webTitle;
    TextView mHeadingTV;
    ImageView closeButton;
    ImageButton close_btn;
    /**
     * Kept in a field so the error box's click listeners can dismiss it; it is assigned in
     * onReceivedError before either button can be pressed.
     */
    ConfirmationDialogueBox mDialogue;
    String TAG = RegisterDialogFragment.class.getSimpleName();

    /**
     * AlertDialog.Builder instance to construct AlertDialog
     */
    private AlertDialog.Builder webDialog;

    /**
     * The AlertDialog used in this utility
     */
    private AlertDialog mDialog;
    boolean isGrayScale = false;
    Languages mCurrentLang = Languages.English;


    public RegisterDialogFragment() {
        /** Required Empty Constructor */
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /** Create an instance of AlertDialog.Builder */
        webDialog = new AlertDialog.Builder(getActivity());
        // Runs before initView so the cookie store is filled before the first request leaves the
        // WebView.
        setCookies();

        // The arguments bundle must carry a non-null "url", because the startsWith checks below
        // dereference it.
        url = getArguments().getString("url");
        title = getArguments().getString("appName");
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = "http://" + url;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();

        /** Pick the layout matching the current language */

        View rootView = inflater.inflate(R.layout.fragment_web_dialog, null);

        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.Arabic.name())) {
            rootView = inflater.inflate(R.layout.fragment_web_dialog_ar, null);
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.English.name())) {
            rootView = inflater.inflate(R.layout.fragment_web_dialog, null);
        }

        // Wires the views and starts the page load before the builder receives the view tree.
        initView(rootView);
        /** Construct AlertDialog here */
        webDialog.setView(rootView);

        mDialog = webDialog.create();
        if (mDialog != null) {
            // Keeps the soft keyboard closed when the dialog first appears, even if a field in the
            // page takes focus.
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        }
        return mDialog;


    }

    /**
     * Headers are built in three steps: Authorization is added only for a non-null, non-empty
     * token; X-RequestParamInfo is always added; Accept-Language is "ar" or "en" by preference and
     * omitted for any other value.
     */
    private void initView(View rootView) {
        extraHeaders = new HashMap<>();
        String accessToken = Helper.getAccessToken(getActivity());


        if (accessToken != null && (!accessToken.equals(""))) {
            extraHeaders.put("Authorization", "Bearer " + accessToken);
        }
        extraHeaders.put("X-RequestParamInfo", Helper.constructRequestParamInfo(getActivity()));

        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.Arabic.name())) {
            extraHeaders.put("Accept-Language", "ar");
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.English.name())) {
            extraHeaders.put("Accept-Language", "en");
        }

        mProgressView = (CircularProgressView) rootView.findViewById(R.id.progress_view);
        if (Helper.isGrayscale(getActivity())) {
            mProgressView.setColor(Helper.getGreyVersionForColor(mProgressView.getColor()));
        }


        mWebView = (WebView) rootView.findViewById(R.id.web_view);
        // Passing true also discards cached disk files, so each opening fetches the page again.
        mWebView.clearCache(true);
        Log.i("WebView Dialog Activity", "URL: " + url);
        // Settings and the client are installed before loadUrl so the first load already has
        // JavaScript, storage and the progress callbacks.
        setUpWebViewDefaults(mWebView);
        mWebView.loadUrl(url,extraHeaders);


        mHeadingTV = (TextView) rootView.findViewById(R.id.dialog_title_tv);
        mHeadingTV.setText(title);

        closeButton = (ImageView) rootView.findViewById(R.id.dialog_close_iv);
        closeButton.setOnClickListener(this);

        setFontStyle();
    }

    /**
     * Languages other than Arabic and English keep the typeface defined in the layout.
     */
    private void setFontStyle() {
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.Arabic.name())) {
            mHeadingTV.setTypeface(TypeFaces.get(getActivity(), "FrutigerLTArabic-55Roman.ttf"));

        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.English.name())) {
            mHeadingTV.setTypeface(TypeFaces.get(getActivity(), "Avenir-Medium.ttf"));
        }
    }

    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();

        // Enable Javascript
        settings.setJavaScriptEnabled(true);
        // A wide viewport combined with overview mode zooms the page out to fit the dialog's
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT > 11) {
        }

        // Allow use of Local Storage
        settings.setDomStorageEnabled(true);

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Page scripts can reach WebAppInterface as the global object molAndroid.
        mWebView.addJavascriptInterface(new WebAppInterface(getActivity()), "molAndroid");


        // Enable remote debugging via chrome://inspect
        if (Build.VERSION.SDK_INT >= 19 && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        mWebView.setWebViewClient(new WebViewClient() {
            /** Only the dialog's own site and the service's pages load here, as they reach molAndroid. */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning true cancels the navigation, so only links accepted by
                // isOwnOrServiceHost against the dialog's start url (the field, since the
                // parameter is named link) load inside this WebView.
                return !WebViewDialogFragment.isOwnOrServiceHost(link, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Here the url parameter shadows the field and holds the page that is starting,
                // which may be a redirect target. The spinner is shown on every page start and
                // hidden in onPageFinished or onReceivedError.
                Log.i("URL", "URL: " + url);
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.startAnimation();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Hides both the spinner and the page so no half-loaded content sits behind the
                // message box.
                mProgressView.setVisibility(View.GONE);
                mWebView.setVisibility(View.INVISIBLE);
                mDialogue = Helper.showDialouge(getActivity(), Helper.getStringForSelectedLanguage(R.string.internet_not_available, getActivity()), Helper.getStringForSelectedLanguage(R.string.internet_not_available_detail_simple, getActivity()), Helper.getStringForSelectedLanguage(R.string.ok, getActivity()), true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                mDialogue.dismiss();
                                dismiss();
                            }
                        }, Helper.getStringForSelectedLanguage(R.string.cancel, getActivity()), false, null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                mDialogue.dismiss();
                                dismiss();
                            }
                        });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressView.setVisibility(View.GONE);

            }
        });


    }

    private void setCookies() {
        // Unlike the headers, any non-Arabic preference gives "en" here.
        initializeCookie(Values.WebServices.SALAMA_BASE_URL, Helper.constructCookie(getActivity(), Helper.getPreferenceByKey("CURRENT_LANGUAGE", getActivity()).equals(Languages.Arabic.name()) ? "ar" : "en"));

    }

    /**
     * initialize the persistentCookies
     *
     * @param cookies
     */
    protected void initializeCookie(String domainUrl, List<String> cookies) {

        final CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.removeAllCookie();
        for (String c : cookies) {
            cookieManager.setCookie(domainUrl, c);
        }
        cookieSyncManager.sync();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

    }


    private void initWebView() {

    }


    /**
     * Only the close image is handled; other view ids fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close_iv:

                this.dismiss();

                break;

            default:
                break;
        }
    }
}
