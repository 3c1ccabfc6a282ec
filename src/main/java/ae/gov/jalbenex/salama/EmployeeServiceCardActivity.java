/*
 * Shows an injury-service screen as a web page, then sets its heading and action button, or moves
 * the user on, based on the stored user type and the screen mode the caller passed.
 * initializeControls reads the language preference, sets the cookie and reads the launching
 * intent's extras. It then calls UpdateScreen, which loads a URL with bearer-token and language
 * headers into the WebView and finishes by calling UpdateUserTypeControls. Tapping the button runs
 * PerformActionOnApplyNow, which opens the establishment list, the injury form, the main screen
 * or, for guests, the login screen. A login result with data triggers
 * UpdateUserTypeControlsAfterLogin, which repeats the heading logic and, for employers and for
 * employees in some modes, also starts the next screen straight away.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.animation.LayoutTransition;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.Map;

public class EmployeeServiceCardActivity extends ToolbarActivity {

    //User Types
    public static final int EMPLOYER_TYPE = 1;
    public static final int EMPLOYEE_TYPE = 2;
    public static final int GUEST_TYPE = 3;

    //Modes
    public static final int DETAILS_ONLY = 4;
    /**
     * Screen modes 4 to 6 share mCurrentScreenMode with the report modes 1 to 3 below, and the
     * switches use all six side by side as case labels. The six values must therefore stay
     * distinct; a clash would stop the switches compiling.
     */
    public static final int EMPLOYEE_CARD = 5;
    public static final int ACCIDENTS_RECORDS = 6;

    //Report Modes
    public static final int NEW_REPORT = 1;
    /**
     * UPDATE_REPORT (2) is also the default for the REPORT_ID extra. It is the value reportId is
     * compared with to pick the injury_report heading in DETAILS_ONLY mode.
     */
    public static final int UPDATE_REPORT = 2;
    public static final int TREATMENT = 3;


    /**
     * Extra keys read in initializeControls: an int screen mode under SCREEN_MODE, an int report
     * id under REPORT_ID, and a Parcelable Employee under EMPLOYEE_OBJECT.
     */
    public static final String SCREEN_MODE = "SCREEN_MODE";
    public static final String REPORT_ID = "REPORT_ID";
    public static final String EMPLOYEE_OBJECT = "EMPLOYEE_OBJECT";

    /**
     * Set in initializeControls and cleared in onDestroy only by the instance it points to, so it
     * holds the latest initialized screen.
     */
    private static EmployeeServiceCardActivity employeeServiceActivity;

    RelativeLayout mRootLayout;
    LinearLayout mCardContainer;
    WebView contentWV;
    CardView mWebViewCard;

    Button applyBtn;
    Employee employeeObj;
    ConfirmationDialogueBox mDialogue;
    CircularProgressView mProgressView;
    ImageButton mBackButton;
    String url;
    /**
     * A new map is built on every UpdateScreen call, so headers always carry the current token and
     * language.
     */
    Map<String, String> extraHeaders;
    TextView mHeadingText;

    /**
     * Re-read from Helper.getUserType at the start of every method that branches on it, so a login
     * finished elsewhere is picked up. It is matched case-sensitively against "Employer",
     * "Employee", "Guest" and "G2G". It must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    private String userType = "Guest";
    /**
     * Stays English unless the CURRENT_LANGUAGE preference equals the Arabic enum name. It drives
     * the cookie language and the lang parameter of the accidents-records URL.
     */
    Languages mCurrentLang = Languages.English;
    /**
     * Overwritten in initializeControls with a default of 0. No case matches 0, so that value gets
     * only the default heading, a button that does nothing, and the services URL in UpdateScreen.
     */
    private int mCurrentScreenMode = EMPLOYEE_CARD;

    /**
     * Used both as the id in the services URL and as a flag in DETAILS_ONLY mode, where the value
     * 2 selects the injury_report heading.
     */
    int reportId = 0;

    /**
     * Returns null before any instance has run initializeControls, and again after that instance
     * is destroyed.
     */
    public static EmployeeServiceCardActivity getInstance() {
        return employeeServiceActivity;
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer screen registered when an older one is destroyed later.
        // For example, if A registers, then B registers, and then A is destroyed, the field still
        // points to B.
        if (employeeServiceActivity == this)
            employeeServiceActivity = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any base-class setup inside that call already sees
        // false.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        // getInstance returns null until this line has run, and afterwards it returns the latest
        // instance until that instance is destroyed.
        employeeServiceActivity = this;
        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mCardContainer = (LinearLayout) findViewById(R.id.card_container);
        contentWV = (WebView) findViewById(R.id.content_wv);
        applyBtn = (Button) findViewById(R.id.apply_btn);

        // getLayoutTransition returns null unless the root layout has a LayoutTransition, as set
        // by animateLayoutChanges, so the layout must provide one. Enabling CHANGING also animates
        // bounds changes, not only views appearing and disappearing.
        mRootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Must run before setCookies, which reads mCurrentLang. A preference matching neither name
        // leaves the English default.
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name()))
            mCurrentLang = Languages.Arabic;
        else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name()))
            mCurrentLang = Languages.English;

        // The cookie is installed here, before UpdateScreen calls loadUrl, so the first page
        // request already carries it.
        setCookies();
        // Passing true also removes cached files on disk, so the page is fetched again rather than
        // served from the cache.
        contentWV.clearCache(true);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);

        // A missing extra gives 0, which matches no mode.
        mCurrentScreenMode = getIntent().getIntExtra(SCREEN_MODE, 0);
        // A missing extra gives 2. The URL then ends in "/services?id=2", and DETAILS_ONLY shows
        // the injury_report heading.
        reportId = getIntent().getIntExtra(REPORT_ID, UPDATE_REPORT);


        mBackButton = (ImageButton) findViewById(R.id.back_btn);
        mHeadingText = (TextView) findViewById(R.id.heading_text);

        userType = Helper.getUserType(this);

        // employeeObj is read only when the user type is already "Employee" at this point;
        // otherwise it stays null. Later code passes it to ReportInjuryActivity as it stands.
        switch (userType) {

            case "Employee":
                employeeObj = getIntent().getParcelableExtra(EMPLOYEE_OBJECT);
                break;

        }

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PerformActionOnApplyNow();
            }
        });


        // The spinner is hidden only by the WebViewClient callbacks set in UpdateScreen, on page
        // finish or on error.
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();

        // Called last because UpdateScreen and UpdateUserTypeControls use the views, mode,
        // reportId and language set above.
        UpdateScreen();

    }

    /**
     * Sets the cookies to be referenced in the web view.
     */
    private void setCookies() {

        // Any language other than Arabic, including the default, sends "en".
        String lang = "en";
        if (mCurrentLang.equals(Languages.Arabic))
            lang = "ar";

        // initializeCookie is the base-class helper. The cookie is registered against BASE_URL,
        // which the web view's requests to that host then send.
        initializeCookie(Values.WebServices.BASE_URL, Helper.constructCookie(this, lang));
    }

    @Override
    protected View getLayoutContentView() {
        // Null until initializeControls has found the root layout.
        return mRootLayout;
    }

    /**
     * Public and safe to call again to reload. Each call rebuilds the headers and the
     * WebViewClient and reapplies the user-type controls.
     */
    public void UpdateScreen() {

        userType = Helper.getUserType(this);

        String content = "";

        switch (mCurrentScreenMode) {
            case NEW_REPORT:
                content = "<html><head><style type=\"text/css\">p{color: #939598; } " +
                        "span {color: #000}</style></head><body><p align=\"justify\">" + getString(R.string.about_us_detail) + "</p>" +
                        "</body></html>";
                break;
            case TREATMENT:
            case ACCIDENTS_RECORDS:
                content = Values.WebServices.SALAMA_INJURY_SERVICE_CARD_URL;
                break;
        }

        String url;

        // ACCIDENTS_RECORDS with Arabic loads SALAMA_INJURY_SERVICE_CARD_URL + "&lang=ar". Every
        // other mode, including TREATMENT and 0, loads SALAMA_BASE_URL + SALAMA_HTML_URL +
        // "/services?id=" + reportId; for example, reportId 7 ends in "/services?id=7".
        if (mCurrentScreenMode == ACCIDENTS_RECORDS) {

            String lang = "en";

            // Only Arabic changes the value; every other enum constant keeps "en".
            switch (mCurrentLang) {
                case Arabic:
                    lang = "ar";
                    break;
                default:
                    break;
            }

            url = Values.WebServices.SALAMA_INJURY_SERVICE_CARD_URL + "&lang=" + lang;

        } else {

            url = Values.WebServices.SALAMA_BASE_URL + Values.WebServices.SALAMA_HTML_URL + "/services?id=" + reportId;

        }

        // Set before loadUrl so scripts on the first page run.
        contentWV.getSettings().setJavaScriptEnabled(true);
        extraHeaders = new HashMap<String, String>();

        // The token is concatenated as given, so a null token produces the header value "Bearer
        // null".
        extraHeaders.put("Authorization", "Bearer " + Helper.getAccessToken(this));

        extraHeaders.put("X-RequestParamInfo", Helper.constructRequestParamInfo(this));

        // The Accept-Language header is added only when the preference matches one of the two
        // names. Otherwise it is left out, although the cookie still falls back to "en".
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name()))
            extraHeaders.put("Accept-Language", "ar");
        else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name()))
            extraHeaders.put("Accept-Language", "en");


        contentWV.loadUrl(url, extraHeaders);
        // Both callbacks hide the spinner, so it disappears whether the load ends in success or in
        // error.
        contentWV.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                mProgressView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the web view's space in the layout while its
                // error content is hidden.
                contentWV.setVisibility(View.INVISIBLE);

                // Both listeners passed here dismiss the dialogue and finish the activity, so
                // either of them closes the screen.
                mDialogue = Helper.showDialouge(EmployeeServiceCardActivity.this,
                        Helper.getStringForSelectedLanguage(R.string.internet_not_available, EmployeeServiceCardActivity.this),
                        Helper.getStringForSelectedLanguage(R.string.internet_not_available_detail_simple, EmployeeServiceCardActivity.this),
                        Helper.getStringForSelectedLanguage(R.string.ok, EmployeeServiceCardActivity.this),
                        true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // mDialogue is assigned from showDialouge's return value before
                                // any click can happen, so it is set here.
                                mDialogue.dismiss();
                                finish();
                            }
                        },
                        Helper.getStringForSelectedLanguage(R.string.cancel, EmployeeServiceCardActivity.this),
                        false,
                        null,
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialogue.dismiss();
                                finish();
                            }
                        });
            }
        });

        // Runs right after loadUrl has started. A redirect to MainActivity decided there can
        // replace the screen while the page is still loading.
        UpdateUserTypeControls();
    }

    /**
     * Applies the defaults first (report_injury heading, apply_now label), then overrides them by
     * user type and mode. Any user type not listed keeps just the defaults.
     */
    public void UpdateUserTypeControls() {

        Log.i("Employee Service Card", "In UpdateUserControl");

        getSharedPreferences("UserInformations", MODE_PRIVATE);
        userType = Helper.getUserType(this);

        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));
        applyBtn.setText(getStringForSelectedLanguage(R.string.apply_now));

        Log.i("Employee Service Card", "UserType: " + userType + ", mCurrentMode: " + mCurrentScreenMode);

        switch (userType) {

            // Employers see only heading changes here; the button stays visible except in
            // DETAILS_ONLY.
            case "Employer":

                switch (mCurrentScreenMode) {
                    case EMPLOYEE_CARD:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));
                        break;
                    case DETAILS_ONLY:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));

                        // reportId 2 gives the injury_report heading; any other id keeps
                        // report_injury.
                        if (reportId == UPDATE_REPORT) {
                            mHeadingText.setText(getStringForSelectedLanguage(R.string.injury_report));
                        }


                        // Nothing in this class sets the button back to VISIBLE, so it stays
                        // hidden for the life of this screen.
                        applyBtn.setVisibility(View.GONE);
                        break;
                    case ACCIDENTS_RECORDS:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.accidents_records));
                        break;
                    case NEW_REPORT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.new_report));
                        break;
                    case UPDATE_REPORT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.update_report));
                        break;
                    case TREATMENT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.treatment));
                        break;
                }
                break;

            // Employees in EMPLOYEE_CARD or mode 0 fall through to no case and keep the defaults.
            // UPDATE_REPORT and TREATMENT leave for MainActivity.
            case "Employee":
                switch (mCurrentScreenMode) {
                    case UPDATE_REPORT:
                        Intent intentHome = new Intent(this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK finishes every activity in the
                        // existing task, including this one, before MainActivity starts.
                        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentHome);
                        // falls through
                    case TREATMENT:
                        Intent intentHome2 = new Intent(this, MainActivity.class);
                        intentHome2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentHome2);
                        break;
                    case DETAILS_ONLY:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));

                        if (reportId == UPDATE_REPORT) {
                            mHeadingText.setText(getStringForSelectedLanguage(R.string.injury_report));
                        }

                        applyBtn.setVisibility(View.GONE);
                        break;
                }
                break;

            // Guests get the same headings as employers.
            case "Guest":

                switch (mCurrentScreenMode) {
                    case EMPLOYEE_CARD:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));
                        break;
                    case DETAILS_ONLY:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));

                        if (reportId == UPDATE_REPORT) {
                            mHeadingText.setText(getStringForSelectedLanguage(R.string.injury_report));
                        }


                        applyBtn.setVisibility(View.GONE);
                        break;
                    case ACCIDENTS_RECORDS:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.accidents_records));
                        break;
                    case NEW_REPORT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.new_report));
                        break;
                    case UPDATE_REPORT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.update_report));
                        break;
                    case TREATMENT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.treatment));
                        break;
                }

                // Applied after the mode switch, so in every guest mode the label becomes
                // login_to_apply. In DETAILS_ONLY the button is hidden anyway.
                applyBtn.setText(getStringForSelectedLanguage(R.string.login_to_apply));

                break;

            // G2G users are sent to a fresh MainActivity task whatever the mode.
            case "G2G":

                Intent intentHome4 = new Intent(this, MainActivity.class);
                intentHome4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentHome4);

                break;
        }
    }

    /**
     * Same heading rules as UpdateUserTypeControls, run once after a login result. Employers in
     * these modes and employees in EMPLOYEE_CARD also get the screen the apply button would open,
     * so they need not tap again.
     */
    public void UpdateUserTypeControlsAfterLogin() {

        Log.i("Employee Service Card", "In UpdateUserControl");

        getSharedPreferences("UserInformations", MODE_PRIVATE);
        userType = Helper.getUserType(this);

        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));
        applyBtn.setText(getStringForSelectedLanguage(R.string.apply_now));

        Log.i("Employee Service Card", "UserType: " + userType + ", mCurrentMode: " + mCurrentScreenMode);

        switch (userType) {

            case "Employer":

                switch (mCurrentScreenMode) {
                    case EMPLOYEE_CARD:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));

                        // EMPLOYEE_CARD and NEW_REPORT both open the establishment list in
                        // NEW_REQUEST mode, matching PerformActionOnApplyNow.
                        Intent intent4 = new Intent(this, EstablishmentListActivity.class);
                        intent4.putExtra("SCREEN_MODE", EstablishmentListActivity.NEW_REQUEST);
                        startActivity(intent4);

                        break;
                    case DETAILS_ONLY:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));

                        if (reportId == UPDATE_REPORT) {
                            mHeadingText.setText(getStringForSelectedLanguage(R.string.injury_report));
                        }

                        applyBtn.setVisibility(View.GONE);
                        break;
                    case ACCIDENTS_RECORDS:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.accidents_records));

                        // ACCIDENTS_RECORDS opens the list in ACCIDENTS_REPORTS mode.
                        Intent intent5 = new Intent(this, EstablishmentListActivity.class);
                        intent5.putExtra("SCREEN_MODE", EstablishmentListActivity.ACCIDENTS_REPORTS);
                        startActivity(intent5);

                        break;
                    case NEW_REPORT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.new_report));

                        Intent intent1 = new Intent(this, EstablishmentListActivity.class);
                        intent1.putExtra("SCREEN_MODE", EstablishmentListActivity.NEW_REQUEST);
                        startActivity(intent1);

                        break;
                    case UPDATE_REPORT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.update_report));

                        // UPDATE_REPORT and TREATMENT both open the list in EMPLOYEES mode.
                        Intent intent2 = new Intent(this, EstablishmentListActivity.class);
                        intent2.putExtra("SCREEN_MODE", EstablishmentListActivity.EMPLOYEES);
                        startActivity(intent2);

                        break;
                    case TREATMENT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.treatment));

                        Intent intent3 = new Intent(this, EstablishmentListActivity.class);
                        intent3.putExtra("SCREEN_MODE", EstablishmentListActivity.EMPLOYEES);
                        startActivity(intent3);
                        break;
                }
                break;

            case "Employee":

                switch (mCurrentScreenMode) {
                    case EMPLOYEE_CARD:

                        // employeeObj was read only in initializeControls, and only when the user
                        // type was already "Employee" then, so after a fresh login it may still be
                        // null.
                        Intent intent4 = new Intent(this, ReportInjuryActivity.class);
                        intent4.putExtra("SCREEN_MODE", ReportInjuryActivity.REPORT_INJURY);
                        intent4.putExtra("EMPLOYEE_OBJECT", employeeObj);
                        startActivity(intent4);
                        break;
                    case DETAILS_ONLY:

                        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));

                        if (reportId == UPDATE_REPORT) {
                            mHeadingText.setText(getStringForSelectedLanguage(R.string.injury_report));
                        }

                        applyBtn.setVisibility(View.GONE);
                        break;
                    case UPDATE_REPORT:
                        Intent intentHome = new Intent(this, MainActivity.class);
                        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentHome);
                        // falls through
                    case TREATMENT:
                        Intent intentHome2 = new Intent(this, MainActivity.class);
                        intentHome2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentHome2);
                        break;
                }
                break;

            // Reached when the login returned data but the stored type is still "Guest". The
            // headings are reapplied and the button keeps its login label.
            case "Guest":

                switch (mCurrentScreenMode) {
                    case EMPLOYEE_CARD:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));
                        break;
                    case DETAILS_ONLY:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.report_injury));

                        if (reportId == UPDATE_REPORT) {
                            mHeadingText.setText(getStringForSelectedLanguage(R.string.injury_report));
                        }


                        applyBtn.setVisibility(View.GONE);
                        break;
                    case ACCIDENTS_RECORDS:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.accidents_records));
                        break;
                    case NEW_REPORT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.new_report));
                        break;
                    case UPDATE_REPORT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.update_report));
                        break;
                    case TREATMENT:
                        mHeadingText.setText(getStringForSelectedLanguage(R.string.treatment));
                        break;
                }

                applyBtn.setText(getStringForSelectedLanguage(R.string.login_to_apply));

                break;

            case "G2G":

                Intent intentHome4 = new Intent(this, MainActivity.class);
                intentHome4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentHome4);

                break;
        }
    }

    /**
     * Runs on each tap of applyBtn and re-reads the user type first, so a login finished since the
     * screen opened changes the action.
     */
    private void PerformActionOnApplyNow() {

        userType = Helper.getUserType(this);

        //User Actions
        switch (userType) {

            case "Employer":

                // Maps the mode to an establishment-list mode: EMPLOYEE_CARD and NEW_REPORT go to
                // NEW_REQUEST, UPDATE_REPORT and TREATMENT to EMPLOYEES, and ACCIDENTS_RECORDS to
                // ACCIDENTS_REPORTS. DETAILS_ONLY and 0 do nothing.
                switch (mCurrentScreenMode) {
                    case EMPLOYEE_CARD:
                        Intent intent4 = new Intent(this, EstablishmentListActivity.class);
                        intent4.putExtra("SCREEN_MODE", EstablishmentListActivity.NEW_REQUEST);
                        startActivity(intent4);
                        break;
                    case NEW_REPORT:
                        Intent intent1 = new Intent(this, EstablishmentListActivity.class);
                        intent1.putExtra("SCREEN_MODE", EstablishmentListActivity.NEW_REQUEST);
                        startActivity(intent1);
                        break;
                    case UPDATE_REPORT:
                        Intent intent2 = new Intent(this, EstablishmentListActivity.class);
                        intent2.putExtra("SCREEN_MODE", EstablishmentListActivity.EMPLOYEES);
                        startActivity(intent2);
                        break;
                    case TREATMENT:
                        Intent intent3 = new Intent(this, EstablishmentListActivity.class);
                        intent3.putExtra("SCREEN_MODE", EstablishmentListActivity.EMPLOYEES);
                        startActivity(intent3);
                        break;
                    case ACCIDENTS_RECORDS:
                        Intent intent5 = new Intent(this, EstablishmentListActivity.class);
                        intent5.putExtra("SCREEN_MODE", EstablishmentListActivity.ACCIDENTS_REPORTS);
                        startActivity(intent5);
                        break;
                }
                break;

            // EMPLOYEE_CARD and NEW_REPORT open the injury form with employeeObj. UPDATE_REPORT
            // and TREATMENT restart MainActivity as a new task. Other modes do nothing.
            case "Employee":
                switch (mCurrentScreenMode) {
                    case EMPLOYEE_CARD:
                        Intent intent4 = new Intent(this, ReportInjuryActivity.class);
                        intent4.putExtra("SCREEN_MODE", ReportInjuryActivity.REPORT_INJURY);
                        intent4.putExtra("EMPLOYEE_OBJECT", employeeObj);
                        startActivity(intent4);
                        break;
                    case UPDATE_REPORT:
                        Intent intentHome1 = new Intent(this, MainActivity.class);
                        intentHome1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentHome1);
                        break;
                    case TREATMENT:
                        Intent intentHome2 = new Intent(this, MainActivity.class);
                        intentHome2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentHome2);
                        break;
                    case NEW_REPORT:
                        Intent intent = new Intent(this, ReportInjuryActivity.class);
                        intent.putExtra("SCREEN_MODE", ReportInjuryActivity.REPORT_INJURY);
                        intent.putExtra("EMPLOYEE_OBJECT", employeeObj);
                        startActivity(intent);
                        break;
                }
                break;

            // Opened for a result with MainActivity's request code, which onActivityResult matches
            // on.
            case "Guest":

                Intent intentG = new Intent(this, LoginActivity.class);
                // G2G users and any other type reach no case, so a tap does nothing for them.
                startActivityForResult(intentG, MainActivity.REQUEST_CODE_LOGIN);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The refresh runs only when the login screen returned an Intent and the request code
        // matches. resultCode is not checked, so a returned Intent triggers the refresh even for a
        // non-OK result, while a result with no Intent does not.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == MainActivity.REQUEST_CODE_LOGIN) {
                //Task to be performed in case coming back after Successfully Login
                UpdateUserTypeControlsAfterLogin();
            }
        }
    }

    @Override
    protected int getToolbarTitle() {
        // The toolbar title is left empty; the visible heading is mHeadingText, set by the
        // user-type methods.
        return R.string.empty;
    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        // No fragments are supplied; the content is the web view in the layout.
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        // The layout must contain every id looked up in initializeControls, and its root must
        // carry a LayoutTransition.
        return R.layout.activity_employee_service_card;
    }

    /**
     * Left empty; this screen's content comes from the page loaded in UpdateScreen, not from a
     * business request.
     */
    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    /**
     * Empty, since no BusinessEntity is loaded for this screen.
     */
    @Override
    protected void populateScreen(BusinessEntity entity) {

    }

    /**
     * Empty; the listeners are attached in initializeControls and UpdateScreen instead.
     */
    @Override
    protected void attachListeners() {

    }

    /**
     * Empty; the screen builds no object from user input.
     */
    @Override
    protected void populateObject() {

    }
}
