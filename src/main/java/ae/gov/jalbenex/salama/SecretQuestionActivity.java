/*
 * Collects the answer to a security question during sign-in and trades it, together with the user
 * name, password and question id passed in the intent, for an access token. onCreate reads the
 * extras and picks a layout by the saved language. The submit button runs sendSecretAnswer, which
 * trims the input and calls requestLogin. The LoginHandler callback hands a token to
 * extractLoginToken, which stores it and the remember-me choice, then calls
 * getBasicUserInformation to load the profile. Profile replies come back through this activity's
 * BusinessClient callbacks, which store the user as JSON, set the activity result, start device
 * registration and finish.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONObject;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployerBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.BaseActivity;
import ae.gov.jalbenex.salama.entities.ErrorMessages;
import ae.gov.jalbenex.salama.entities.TokenRequest;
import ae.gov.jalbenex.salama.entities.TokenResponse;
import ae.gov.jalbenex.salama.fragments.PrivateNotificationFragment;
import ae.gov.jalbenex.salama.handlers.LoginHandler;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;

/**
 * The activity is both the click listener for the submit button and the BusinessClient for the
 * profile requests, so those replies and failures arrive in onDataReceived and onErrorOccurred
 * below.
 */
public class SecretQuestionActivity extends Activity implements View.OnClickListener, BusinessClient {

    /**
     * Keys of the string extras onCreate reads. ARG_REMEMBER_ME turns on remembering the user name
     * only when its value is "REMEMBER_YES".
     */
    public static final String ARG_QUESTION = "ARG_QUESTION";
    public static final String ARG_QUESTION_ID = "ARG_QUESTION_ID";
    public static final String ARG_USERNAME = "ARG_USERNAME";
    public static final String ARG_PASSWORD = "ARG_PASSWORD";
    public static final String ARG_REMEMBER_ME = "ARG_REMEMBER_ME";
    /**
     * Key of an int extra; a caller passing CALL_FROM_PRIVATE_NOTIFICATIONS makes the success
     * paths reload the private notification fragment, or restart MainActivity for a G2G user.
     */
    public static String CALL_FROM = "CALL_FROM";
    public static int CALL_FROM_PRIVATE_NOTIFICATIONS = 1;
    /**
     * Holds the CALL_FROM extra, which is -1 when the caller left it out, so only an explicit 1
     * matches CALL_FROM_PRIVATE_NOTIFICATIONS.
     */
    private int mCurrentMode = 0;

    RelativeLayout mRootLayout;
    CircularProgressView mProgressView;
    TextView mQestionText;
    EditText mAnswerText;
    Button mSubmitButton;
    /**
     * The question id and credentials are kept from onCreate until requestLogin copies them into
     * the token request.
     */
    private String mQuestionId;
    String mUsername;
    /**
     * A null mRemeberUser makes extractLoginToken leave the stored remember-me preferences as they
     * were.
     */
    String mPassword,mRemeberUser;
    /**
     * Replaced in onCreate by the saved language; the value decides both the layout and the fonts.
     */
    String mCurrentLang = Languages.English.name();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android needs window features requested before any content view is set, so this call
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The Arabic language name selects the Arabic layout and the English name selects the
        // default layout.
        mCurrentLang = Helper.getPreferenceByKey("CURRENT_LANGUAGE", SecretQuestionActivity.this);
        if (mCurrentLang.equals(Languages.Arabic.name())) {
            setContentView(R.layout.activity_secret_question_ar);
        } else if (mCurrentLang.equals(Languages.English.name())) {
            setContentView(R.layout.activity_secret_question);
        }
        // Touches outside the window do not finish the activity, so a stray tap cannot drop an
        // answer that is being typed.
        setFinishOnTouchOutside(false);

        // Must run after setContentView because it looks views up by id. It must also run before
        // setText below, because it assigns mQestionText.
        initalizeControls();

