/*
 * Builds the settings screen. It reads the stored language and grayscale flag, fills the switches,
 * the text-size slider and the language label from them, and then wires every control. Grayscale
 * and language choices are written to preferences, and the app then restarts at MainActivity in a
 * cleared task, so every screen rebuilds with the new values. The notification switch saves
 * NOTIFICATION_ON at once and marks the visit as changed; onBackPressed later reports the final
 * state to the server through sendRegistrationToServer. All setup happens in initializeControls,
 * whose view lookups must come before ChangeScreenOnLanguageChange and the listeners that use
 * those views.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONObject;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.MenuItem;
import ae.gov.jalbenex.salama.fragments.WebViewDialogFragment;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;
import ae.gov.jalbenex.salama.widgets.OptionsMenu;
import ae.gov.jalbenex.salama.widgets.OptionsMenuManager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsActivity extends ToolbarActivity {

    /**
     * Preference keys. NOTIFICATION_ON holds the push switch state as a boolean, and
     * CURRENT_LANGUAGE holds a Languages constant name, which the branches below compare with
     * "English" or "Arabic" via name().
     */
    public static final String NOTIFICATION_ON = "NOTIFICATION_ON";
    public static final String CURRENT_LANGUAGE = "CURRENT_LANGUAGE";

    ImageView backBtn;
    Switch grayScaleSwtich;
    Switch notificationSwtich;
    SeekBar textSizeSeekBar;
    TextView changePasseword;
    TextView changeQuestion;
    TextView viewTutorial;

    TextView selectedLanguage;
    ImageView selectLanguage;
    /**
     * Starts as English and is overwritten in initializeControls only when the stored language
     * matches Arabic or English; setCookies uses it to choose the cookie language.
     */
    Languages mCurrentLang = Languages.English;
    TextView headingText;
    LinearLayout securityLL;


    /**
     * Filled with two entries, English first and then Arabic, in initializeControls, and handed to
     * OptionsMenuManager as the language popup.
     */
    List<MenuItem> languageList = new ArrayList<>();
    RadioGroup notiRadioGroup;
    RadioButton dailyRB;
    RadioButton weeklyRB;
    RadioButton monthlyRB;
    private OptionsMenu contextMenuView;
    /**
     * Set on any toggle of the notification switch, even one that is later toggled back to the
     * starting state; onBackPressed contacts the server only when it is true.
     */
    boolean isNotificationStatusChanged = false;
    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_settings;
    }

    @Override
    public void onBackPressed() {
        // After the screen closes, the server is told the final switch state. This needs both a
        // stored DEVICE_TOKEN and a toggle during this visit, otherwise nothing is sent. The
        // toolbar back button also passes through here.
        super.onBackPressed();
        String regid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("DEVICE_TOKEN", null);
        if (regid != null && isNotificationStatusChanged) {
            if(notificationSwtich.isChecked()) {
                sendRegistrationToServer(regid, true);
            } else {
                sendRegistrationToServer(regid, false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any use of it during the base setup already sees false.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds the push registration JSON for this device and sends it as the POST body of
     * POST_REGISTRATION_ID through BusinessProvider, with value becoming PushEnabled. The outcome
     * is only logged: the local NOTIFICATION_ON preference is not touched either way.
     */
    private void sendRegistrationToServer(String regid, Boolean value) {
        JSONObject notifObj = new JSONObject();
        // ANDROID_ID is sent as UniqueId, next to the stored token as PnsToken.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        notifObj.put("UniqueId", android_id);
        notifObj.put("PnsToken", regid);
        notifObj.put("Platform", "Android");
        notifObj.put("DeviceName", Build.MODEL);
        // SDK_INT is the numeric API level, for example 23 on API 23 devices, not a release name.
        notifObj.put("PlatformVersion", Build.VERSION.SDK_INT);
        notifObj.put("PushEnabled", value);
        notifObj.put("Manufacturer", Build.MANUFACTURER);
        notifObj.put("Model", Build.MODEL);
        // DBAction is sent as 0 on both the enable and the disable path.
        notifObj.put("DBAction", 0);

        BusinessRequestParams pack = new BusinessRequestParams();
        // The whole object travels as one serialized string under the POST_BODY key.
        pack.add(Values.ParametersKeys.POST_BODY, notifObj.toString(), false);

        BusinessRequest request = new BusinessRequest(
                BusinessServices.POST_REGISTRATION_ID, pack);

        // Attaches the shared request metadata that Helper builds from this activity.
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(this));
        // The start and progress callbacks do nothing; success and error only write a debug log
        // line.
        BusinessProvider dataManager = new BusinessProvider(request, new BusinessClient() {

            @Override
            public void onStart(BusinessRequest request) {
            }

            @Override
            public void onProgressUpdate(BusinessRequest request, int percentage) {
            }

            @Override
            public void onErrorOccurred(BusinessRequest request, String message) {
                Log.d("SecretQuestionActivity", "Error occured during register device service call ");
            }

            @Override
            public void onDataReceived(BusinessRequest request, BusinessEntity response) {
                Log.d("SecretQuestionActivity", "Device successfully registered after login");
            }

        }, Languages.English);
        dataManager.execute();
    }

        /**
         * Looks up every view, restores the saved language, grayscale and notification state into
         * the widgets, and then attaches listeners. The restoring steps come before the listeners
         * so that programmatic setChecked calls do not fire them.
         */
        @Override
    protected void initializeControls() {
        super.initializeControls();
        backBtn = (ImageView) findViewById(R.id.back_btn);
        grayScaleSwtich = (Switch) findViewById(R.id.gray_scale_switch);
        notificationSwtich = (Switch) findViewById(R.id.notification_switch);
        textSizeSeekBar = (SeekBar) findViewById(R.id.text_size_seekbar);

        changePasseword = (TextView) findViewById(R.id.change_password_tv);
        headingText = (TextView) findViewById(R.id.heading_text);
        changeQuestion = (TextView) findViewById(R.id.change_security_question_tv);

        notiRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        dailyRB = (RadioButton) findViewById(R.id.daily_radio_btn);
        weeklyRB = (RadioButton) findViewById(R.id.weekly_radio_btn);
        monthlyRB = (RadioButton) findViewById(R.id.monthly_radio_btn);




        selectLanguage = (ImageView) findViewById(R.id.select_language);
        selectedLanguage = (TextView) findViewById(R.id.selected_language);
        viewTutorial = (TextView) findViewById(R.id.view_tutorial);
        securityLL = (LinearLayout) findViewById(R.id.password_ll);

        // The stored value is read twice and compared with both names; any other value leaves
        // mCurrentLang at its English default.
        if(Helper.getPreferenceByKey(CURRENT_LANGUAGE, this).equals(Languages.Arabic.name())) {
            mCurrentLang = Languages.Arabic;
        } else if(Helper.getPreferenceByKey(CURRENT_LANGUAGE, this).equals(Languages.English.name())) {
            mCurrentLang = Languages.English;
        }

        // Must follow the language lookup above, because setCookies picks "ar" or "en" from
        // mCurrentLang.
        setCookies();


        // Grayscale mode only swaps drawables and tints. The radio-button tints need API 21
        // (LOLLIPOP), so older devices keep the default radio colors.
        if(isGrayscale) {
            grayScaleSwtich.setTrackDrawable(getResources().getDrawable(R.drawable.switch_background_states_grayscale));
            notificationSwtich.setTrackDrawable(getResources().getDrawable(R.drawable.switch_background_states_grayscale));
            textSizeSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_button_green_grayscale));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dailyRB.setButtonTintList(getResources().getColorStateList(R.color.color_button_green_tertiary_grayscale));
                weeklyRB.setButtonTintList(getResources().getColorStateList(R.color.color_button_green_tertiary_grayscale));
                monthlyRB.setButtonTintList(getResources().getColorStateList(R.color.color_button_green_tertiary_grayscale));
            }
        }

        // Set before the grayscale listener is attached further down, so this restore does not
        // trigger the restart.
        if(isGrayscale) {
            grayScaleSwtich.setChecked(true);
        }else {
            grayScaleSwtich.setChecked(false);
        }

        // Restored before the listener is attached, so loading the saved value does not set
        // isNotificationStatusChanged. With no stored value, the switch keeps its layout default.
        notificationSwtich.setChecked(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(NOTIFICATION_ON, notificationSwtich.isChecked()));
        // Each change is saved at once with apply(); the server is told only when the screen is
        // left.
        notificationSwtich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isNotificationStatusChanged = true;
                if(b) {
                    PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this)
                            .edit()
                            .putBoolean(NOTIFICATION_ON, true)
                            .apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this)
                            .edit()
                            .putBoolean(NOTIFICATION_ON, false)
                            .apply();
                }
            }
        });
        grayScaleSwtich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                // The new value is the inverse of isGrayscale, not taken from isChecked, and is
                // stored as the string "true" or "false" under ARG_GRAYSCALE. Example: opened in
                // color mode, isGrayscale is false, so "true" is stored and the restart comes up
                // in grayscale.
                if(isGrayscale) {
                    Helper.addPreference("ARG_GRAYSCALE", String.valueOf(false), SettingsActivity.this);
                } else {
                    Helper.addPreference("ARG_GRAYSCALE", String.valueOf(true), SettingsActivity.this);
                }
                // Restart the app in a fresh task so the new mode applies everywhere
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        // Guests have the password and security-question block hidden; onActivityResult shows it
        // again after a login result.
        if(Helper.getUserType(this).equals("Guest")) {
            securityLL.setVisibility(View.GONE);
        } else {
            securityLL.setVisibility(View.VISIBLE);
        }

        // Sets the heading and language label from the stored language; headingText and
        // selectedLanguage must already have been found above.
        ChangeScreenOnLanguageChange();

        // Tapping English does nothing when English is already stored. Otherwise it saves English,
        // updates the labels, closes the popup, stores null under LOGGED_IN_USER, and restarts at
        // MainActivity in a new cleared task.
        MenuItem englishMenu = new MenuItem(getResources().getString(R.string.english), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Helper.getPreferenceByKey(CURRENT_LANGUAGE, SettingsActivity.this).equals(Languages.English.name())) {
                    Helper.addPreference(CURRENT_LANGUAGE, Languages.English.name(), SettingsActivity.this);
                    selectedLanguage.setText(getResources().getString(R.string.english));
                    OptionsMenuManager.getInstance().hideContextMenu();
                    ChangeScreenOnLanguageChange();
                    Helper.addPreference("LOGGED_IN_USER", null, SettingsActivity.this);

                    Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });

        languageList.add(englishMenu);

        // The same flow as the English item, for Arabic; it is skipped when Arabic is already
        // stored.
        MenuItem arabicMenu = new MenuItem(getResources().getString(R.string.arabic), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Helper.getPreferenceByKey(CURRENT_LANGUAGE, SettingsActivity.this).equals(Languages.Arabic.name())) {
                    Helper.addPreference(CURRENT_LANGUAGE, Languages.Arabic.name(), SettingsActivity.this);
                    selectedLanguage.setText(getResources().getString(R.string.arabic));
                    OptionsMenuManager.getInstance().hideContextMenu();
                    ChangeScreenOnLanguageChange();
                    Helper.addPreference("LOGGED_IN_USER", null, SettingsActivity.this);

                    Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });

        languageList.add(arabicMenu);

        // The popup opens toward the left when English is stored and toward the right when Arabic
        // is stored; with any other stored value, the tap does nothing.
        selectLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedLanguageText = Helper.getPreferenceByKey(CURRENT_LANGUAGE, SettingsActivity.this);
                if(selectedLanguageText.equals(Languages.English.name())) {

                    OptionsMenuManager.getInstance().toggleContextMenuFromView(view, languageList, OptionsMenuManager.DIRECTION_LEFT);

                } else if(selectedLanguageText.equals(Languages.Arabic.name())) {
                    OptionsMenuManager.getInstance().toggleContextMenuFromView(view, languageList, OptionsMenuManager.DIRECTION_RIGHT);
                }
            }
        });

        // Goes through onBackPressed, so this button also sends the pending notification update.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Opens the reset-password page in a WebViewDialogFragment. The URL joins the base URL,
        // the SSO page and the reset path, and the title comes from getStringForSelectedLanguage.
        changePasseword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("ARG_TITLE", getStringForSelectedLanguage(R.string.change_password));
                bundle.putString("ARG_URL", Values.WebServices.SALAMA_BASE_URL +
                        Values.WebServices.SALAMA_SSO_HTML + Values.WebServices.SALAMA_RESET_PASSWORD);
                FragmentManager fm = getFragmentManager();
                WebViewDialogFragment fragment = WebViewDialogFragment.newInstance(bundle);
                fragment.show(fm, "fragment_web_view");
            }
        });

        // The same as the password link, but with the security-question reset path and title.
        changeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("ARG_TITLE", getStringForSelectedLanguage(R.string.change_security_question));
                bundle.putString("ARG_URL",  Values.WebServices.SALAMA_BASE_URL +
                        Values.WebServices.SALAMA_SSO_HTML + Values.WebServices.SALAMA_RESET_SECURITY_QUESTION);
                FragmentManager fm = getFragmentManager();
                WebViewDialogFragment fragment = WebViewDialogFragment.newInstance(bundle);
                fragment.show(fm, "fragment_web_view");
            }
        });
        // Only releasing the slider has an effect, and it just opens the informational dialog; the
        // progress value is never read or stored.
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                showTextSizeChangeDialogue();
            }
        });
        viewTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invokeTutorialActivity();
            }
        });
    }

    private void invokeTutorialActivity() {
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivity(intent);
    }

    /**
     * Sets the cookie for BASE_URL with "ar" when mCurrentLang is Arabic and "en" in every other
     * case.
     */
    private void setCookies() {
        initializeCookie(Values.WebServices.BASE_URL,
                 Helper.constructCookie(this,
                         mCurrentLang.equals(Languages.Arabic) ? "ar" : "en"));
    }

        /**
         * Shows a ConfirmationDialogueBox with a localized title and description, aligned right
         * for Arabic and left for English. Both buttons get labels and dismiss listeners but are
         * then hidden, so from this code the dialog can only be closed by cancelling it, which the
         * empty cancel listener accepts.
         */
        private void showTextSizeChangeDialogue() {
            final ConfirmationDialogueBox dialog = new ConfirmationDialogueBox(this);

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });

            TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialog_title_tv);
            dialogTitle.setText(getStringForSelectedLanguage(R.string.change_text_size));

            TextView confirmationTitle = (TextView)dialog.findViewById(R.id.confirmation_title);
            confirmationTitle.setText(getStringForSelectedLanguage(R.string.change_text_size_description));
        if(Helper.getPreferenceByKey(CURRENT_LANGUAGE, this).equals(Languages.Arabic.name())) {
            confirmationTitle.setGravity(Gravity.RIGHT);
        } else if(Helper.getPreferenceByKey(CURRENT_LANGUAGE, this).equals(Languages.English.name())) {
            confirmationTitle.setGravity(Gravity.LEFT);
        }
            ((Button)dialog.findViewById(R.id.yes_btn)).setText(getStringForSelectedLanguage(R.string.english).toUpperCase());
            ((Button)dialog.findViewById(R.id.no_btn)).setText(getStringForSelectedLanguage(R.string.arabic).toUpperCase());
            ((Button)dialog.findViewById(R.id.yes_btn)).setVisibility(View.GONE);
            ((Button)dialog.findViewById(R.id.no_btn)).setVisibility(View.GONE);
            (dialog.findViewById(R.id.yes_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            (dialog.findViewById(R.id.no_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        dialog.show();
    }

    /**
     * Updates the heading and language label only for English or Arabic; any other stored value
     * leaves the current text unchanged.
     */
    private void ChangeScreenOnLanguageChange() {
        String selectedLanguageText = Helper.getPreferenceByKey(CURRENT_LANGUAGE, this);
        if(selectedLanguageText.equals(Languages.English.name())) {
            headingText.setText(getResources().getString(R.string.settings));
            selectedLanguage.setText(getString(R.string.english));
        } else if(selectedLanguageText.equals(Languages.Arabic.name())) {
            headingText.setText(getResources().getString(R.string.settings_ar));
            selectedLanguage.setText(getString(R.string.arabic));

        }
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity businessEntity) {

    }

    @Override
    protected void loadData(BusinessRequestParams pack) {

    }

    @Override
    protected void populateObject() {

    }

    /**
     * No fragments are hosted on this screen, so there is no fragment map.
     */
    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    /**
     * Shows the security block again only when a non-null result comes back for
     * REQUEST_CODE_LOGIN. The resultCode is not consulted, and a null intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(null != intent) {
            if(requestCode == MainActivity.REQUEST_CODE_LOGIN) {
                if(securityLL != null) {
                    securityLL.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
