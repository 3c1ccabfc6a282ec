/*
 * The views are set up in initializeControls and wired in attachListeners; onCreate turns the
 * pager off before the base class's onCreate runs. A tap on log-in checks both fields and then has
 * requestLogin post a password grant through LoginHandler. LoginHandler hands a SecretQuestion
 * reply to a callback, which first resets the progress view and the button, and then uses the
 * error description to choose between the secret-question screen and a toast. The question screen
 * gets the credentials, the remember-me choice and the caller's CALL_FROM value, and
 * onActivityResult passes its result on to this screen's caller.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.ErrorMessages;
import ae.gov.jalbenex.salama.entities.SecretQuestion;
import ae.gov.jalbenex.salama.entities.TokenRequest;
import ae.gov.jalbenex.salama.handlers.LoginHandler;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;

/**
 * Log-in screen: user name, password and remember-me. The user name and password go to the token
 * endpoint; the reply asks for the secret question (code 6), which SecretQuestionActivity takes
 * from there. Its result (LOGGED_IN_USER, LOGIN_TYPE) is handed back to this screen's caller.
 */
public class LoginActivity extends ToolbarActivity {

    /**
     * These reuse SecretQuestionActivity's key and value, so a caller can pass the same extra to
     * either screen; askSecretQuestion copies the value across.
     */
    public static String CALL_FROM = SecretQuestionActivity.CALL_FROM;
    public static int CALL_FROM_PRIVATE_NOTIFICATIONS = SecretQuestionActivity.CALL_FROM_PRIVATE_NOTIFICATIONS;
    /**
     * onActivityResult checks for this code before it forwards a result.
     */
    private static final int REQUEST_CODE_SECRET_QUESTION = 1;

    private EditText mUserNameText;
    private EditText mPasswordText;
    private CheckBox mRememberMe;
    private Button mLoginButton;
    private CircularProgressView mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that it is already false while the base class's onCreate
        // runs.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        mUserNameText = (EditText) findViewById(R.id.user_name_et);
        mPasswordText = (EditText) findViewById(R.id.password_et);
        mRememberMe = (CheckBox) findViewById(R.id.remember_me_cb);
        mLoginButton = (Button) findViewById(R.id.login_btn);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        // Stays hidden until a log-in request is running.
        mProgressView.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.heading_text)).setText(getStringForSelectedLanguage(R.string.login));
        mUserNameText.setHint(getStringForSelectedLanguage(R.string.user_name));
        mPasswordText.setHint(getStringForSelectedLanguage(R.string.password));
        mRememberMe.setText(getStringForSelectedLanguage(R.string.remember_me));
        mLoginButton.setText(getStringForSelectedLanguage(R.string.login));

        // A remembered user finds the user name filled in.
        if ("REMEMBER_YES".equals(Helper.getPreferenceByKey("REMEMBER_USER", this))) {
            mUserNameText.setText(Helper.getPreferenceByKey("USER_NAME", this));
            mRememberMe.setChecked(true);
        }
    }

    @Override
    protected void attachListeners() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; only the back and log-in buttons are handled here.
        super.onClick(v);
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.login_btn) {
            // Only the user name is trimmed; the password is sent exactly as typed. "  user1 "
            // becomes "user1", while a password of a single space passes the empty check and is
            // sent.
            String userName = mUserNameText.getText().toString().trim();
            String password = mPasswordText.getText().toString();
            if (userName.equals("") || password.equals("")) {
                showMessage(R.string.enter_user_name_password);
            } else {
                requestLogin(userName, password);
            }
        }
    }

    private void requestLogin(final String userName, final String password) {
        // Showing progress and disabling the button stop a second tap from starting a parallel
        // request; the callback undoes both before it looks at the reply.
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();
        mLoginButton.setEnabled(false);

        // setResponseType has the reply parsed as SecretQuestion, whose error description decides
        // the next step.
        TokenRequest tokenRequest = new TokenRequest.Builder()
                .setGrantType("password")
                .setUsername(userName)
                .setPassword(password)
                .setScope("molapi")
                .setApi("/token")
                .setResponseType(SecretQuestion.class)
                .buildTokenRequest();

        // Passed to LoginHandler; any setting for which Helper.isArabic is false gets English.
        Languages language = Helper.isArabic(this) ? Languages.Arabic : Languages.English;

        new LoginHandler<>(new ValueCallback<SecretQuestion>() {
            @Override
            public void onReceiveValue(SecretQuestion reply) {
                mProgressView.setVisibility(View.GONE);
                mLoginButton.setEnabled(true);
                // A null reply is treated as no answer from the server.
                if (reply == null) {
                    showMessage(R.string.no_response_from_server);
                } else if (reply.getErrorDescription() == ErrorMessages.MISSING_QUESTION) {
                    askSecretQuestion(reply, userName, password);
                } else if (reply.getErrorDescription() == ErrorMessages.MISSING_USER_NAME_OR_PASSWORD) {
                    showMessage(R.string.enter_user_name_password);
                } else if (reply.getErrorDescription() == ErrorMessages.INVALID_USER_NAME_OR_PASSWORD) {
                    showMessage(R.string.invalid_user_name_password);
                } else if (reply.getErrorDescription() == ErrorMessages.USER_IS_LOCKED) {
                    showMessage(R.string.user_is_locked);
                } else {
                    showMessage(R.string.web_service_error);
                }
            }
        }, language).execute(tokenRequest);
    }

    private void askSecretQuestion(SecretQuestion reply, String userName, String password) {
        Intent intent = new Intent(this, SecretQuestionActivity.class);
        intent.putExtra(SecretQuestionActivity.ARG_QUESTION, reply.getQuestion());
        intent.putExtra(SecretQuestionActivity.ARG_QUESTION_ID, reply.getQuestionId());
        intent.putExtra(SecretQuestionActivity.ARG_USERNAME, userName);
        intent.putExtra(SecretQuestionActivity.ARG_PASSWORD, password);
        // Remember-me travels as the same REMEMBER_YES/REMEMBER_NO strings that initializeControls
        // compares with the REMEMBER_USER preference.
        intent.putExtra(SecretQuestionActivity.ARG_REMEMBER_ME, mRememberMe.isChecked() ? "REMEMBER_YES" : "REMEMBER_NO");
        // -1 is passed on when this screen's own caller set no CALL_FROM extra.
        intent.putExtra(SecretQuestionActivity.CALL_FROM, getIntent().getIntExtra(CALL_FROM, -1));
        startActivityForResult(intent, REQUEST_CODE_SECRET_QUESTION);
    }

    /**
     * A logged-in user (the secret question's result) goes back to the caller; closing the
     * question leaves the log-in open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, as when the question screen is closed with back, keeps this screen open; any
        // result with data, whatever its code, is passed on unchanged and this screen closes.
        if (requestCode == REQUEST_CODE_SECRET_QUESTION && data != null) {
            setResult(resultCode, data);
            finish();
        }
    }

    private void showMessage(int resId) {
        // Toasts use getStringForSelectedLanguage, so they match the language of the labels set in
        // initializeControls.
        Toast.makeText(this, getStringForSelectedLanguage(resId), Toast.LENGTH_SHORT).show();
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