        String question = getIntent().getStringExtra(ARG_QUESTION);
        mQuestionId = getIntent().getStringExtra(ARG_QUESTION_ID);
        mUsername = getIntent().getStringExtra(ARG_USERNAME);
        mPassword = getIntent().getStringExtra(ARG_PASSWORD);
        // The default of -1 keeps a missing extra from matching CALL_FROM_PRIVATE_NOTIFICATIONS.
        mCurrentMode = getIntent().getIntExtra(CALL_FROM, -1);
        mRemeberUser = getIntent().getStringExtra(ARG_REMEMBER_ME);


        mQestionText.setText(question);

    }

    /**
     * Binds the views, asks for the soft keyboard on the answer field, sets fonts by language, and
     * colours the progress view and submit button grey or normal according to the grayscale
     * setting.
     */
    private void initalizeControls() {
        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        mQestionText = (TextView) findViewById(R.id.question_text);
        mAnswerText = (EditText) findViewById(R.id.answer_text);
        mSubmitButton = (Button) findViewById(R.id.submit_btn);

        TextView  heading = (TextView)findViewById(R.id.dialog_title);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the input method may ignore, so the keyboard is not
        // guaranteed to open here.
        imm.showSoftInput(mAnswerText, InputMethodManager.SHOW_IMPLICIT);
        mSubmitButton.setOnClickListener(this);

        // The same language value that chose the layout picks one font file, which is applied to
        // the question, the answer, the button and the title.
        if (mCurrentLang.equals(Languages.Arabic.name())) {
            mQestionText.setTypeface(TypeFaces.get(this, "FrutigerLTArabic-55Roman.ttf"));
            mAnswerText.setTypeface(TypeFaces.get(this, "FrutigerLTArabic-55Roman.ttf"));
            mSubmitButton.setTypeface(TypeFaces.get(this, "FrutigerLTArabic-55Roman.ttf"));
            heading.setTypeface(TypeFaces.get(this, "FrutigerLTArabic-55Roman.ttf"));
        } else if (mCurrentLang.equals(Languages.English.name())) {
            mQestionText.setTypeface(TypeFaces.get(this, "Avenir-Medium.ttf"));
            mAnswerText.setTypeface(TypeFaces.get(this, "Avenir-Medium.ttf"));
            mSubmitButton.setTypeface(TypeFaces.get(this, "Avenir-Medium.ttf"));
            heading.setTypeface(TypeFaces.get(this, "Avenir-Medium.ttf"));
        }

        /**
         * Set background color in grey scale if grey scale setting is on
         */
        if (Helper.isGrayscale(SecretQuestionActivity.this)) {
            // Replaces the progress view's current colour with its grey version.
            mProgressView.setColor(Helper.getGreyVersionForColor(mProgressView.getColor()));

            // Only two background types are handled: a bitmap is wrapped again as a greyscale
            // copy, and a gradient is recoloured in place with the grey version of login_green.
            // Any other drawable keeps its colours.
            Drawable backgroundDrawable = mSubmitButton.getBackground();

            if (backgroundDrawable != null) {
                if (backgroundDrawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                    mSubmitButton.setBackground(new BitmapDrawable(this.getResources(), Helper.toGrayscale(bitmap)));
                } else if (backgroundDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) backgroundDrawable).setColor(Helper.getGreyVersionForColor(getResources().getColor(R.color.login_green)));
                }
            }
        } else {
            // Mirrors the grey branch with the original colours: the bitmap is wrapped again
            // unchanged and the gradient is set back to login_green.
            Drawable backgroundDrawable = mSubmitButton.getBackground();
            if (backgroundDrawable != null) {
                if (backgroundDrawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                    mSubmitButton.setBackground(new BitmapDrawable(this.getResources(), bitmap));
                } else if (backgroundDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) backgroundDrawable).setColor(getResources().getColor(R.color.login_green));
                }
            }
        }
    }

    /**
     * Sets the enabled state of the direct children only; the group itself and deeper descendants
     * keep their state.
     */
    private void enableTouchOnViewGroup(ViewGroup rootLayout, boolean enableFlag) {
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            child.setEnabled(enableFlag);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_secret_question, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The two regexes strip leading and trailing whitespace, so "  blue  " becomes "blue". An
     * answer made only of spaces becomes empty, shows the not-specified toast and sends no
     * request.
     */
    private void sendSecretAnswer() {
        String answer = mAnswerText.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", "");

        if (answer == null || answer.equals("")) {
            Toast.makeText(SecretQuestionActivity.this, Helper.getStringForSelectedLanguage(R.string.secret_answer_not_specified, this), Toast.LENGTH_SHORT).show();
        } else {
            requestLogin(answer);
        }
    }

    /**
     * Only the submit button is wired to this listener, so every other id falls through and does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                sendSecretAnswer();
                break;
        }
    }

    /**
     * Reads the saved language again instead of using mCurrentLang; any value other than the
     * Arabic name falls back to English. It then shows the progress view and sends a
     * password-grant token request that includes the secret answer.
     */
    private void requestLogin(String secretAnswer) {
        Languages mCurrentLanguage;
        mCurrentLanguage = Languages.English;
        if((Helper.getPreferenceByKey("CURRENT_LANGUAGE", SecretQuestionActivity.this)).equals(Languages.Arabic.name()))
        {
            mCurrentLanguage = Languages.Arabic;
        }
        // The spinner stays visible until the callback hides it on a failure, or until the profile
        // callbacks or the G2G finish end the flow.
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();
        // The request combines the original credentials with the question id and answer, so the
        // server can check the answer against the question that was shown. The reply is parsed
        // into TokenResponse.
        TokenRequest tokenRequest = new TokenRequest.Builder()
                .setGrantType("password")
                .setPassword(mPassword)
                .setUsername(mUsername)
                .setScope("molapi")
                .setSecretAnswer(secretAnswer)
                .setApi("/token")
                .setQuestionId(mQuestionId)
                .setResponseType(TokenResponse.class)
                .buildTokenRequest();

        // Handles four outcomes. A null response shows the no-response toast. An error equal to
        // INVALID_ANSWER shows the invalid-answer toast, and any other error shows the web-service
        // toast. A response without an error goes on to extractLoginToken. Each failure hides the
        // spinner so the user can try again.
        new LoginHandler<>(new ValueCallback<TokenResponse>() {
            @Override
            public void onReceiveValue(TokenResponse tokenResponse) {
                if (tokenResponse != null) {
                    if (tokenResponse.getErrorDescription() != null) {
                        // Send custom messages depending on the errors
                        if (tokenResponse.getErrorDescription().equals(ErrorMessages.INVALID_ANSWER)) {
                            mProgressView.setVisibility(View.GONE);
                            Toast.makeText(SecretQuestionActivity.this, Helper.getStringForSelectedLanguage(R.string.invalid_answer_specified, SecretQuestionActivity.this), Toast.LENGTH_SHORT).show();
                        } else {
                            mProgressView.setVisibility(View.GONE);
                            Toast.makeText(SecretQuestionActivity.this, Helper.getStringForSelectedLanguage(R.string.web_service_error, SecretQuestionActivity.this), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        extractLoginToken(tokenResponse);
                    }
                } else {
                    mProgressView.setVisibility(View.GONE);
                    Toast.makeText(SecretQuestionActivity.this, Helper.getStringForSelectedLanguage(R.string.no_response_from_server, SecretQuestionActivity.this), Toast.LENGTH_SHORT).show();
                }
            }
        }, mCurrentLanguage).execute(tokenRequest);
    }

    /**
     * Returns without further action when the response or its token is missing.
     */
    private void extractLoginToken(TokenResponse tokenResponse) {
        if (tokenResponse == null || tokenResponse.getAccessToken() == null)
            return;

        // The token has to be stored before getBasicUserInformation runs, because that method
        // reads it through Helper to get the user details and to sign the profile request.
        Helper.addPreference("ACCESS_TOKEN", tokenResponse.getAccessToken(), this);
        // Only "REMEMBER_YES" saves the user name. Any other non-null value records REMEMBER_NO
        // and blanks both stored fields, and a null value skips this block.
        if(mRemeberUser != null) {
            if(mRemeberUser.equals("REMEMBER_YES")) {
                Helper.addPreference("REMEMBER_USER", "REMEMBER_YES", this);

                // Only the user name is remembered; no password is kept on the device.
                Helper.addPreference("USER_NAME", mUsername, this);
                Helper.addPreference("USER_PASSWORD", "", this);
            }else{
                Helper.addPreference("REMEMBER_USER", "REMEMBER_NO", this);

                Helper.addPreference("USER_NAME", "", this);
                Helper.addPreference("USER_PASSWORD", "", this);
            }
        }


        getBasicUserInformation();
    }

    /**
     * Builds a private-notifications request with the access token and names it GET_NOTIFICATION,
     * so replies can be matched by request name. The provider is created for the saved language.
     */
    private void loadNotificationsData() {
        BusinessRequestParams params = new BusinessRequestParams();
        params.add(Values.ParametersKeys.APPLICATION_ID, "" + 2, true);
        params.add(Values.ParametersKeys.USER_ID_KEY, "" + "user", true);

        BusinessRequest request = new BusinessRequest(BusinessServices.GET_PRIVATE_NOTIFICATIONS, params);
        request.setAccessToken(Helper.getAccessToken(this));
        request.setName(PrivateNotificationFragment.GET_NOTIFICATION);

        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", SecretQuestionActivity.this).equals(Languages.Arabic.name())) {
            final BusinessProvider dataManager = new BusinessProvider(request, this, Languages.Arabic);
            dataManager.execute();
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", SecretQuestionActivity.this).equals(Languages.English.name())) {
            new BusinessProvider(request, this, Languages.English);
        }
    }

    /**
     * Decodes the user details from the stored token, then branches on user type. Employer and
     * Employee start a profile-only request whose reply is handled in onDataReceived. G2G finishes
     * at once with no profile. Any other type clears the stored login state and reports an error.
     */
    private void getBasicUserInformation() {
        Helper.getUserInformationFromAccessToken(this);
        String userType = Helper.getUserType(this);

        // Call the service to get the user information based on his type
        if (userType.equals("Employer")) {
            BusinessRequestParams params = new BusinessRequestParams();
            params.add(Values.ParametersKeys.IS_PROFILE_ONLY, "true", false);

            BusinessRequest request = new BusinessRequest(BusinessServices.GET_EMPLOYER, params);
            request.setAccessToken(Helper.getAccessToken(this));
            // The request name has to equal the case label in onDataReceived, which uses it to
            // choose the entity cast.
            request.setName("Employer");

            if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", SecretQuestionActivity.this).equals(Languages.Arabic.name())) {
                final BusinessProvider dataManager = new BusinessProvider(request, this, Languages.Arabic);
                dataManager.execute();
            } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", SecretQuestionActivity.this).equals(Languages.English.name())) {
                final BusinessProvider dataManager = new BusinessProvider(request, this, Languages.English);
                dataManager.execute();
            }
        } else if (userType.equals("Employee")) {
            BusinessRequestParams params = new BusinessRequestParams();
            params.add(Values.ParametersKeys.IS_PROFILE_ONLY, "true", false);

            BusinessRequest request = new BusinessRequest(BusinessServices.GET_EMPLOYEE, params);
            request.setAccessToken(Helper.getAccessToken(this));
            request.setName("Employee");

            if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", SecretQuestionActivity.this).equals(Languages.Arabic.name())) {
                final BusinessProvider dataManager = new BusinessProvider(request, this, Languages.Arabic);
                dataManager.execute();
            } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", SecretQuestionActivity.this).equals(Languages.English.name())) {
                final BusinessProvider dataManager = new BusinessProvider(request, this, Languages.English);
                dataManager.execute();
            }
        } else if (userType.equals("G2G")) {
            // A G2G user needs no profile call. The menu is refreshed and, when the caller was
            // private notifications, MainActivity is restarted as a new task that clears the
            // existing one. The result carries LOGIN_TYPE 3 and no user object.
            BaseActivity.getInstance().UpdateResideMenu();
            if (mCurrentMode == CALL_FROM_PRIVATE_NOTIFICATIONS) {
                Intent intentHome = new Intent(this, MainActivity.class);
                intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentHome);
            }
            Intent intent = new Intent();
            intent.putExtra("LOGIN_TYPE", 3);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Should not happen, but just in case
            // You must simply clear all logged in user information and pass an error message

            // 1) Remove the logged in user from the preferences
            Helper.addPreference("LOGGED_IN_USER", null, this);

            // 2) Remove the access token from the preferences
            Helper.addPreference("ACCESS_TOKEN", null, this);

            // 3) Clear the notifications count
            Helper.addPreference("NOTIFICATIONS_COUNT", "0", this);

            // Clearing the user, the token and the count leaves the app signed out, and the
            // activity stays open for another try.
            mProgressView.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.web_service_error), Toast.LENGTH_SHORT).show();
        }
    }

    // region BusinessClient

    @Override
    public void onStart(BusinessRequest request) {

    }

    /**
     * Runs when a request that uses this activity as client fails, which covers the Employer and
     * Employee profile loads. It signs the user out by clearing the stored user and token and
     * resetting the count. The error code itself is shown as the toast text, and the activity
     * stays open so the user can submit again for a new token.
     */
    @Override
    public void onErrorOccurred(BusinessRequest request, String errCode) {
        mProgressView.setVisibility(View.GONE);
        // 1) Remove the logged in user from the preferences
        Helper.addPreference("LOGGED_IN_USER", null, this);

        // 2) Remove the access token from the preferences
        Helper.addPreference("ACCESS_TOKEN", null, this);

        // 3) Clear the notifications count
        Helper.addPreference("NOTIFICATIONS_COUNT", "0", this);

        // Failed to get user information
        Toast.makeText(this, errCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int progress) {

    }

    /**
     * The device token is null when none has been saved, and push is treated as on unless the user
     * turned it off. Called after a profile loads and before the activity finishes.
     */
    private void registerDevice() {
        String token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("DEVICE_TOKEN", null);
        boolean isNotificationOn = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("NOTIFICATION_ON", true);
        sendRegistrationToServer(token, isNotificationOn);
    }

    private void sendRegistrationToServer(String token, Boolean isNotificationOn) {
        JSONObject notificationSettings = new JSONObject();

        // The device's ANDROID_ID is sent as the unique id, together with the push token, the
        // model and the SDK level.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        notificationSettings.put("UniqueId", androidId);
        notificationSettings.put("PnsToken", token);
        notificationSettings.put("Platform", "Android");
        notificationSettings.put("DeviceName", Build.MODEL);
        notificationSettings.put("PlatformVersion", Build.VERSION.SDK_INT);
        notificationSettings.put("PushEnabled", isNotificationOn);
        notificationSettings.put("Manufacturer", Build.MANUFACTURER);
        notificationSettings.put("Model", Build.MODEL);
        notificationSettings.put("DBAction", 0);

        BusinessRequestParams params = new BusinessRequestParams();
        params.add(Values.ParametersKeys.POST_BODY, notificationSettings.toString(), false);

        BusinessRequest request = new BusinessRequest(BusinessServices.POST_REGISTRATION_ID, params);
        // This request gets request-parameter info from Helper and has no access token set, unlike
        // the profile requests.
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(this));

        // A separate anonymous client keeps the registration result away from this activity's
        // spinner, toasts and result; both outcomes are only logged. The language is fixed to
        // English.
        BusinessProvider businessProvider = new BusinessProvider(request, new BusinessClient() {
            @Override
            public void onStart(BusinessRequest request) {

            }

            @Override
            public void onErrorOccurred(BusinessRequest request, String errorCode) {
                Log.d("SecretQuestionActivity", "Error occured during register device service call ");
            }

            @Override
            public void onProgressUpdate(BusinessRequest request, int progress) {

            }

            @Override
            public void onDataReceived(BusinessRequest request, BusinessEntity entity) {
                Log.d("SecretQuestionActivity", "Device successfully registered after login");
            }
        }, Languages.English);

        // The caller calls finish() right after this, so the reply arrives after the activity is
        // closing, and the log-only callbacks never touch its UI.
        businessProvider.execute();
    }

    /**
     * Hides the spinner first, then switches on the name given to the request in
     * getBasicUserInformation to choose the entity type. A null entity only shows a toast, and the
     * activity stays open.
     */
    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity entity) {
        mProgressView.setVisibility(View.GONE);
        if (entity != null) {
            switch (request.getName()) {
                case "Employer":
                    EmployerBE employerBE = (EmployerBE) entity;
                    // An empty error list counts as success. The profile is then serialised with
                    // Gson and stored under LOGGED_IN_USER, and the user type is read afterwards.
                    if (employerBE.getEntityErrors().size() == 0) {
                        String jsonString = new Gson().toJson(employerBE.getEmployer(), Employer.class);
                        Helper.addPreference("LOGGED_IN_USER", jsonString, this);
                        String userType = Helper.getUserType(this);
                        // Guest, Employee and Employer all refresh the shared menu and, when
                        // called from private notifications, reload that fragment. Any other type
                        // skips both steps but still sets the result.
                        switch (userType) {
                            case "Guest":
                                BaseActivity.getInstance().UpdateResideMenu();
                                if (mCurrentMode == CALL_FROM_PRIVATE_NOTIFICATIONS) {
                                    PrivateNotificationFragment.getInstance().ReloadPrivateNotificationFragment();
                                }
                                break;
                            case "Employee":
                                BaseActivity.getInstance().UpdateResideMenu();
                                if (mCurrentMode == CALL_FROM_PRIVATE_NOTIFICATIONS) {
                                    PrivateNotificationFragment.getInstance().ReloadPrivateNotificationFragment();
                                }
                                break;
                            case "Employer":
                                BaseActivity.getInstance().UpdateResideMenu();
                                if (mCurrentMode == CALL_FROM_PRIVATE_NOTIFICATIONS) {
                                    PrivateNotificationFragment.getInstance().ReloadPrivateNotificationFragment();
                                }
                                break;
                        }
                        // The caller tells the kinds of login apart by LOGIN_TYPE: 1 here for an
                        // employer, 2 for an employee and 3 for G2G.
                        Intent intent = new Intent();
                        intent.putExtra("LOGGED_IN_USER", employerBE.getEmployer());
                        intent.putExtra("LOGIN_TYPE", 1);
                        setResult(RESULT_OK, intent);
                        // Device registration starts before finish so it can use the newly stored
                        // login.
                        registerDevice();
                        finish();
                    } else {
                        // On entity errors only a toast is shown. The stored token and the open
                        // activity remain, so the user can submit again.
                        Toast.makeText(SecretQuestionActivity.this, "Some Error Occurred", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Mirrors the Employer case with the employee entity and LOGIN_TYPE 2.
                case "Employee":
                    EmployeeBE employeeBE = (EmployeeBE) entity;
                    if (employeeBE.getEntityErrors().size() == 0) {
                        String jsonString = new Gson().toJson(employeeBE.getEmployee(), Employee.class);
                        Helper.addPreference("LOGGED_IN_USER", jsonString, this);
                        String userType = Helper.getUserType(this);
                        switch (userType) {
                            case "Guest":
                                BaseActivity.getInstance().UpdateResideMenu();
                                if (mCurrentMode == CALL_FROM_PRIVATE_NOTIFICATIONS) {
                                    PrivateNotificationFragment.getInstance().ReloadPrivateNotificationFragment();
                                }
                                break;
                            case "Employee":
                                BaseActivity.getInstance().UpdateResideMenu();
                                if (mCurrentMode == CALL_FROM_PRIVATE_NOTIFICATIONS) {
                                    PrivateNotificationFragment.getInstance().ReloadPrivateNotificationFragment();
                                }
                                break;
                            case "Employer":
                                BaseActivity.getInstance().UpdateResideMenu();
                                if (mCurrentMode == CALL_FROM_PRIVATE_NOTIFICATIONS) {
                                    PrivateNotificationFragment.getInstance().ReloadPrivateNotificationFragment();
                                }
                                break;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("LOGGED_IN_USER", employeeBE.getEmployee());
                        intent.putExtra("LOGIN_TYPE", 2);
                        setResult(RESULT_OK, intent);
                        registerDevice();
                        finish();
                    } else {
                        Toast.makeText(SecretQuestionActivity.this, "Some Error Occurred", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else {
            Toast.makeText(SecretQuestionActivity.this, "No Response from the server", Toast.LENGTH_SHORT).show();
        }
    }

// endregion
}
