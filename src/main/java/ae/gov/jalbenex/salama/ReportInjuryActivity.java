/*
 * Shows the injury report web pages in a WebView whose loads carry an auth token, request info and
 * an Accept-Language header, plus a language cookie. In REPORT_INJURY mode the employee comes from
 * the intent or from stored JSON. The screen then gets a location, first asking the user to turn
 * on location services if no provider is on. It then loads a Create URL built from the employee,
 * establishment, coordinates and name. Any other mode loads an existing report by id. wcc answers
 * page file inputs with a camera-or-gallery chooser, and onActivityResult returns the picked URI
 * to the WebView. The location listener is removed once the form loads and again in onDestroy.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.fragments.HomeFragment;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReportInjuryActivity extends ToolbarActivity {
    private static final String TAG = ReportInjuryActivity.class.getSimpleName();
    /**
     * Matched in onActivityResult to route chooser results to mFilePathCallback. It shares the
     * value 1 with REPORT_INJURY but is used only as a request code.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    public static final String INJURY_ID = "INJURY_ID";
    public static final int REPORT_INJURY = 1;
    public static final int ACCEDINTS_REPORTS = 2;
    /**
     * Same value as ACCEDINTS_REPORTS, so a screen mode of 2 always takes the ACCEDINTS_REPORTS
     * branch of the info button.
     */
    public static final int VIEW_INJURY_REPORT_DETAILS = 2;
    WebView mContentWebView;

    ImageButton mBackButton;
    TextView mHeadingText;
    ImageButton mInfo;
    public static final String SCREEN_MODE_TAG = "SCREEN_MODE";

    public static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";
    LinearLayout mRootLayout;
    public static final String EMPLOYEE_OBJECT = "EMPLOYEE_OBJECT";

    LinearLayout mWebViewCard;
    private int screenMode;
    String url;
    /**
     * Stays 0 when the intent has no INJURY_ID, which gives a URL ending in "id=0".
     */
    private long injuryId = 0;
    LinearLayout mCardContainer;
    CircularProgressView mProgressView;
    ConfirmationDialogueBox mDialogue;
    LocationManager lm;
    LocationListener locationListener;
    /**
     * Both coordinates stay 0.0 until getDeviceCurrentLocation or the listener sets a fix or the
     * default position.
     */
    double longitude = 0.0d;
    double latitude = 0.0d;
    /**
     * Holds the WebView's pending file request from onShowFileChooser until onActivityResult
     * delivers a result and clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * "file:"-prefixed path of the camera output file, used when the chooser returns no data
     * intent.
     */
    private String mCameraPhotoPath;
    Languages mCurrentLang = Languages.English;
    Map<String, String> extraHeaders;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false when the base class setup runs.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        mRootLayout = findViewById(R.id.root_layout);
        mCardContainer = findViewById(R.id.card_container);
        mWebViewCard = findViewById(R.id.content_card);
        mContentWebView = findViewById(R.id.content_webview);
        mProgressView = findViewById(R.id.progress_view);
        // Clearing the cache makes the pages load fresh, with the headers built below.
        mContentWebView.clearCache(true);
        extraHeaders = new HashMap<>();
        // These headers go with every loadUrl call on mContentWebView.
        extraHeaders.put("Authorization", "Bearer " + Helper.getAccessToken(this));
        extraHeaders.put("X-RequestParamInfo", Helper.constructRequestParamInfo(this));
        // If the preference is neither value, Accept-Language is left out and mCurrentLang stays
        // English, so the cookie uses "en".
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {
            extraHeaders.put("Accept-Language", "ar");
            mCurrentLang = Languages.Arabic;
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())) {
            extraHeaders.put("Accept-Language", "en");
            mCurrentLang = Languages.English;
        }
        // Must run after mCurrentLang is set, because the cookie language is taken from it.
        setCookies();

        mBackButton = findViewById(R.id.back_btn);
        mHeadingText = findViewById(R.id.heading_text);
        mInfo = findViewById(R.id.info_btn);

        // Defaults to REPORT_INJURY when the extra is missing.
        screenMode = getIntent().getIntExtra(SCREEN_MODE_TAG, REPORT_INJURY);
        injuryId = getIntent().getLongExtra(INJURY_ID, 0);


        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportInjuryActivity.this, EmployeeServiceCardActivity.class);
                intent.putExtra(SCREEN_MODE_TAG, EmployeeServiceCardActivity.DETAILS_ONLY);
                // Passes a REPORT_ID that depends on screen mode: 1, 6, or UPDATE_REPORT for any
                // other mode.
                if (screenMode == REPORT_INJURY)
                    intent.putExtra("REPORT_ID", 1);
                else if (screenMode == ACCEDINTS_REPORTS)
                    intent.putExtra("REPORT_ID", 6);
                else
                    intent.putExtra("REPORT_ID", EmployeeServiceCardActivity.UPDATE_REPORT);
                startActivity(intent);
            }
        });

        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            // Stores the fix and unregisters itself before loading, so a later fix does not reload
            // the form.
            public void onLocationChanged(Location location) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                if (lm != null && locationListener != null)
                    lm.removeUpdates(locationListener);
                LoadReportInjury();

            }

            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };


        setUpWebViewDefaults(mContentWebView);

        if (screenMode == REPORT_INJURY) {
            // If the caller passed no employee, the logged-in user's stored JSON is parsed
            // instead. LoadReportInjury needs this object for its URL.
            employee = getIntent().getParcelableExtra(EMPLOYEE_OBJECT);
            if (employee == null) {
                String employeeJSON = Helper.getPreferenceByKey("LOGGED_IN_USER", this);
                Gson gson = new Gson();
                employee = gson.fromJson(employeeJSON, Employee.class);
            }
            // The form is not loaded here. It loads only once the location flow reaches
            // LoadReportInjury.
            checkLocationEnable();
            mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));


        } else {

            url = Values.WebServices.SALAMA_BASE_URL + Values.WebServices.SALAMA_HTML_URL + "/ReportInjury/index?id=" + injuryId;
            mHeadingText.setText(getStringForSelectedLanguage(R.string.injury_report));
            mContentWebView.setWebChromeClient(wcc);
            // Loads only when the WebView has no URL yet, so an existing page is not reloaded.
            if (mContentWebView.getUrl() == null) {
                mContentWebView.loadUrl(url, extraHeaders);
            }

        }

    }

    private void setCookies() {
        // The cookie is set for BASE_URL with "ar" for Arabic and "en" otherwise.
        initializeCookie(Values.WebServices.BASE_URL, Helper.constructCookie(this, mCurrentLang.equals(Languages.Arabic) ? "ar" : "en"));
    }


    Employee employee;

    private void checkLocationEnable() {
        // An exception from isProviderEnabled leaves the flag false, so the provider counts as
        // off.
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // The dialog shows only when both providers are off. "Yes" opens location settings under
        // request code 1010, and "No" goes ahead anyway, which falls back to the default position.
        if (!gps_enabled && !network_enabled) {
            final ConfirmationDialogueBox dialog = new ConfirmationDialogueBox(ReportInjuryActivity.this);
            ((TextView) dialog.findViewById(R.id.dialog_title_tv)).setText(getStringForSelectedLanguage(R.string.enable_location_heading));
            ((TextView) dialog.findViewById(R.id.confirmation_title)).setText(getStringForSelectedLanguage(R.string.enable_location_sentence));
            ((Button) dialog.findViewById(R.id.yes_btn)).setText(getStringForSelectedLanguage(R.string.yes));
            ((Button) dialog.findViewById(R.id.no_btn)).setText(getStringForSelectedLanguage(R.string.no));
            ((Button) dialog.findViewById(R.id.yes_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(myIntent, 1010);

                }
            });
            ((Button) dialog.findViewById(R.id.no_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    getDeviceCurrentLocation();
                }
            });
            dialog.show();
        } else {

            getDeviceCurrentLocation();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After returning from settings the result code is ignored; getDeviceCurrentLocation
        // checks the providers again.
        if (requestCode == 1010) {
            super.onActivityResult(requestCode, resultCode, data);
            getDeviceCurrentLocation();
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            // Stays null on cancel or when nothing was picked. Null is still delivered so the
            // page's file request completes, then the callback is cleared for the next request.
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // A camera capture writes to the EXTRA_OUTPUT file and may return no data, so the
                // saved path is used.
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void getDeviceCurrentLocation() {
        Location location = null;

        // GPS is preferred over network. Updates are requested every 100 ms or 1 m, but they are
        // removed at once here, and the form loads with either the last known fix or the default
        // position.
        if (lm.isProviderEnabled("gps")) {
            lm.requestLocationUpdates("gps", 100, 1, locationListener);
            Log.d("GPS", "GPS Enabled");

            if (lm != null) {
                location = lm.getLastKnownLocation("gps");
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    if (lm != null && locationListener != null)
                        lm.removeUpdates(locationListener);

                    LoadReportInjury();
                } else {
                    // No last known fix: fall back to a default position
                    latitude = HomeFragment.DEFAULT_LATITUDE;
                    longitude = HomeFragment.DEFAULT_LONGITUDE;
                    if (lm != null && locationListener != null)
                        lm.removeUpdates(locationListener);

                    LoadReportInjury();
                }
            }
        } else if (lm.isProviderEnabled("network")) {
            lm.requestLocationUpdates("network", 100, 1, locationListener);
            Log.d("Network", "Network Enabled");
            if (lm != null) {
                location = lm.getLastKnownLocation("network");
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Updates are removed here, so the listener cannot load the form a second time.
                    if (lm != null && locationListener != null)
                        lm.removeUpdates(locationListener);
                    LoadReportInjury();
                }
            }
        } else {

            // With no provider enabled, the default position is used and the form loads at once.
            latitude = HomeFragment.DEFAULT_LATITUDE;
            longitude = HomeFragment.DEFAULT_LONGITUDE;
            LoadReportInjury();
        }

    }

    private void LoadReportInjury() {
        // Only the name is URL-encoded; the other values are joined as they are. For example,
        // latitude 25.2 becomes "&latitude=25.2". Each call reloads the page.
        url = Values.WebServices.SALAMA_BASE_URL + Values.WebServices.SALAMA_HTML_URL + "/ReportInjury/Create?employeeid=" + employee.getEmployeeLabourCardNumber() + "&establishmentid=" + employee.getEstablishment().getEstablishmentCode() + "&latitude=" + String.valueOf(latitude) + "&longitude=" + String.valueOf(longitude) + "&employeename=" + Uri.encode(employee.getName());
        mContentWebView.loadUrl(url, extraHeaders);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();

        // Enable Javascript
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is turned on only in debuggable builds.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                WebView.setWebContentsDebuggingEnabled(true);
        }

        // We set the WebViewClient to ensure links are consumed by the WebView rather
        // than passed to a browser if it can
        settings.setSupportMultipleWindows(true);
        // wcc provides the file chooser used by the report page's uploads.
        mContentWebView.setWebChromeClient(wcc);
        mContentWebView.setWebViewClient(new WebViewClient() {
            // The spinner shows for each page start and is hidden again in onPageFinished or
            // onReceivedError.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("URL", "URL: " + url);
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.startAnimation();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the content is hidden and a dialog is shown; both of its buttons
                // dismiss it and close the activity.
                mProgressView.setVisibility(View.GONE);
                mContentWebView.setVisibility(View.INVISIBLE);
                mDialogue = Helper.showDialouge(ReportInjuryActivity.this, Helper.getStringForSelectedLanguage(R.string.internet_not_available, ReportInjuryActivity.this), Helper.getStringForSelectedLanguage(R.string.internet_not_available_detail_simple, ReportInjuryActivity.this), Helper.getStringForSelectedLanguage(R.string.ok, ReportInjuryActivity.this), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogue.dismiss();
                        finish();
                    }
                }, Helper.getStringForSelectedLanguage(R.string.cancel, ReportInjuryActivity.this), false, null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogue.dismiss();
                        finish();
                    }
                });

            }

            public void onPageFinished(WebView view, String url) {
                mProgressView.setVisibility(View.GONE);
                view.scrollTo(0, 1);
            }
        });
    }

    WebChromeClient wcc = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Any earlier request still waiting gets null first, so it is not left pending when
            // replaced.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }

            mFilePathCallback = filePathCallback;

            // The camera option is offered only if an app can handle it and the output file was
            // created; otherwise takePictureIntent becomes null and only the gallery remains.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e(TAG, "Unable to create Image File", ex);
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            // Gallery pick limited to openable images; the chooser wraps it and adds the camera
            // intent as an extra option.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

            // Returning true tells the WebView that this code handles the request and will call
            // the callback.
            return true;
        }
    };

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The file name is "JPEG_" plus the timestamp and an underscore; createTempFile adds
        // unique characters and ".jpg".
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The photo goes in the public Pictures directory so the camera app can write to it
        // through a file URI.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return imageFile;
    }


    /**
     * Builds a card holding a second WebView for the current url and appends it to mRootLayout, so
     * url must be set first.
     */
    private void createCards() {

        mWebViewCard = constructCardView();
        createRegistrationWebView(mWebViewCard);
        mRootLayout.addView(mWebViewCard);
    }


    public LinearLayout constructCardView() {

        LinearLayout card = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.card_view, null, false);

        return card;
    }


    private void createRegistrationWebView(LinearLayout cardView) {
        WebView regWV = new WebView(this);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        regWV.setLayoutParams(rootParams);
        regWV.getSettings().setJavaScriptEnabled(true);
        regWV.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        // This second WebView loads without extraHeaders, and its error handler does nothing.
        regWV.loadUrl(url);
        cardView.addView(regWV);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so the listener cannot call LoadReportInjury after the activity
        // is gone.
        if (lm != null && locationListener != null)
            lm.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_report_injury;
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

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        // Returns no fragment map, because this screen shows a WebView and sets drawPager to
        // false.
        return null;
    }
}
