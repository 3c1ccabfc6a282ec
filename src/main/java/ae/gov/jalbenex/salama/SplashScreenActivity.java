/*
 * Runs the launch screen: an intro animation plays, then the stored interface language is read,
 * and if none is stored the user picks English or Arabic before anything else happens. Once a
 * language is set, a version-and-links request is sent with this activity as its BusinessClient,
 * so the answer comes back through onDataReceived or onErrorOccurred. A successful answer is
 * checked against the installed version code. An outdated build is sent to the Play Store;
 * otherwise the returned URLs are written into the static WebServices fields, the device is
 * registered for notifications and MainActivity replaces this screen. Failures show a dialog that
 * can retry the same request.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LauncherBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.ApplicationInitialization;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values.ParametersKeys;
import ae.gov.jalbenex.molservices.Globals.Values.WebServices;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.notifications.RegistrationIntentService;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;

public class SplashScreenActivity extends Activity implements BusinessClient {

	CircularProgressView progressView;
	/**
	 * Holds the most recently shown dialog so its button listeners can dismiss it; each call to
	 * showUpdateDialog or showApplicationInitErrorDialog replaces it.
	 */
	ConfirmationDialogueBox mDialogue;
	RelativeLayout rootLayout;
	TextView welcomeTV;
	private RelativeLayout mFirstHalfLayout, mSecondHalfLayout, mWhiteCircle;
	private ImageView mMolLogo, mGrapgh, mCirlceShadow;
	private ViewGroup languageLayout;
	private Button mEnglishButton, mArabicButton;
	/**
	 * Language name that retrieveVersion uses to pick the request language; it must hold
	 * Languages.English.name() or Languages.Arabic.name() before that call, since a null value
	 * throws there and any other value sends no request.
	 */
	String mCurrentLanguage;
	public static String APP_INSTALL = "APP_INSTALL"; // "1": means app once
														// install successfully

	private static final int SPIN_COUNT = 2;
	/**
	 * Duration of both sliding button animations, in milliseconds.
	 */
	private static final int BUTTON_ANIM_TIME_MS = 500;
	/**
	 * Counts spinMol calls and is never reset, so the logo chain runs only once per activity
	 * instance.
	 */
	int spinCount = 0;
	/**
	 * Set by the first button tap so later taps on either button are ignored, which prevents a
	 * second preference write and a duplicate request.
	 */
	private boolean mLanguageChosen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		// Find views for activity
		progressView = (CircularProgressView) findViewById(R.id.progress_view);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		welcomeTV = (TextView) findViewById(R.id.welcome_text);
		mFirstHalfLayout = (RelativeLayout) findViewById(R.id.red_bg);
		mSecondHalfLayout = (RelativeLayout) findViewById(R.id.white_bg);
		mWhiteCircle = (RelativeLayout) findViewById(R.id.logo_rl);
		mMolLogo = (ImageView) findViewById(R.id.mol_logo);
		mCirlceShadow = (ImageView) findViewById(R.id.logo_circle_shadow);
		mGrapgh = (ImageView) findViewById(R.id.graph_img);

		// Set corect welcome font
		String currLanguage = Helper.getPreferenceByKey(
				"CURRENT_LANGUAGE", this);
		// This fallback only affects the font chosen below; the preference stays unset, so
		// loadIntialsChecks still shows the language choice.
		if (currLanguage == null) {
			currLanguage = Languages.English.name();
		}
		if (currLanguage.equals(Languages.Arabic.name()))
			welcomeTV
					.setTypeface(TypeFaces.get(this, "FrutigerLTArabic-45Light.ttf"));
		else if (currLanguage.equals(Languages.English.name()))
			welcomeTV.setTypeface(TypeFaces.get(this, "Avenir-Book.ttf"));
		welcomeTV.setText(Helper.getStringForSelectedLanguage(R.string.welcome,
				this));

		// Find views for language selection
		languageLayout = (ViewGroup) findViewById(R.id.language_layout);
		mEnglishButton = (Button) findViewById(R.id.splash_english_btn);
		mEnglishButton.setTypeface(TypeFaces.get(this, "Avenir-Heavy.ttf"));
		mArabicButton = (Button) findViewById(R.id.splash_arabic_btn);
		mArabicButton
				.setTypeface(TypeFaces.get(this, "FrutigerLTArabic-75Black.ttf"));

		// Language and network checks start only from the circle's end action, so nothing is
		// requested before the intro has played.
		initiateAnimations();
	}

	private void initiateAnimations() {
		final int height = Helper.getScreenHeight(this);
		// Start offsets are one half-height above for the top half and one and a half heights
		// below for the bottom half and the circle; e.g. on a 1920 pixel screen the top starts at
		// -960 and the others at 2880, and all animate to 0.
		final int halfHeight = height / 2;

		// Translate Y pixels above the view for starting
		// the layout animation from outside the screen:
		mFirstHalfLayout.setTranslationY(-halfHeight);
		mSecondHalfLayout.setTranslationY(halfHeight + height);
		mWhiteCircle.setAlpha(0);
		mCirlceShadow.setAlpha(0);
		mGrapgh.setAlpha(0);
		mWhiteCircle.setTranslationY(halfHeight + height);
		mMolLogo.setScaleX(0);

		// No duration is set here, so the animator's default duration applies to the top half.
		mFirstHalfLayout.animate().setStartDelay(200)
				.translationY(0).setInterpolator(new OvershootInterpolator());

		mSecondHalfLayout.animate().setStartDelay(300).setDuration(500)
				.translationY(0).setInterpolator(new OvershootInterpolator());

		// The circle starts 500 ms in, after both halves have begun, and its end action chains the
		// remaining steps.
		mWhiteCircle.animate().setStartDelay(500).setDuration(800).alpha(1)
				.setInterpolator(new OvershootInterpolator()).translationY(0)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						mCirlceShadow.animate().setDuration(500).alpha(1);
						mGrapgh.animate().setDuration(500).alpha(1);
						// The language check below starts at the same time as the logo growth, not
						// after it.
						spinMol(true);
						loadIntialsChecks();
					}
				});
	}

	private void spinMol(final boolean scaleUp) {
		// With SPIN_COUNT 2, the first call makes spinCount 1 and scales the logo to full width
		// over 400 ms; its end action calls spinMol(false), spinCount becomes 2, the check fails
		// and the chain stops, leaving scaleX at 1.
		spinCount++;
		if (spinCount != SPIN_COUNT) {
			// this will call on loop
			if (scaleUp) {
				mMolLogo.animate().scaleX(1)
						.setInterpolator(new AccelerateDecelerateInterpolator())
						.setDuration(400).withEndAction(new Runnable() {
							@Override
							public void run() {
								spinMol(false);
							}
						});
			} else {
				mMolLogo.animate().scaleX(0)
						.setInterpolator(new DecelerateInterpolator())
						.setDuration(2000).withEndAction(new Runnable() {
							@Override
							public void run() {
								spinMol(true);
							}
						});
			}
		}
	}

	private void hideNavigationBar() {
		View decorView = getWindow().getDecorView();
		// Only the fullscreen flag is passed, so any other system UI flags set earlier are
		// cleared.
		int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
	}

	/**
	 * This method using to check if language selected for first time or not
	 */
	private void loadIntialsChecks() {
		// Check if current language is available
		mCurrentLanguage = Helper.getPreferenceByKey(
				"CURRENT_LANGUAGE", this);

		// If language not found show layout for language selection
		if (mCurrentLanguage != null) {
			retrieveVersion();
		} else {
			showLanguageLayout();
		}
	}

	/**
	 * Slides the view in from 1000 pixels to the right. It is made visible first so it shows
	 * during the slide, and fillAfter keeps it at the end position. Used for the Arabic button.
	 */
	public void animateInFromRight(View v) {
		TranslateAnimation animate = new TranslateAnimation(1000, 0, 0, 0);
		animate.setDuration(BUTTON_ANIM_TIME_MS);
		animate.setFillAfter(true);
		v.setVisibility(View.VISIBLE);
		v.startAnimation(animate);
	}

	/**
	 * Mirror of animateInFromRight that starts 1000 pixels to the left; used for the English
	 * button.
	 */
	public void animateInFromLeft(View v) {
		TranslateAnimation animate = new TranslateAnimation(-1000, 0, 0, 0);
		animate.setDuration(BUTTON_ANIM_TIME_MS);
		animate.setFillAfter(true);
		v.setVisibility(View.VISIBLE);
		v.startAnimation(animate);
	}

	private void retrieveVersion() {
		// Set version for parameter
		progressView.setVisibility(View.VISIBLE);
		// The spinner keeps running until onDataReceived or onErrorOccurred hides it.
		progressView.startAnimation();
		BusinessRequestParams parameters = new BusinessRequestParams();
		parameters.add(ParametersKeys.APPLICATION_ID, "2", true);
		BusinessRequest businessRequest = new BusinessRequest(
				BusinessServices.GET_VERSION_AND_LINKS, parameters);
		// The access token is read from preferences on every call, so a retry picks up any newer
		// stored value.
		businessRequest.setAccessToken(Helper
				.getPreferenceByKey(
						"ACCESS_TOKEN",
						this));
		// Only these two names send a request, each with the matching Languages value; with any
		// other non-null name the spinner stays and no callback follows.
		if (mCurrentLanguage.equals(Languages.Arabic.name())) {
			BusinessProvider businessProvider = new BusinessProvider(
					businessRequest, this, Languages.Arabic);
			businessProvider.execute();
		} else if (mCurrentLanguage.equals(Languages.English.name())) {
			BusinessProvider businessProvider = new BusinessProvider(
					businessRequest, this, Languages.English);
			businessProvider.execute();
		}

	}

	/**
	 * This method using to show LANGUAGE Layout
	 */
	private void showLanguageLayout() {
		languageLayout.setVisibility(View.VISIBLE);
		animateInFromLeft(mEnglishButton);
		animateInFromRight(mArabicButton);
		mEnglishButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against a second tap on either button once a choice is in progress.
				if (mLanguageChosen)
					return;
				mLanguageChosen = true;
				getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				// The choice is saved before the request, so on a later launch loadIntialsChecks
				// goes straight to retrieveVersion.
				Helper.addPreference(
						"CURRENT_LANGUAGE",
						Languages.English.name(), SplashScreenActivity.this);
				mCurrentLanguage = Languages.English.name();
				retrieveVersion();
			}
		});
		mArabicButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLanguageChosen)
					return;
				mLanguageChosen = true;
				Helper.addPreference(
						"CURRENT_LANGUAGE",
						Languages.Arabic.name(), SplashScreenActivity.this);
				mCurrentLanguage = Languages.Arabic.name();
				retrieveVersion();
			}
		});
	}

	/**
	 * Dialog form of the language choice: yes stores English and no stores Arabic. Back, outside
	 * touches and the hidden close icon cannot dismiss it, so one of the two buttons must be used.
	 * Each button then starts retrieveVersion like the on-screen buttons, but without the
	 * mLanguageChosen guard.
	 */
	private void showLanguageDialogue() {

		final Dialog dialog = new ConfirmationDialogueBox(this);
		dialog.setCanceledOnTouchOutside(false);
		ImageView closeImg = (ImageView) dialog
				.findViewById(R.id.dialog_close_iv);
		closeImg.setVisibility(View.GONE);
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		((TextView) dialog.findViewById(R.id.dialog_title_tv))
				.setText(getResources().getString(R.string.select_language));
		((TextView) dialog.findViewById(R.id.confirmation_title))
				.setVisibility(View.GONE);

		((Button) dialog.findViewById(R.id.yes_btn)).setText(getString(
				R.string.english).toUpperCase());
		((Button) dialog.findViewById(R.id.no_btn)).setText(
				getString(R.string.arabic).toUpperCase());
		((Button) dialog.findViewById(R.id.yes_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Helper.addPreference(
								"CURRENT_LANGUAGE",
								Languages.English.name(),
								SplashScreenActivity.this);
						mCurrentLanguage = Languages.English.name();
						// Application initialization
						retrieveVersion();
					}
				});
		((Button) dialog.findViewById(R.id.no_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Helper.addPreference(
								"CURRENT_LANGUAGE",
								Languages.Arabic.name(),
								SplashScreenActivity.this);
						mCurrentLanguage = Languages.Arabic.name();
						// Application initialization
						retrieveVersion();
					}
				});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * This method will enters the customer in the system
	 * 
	 */
	private void enterInApplication() {
		// Records a completed start-up under APP_INSTALL before MainActivity opens.
		Helper.addPreference(APP_INSTALL, "1", this);
		Intent mainIntent = new Intent(this, MainActivity.class);
		startActivity(mainIntent);
		// Finishing removes the splash from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}

	/**
	 * Starts RegistrationIntentService with a plain intent; it runs as its own service while this
	 * activity finishes.
	 */
	private void registerDevice() {
		Intent intent = new Intent(this, RegistrationIntentService.class);
		startService(intent);
	}

	private void initializeControls() {

	}

	/**
	 * Reached only after checkVersion accepts the version; registration is started before the
	 * switch to MainActivity.
	 */
	private void initializeApplication() {
		// Register device for push notification
		registerDevice();

		enterInApplication();
	}

	@Override
	public void onStart(BusinessRequest request) {

	}

	@Override
	public void onErrorOccurred(BusinessRequest request, String messageKey) {
		// The spinner is hidden before the dialog opens, so that a retry through retrieveVersion
		// can show it again.
		progressView.setVisibility(View.GONE);
		showApplicationInitErrorDialog();
	}

	@Override
	public void onProgressUpdate(BusinessRequest request, int percentage) {

	}

	@Override
	public void onDataReceived(BusinessRequest request, BusinessEntity result) {
		progressView.setVisibility(View.GONE);

		checkVersion(result);
	}

	/**
	 * Method used to check the version and launch application of required
	 */
	private void checkVersion(BusinessEntity result) {
		if (result != null) {
			// Assumes the response to GET_VERSION_AND_LINKS is a LauncherBE; any other
			// BusinessEntity type throws ClassCastException here.
			LauncherBE launcherBE = (LauncherBE) result;
			if (launcherBE != null) {
				// When the response has no initialization block, no branch runs: the spinner is
				// already hidden and no dialog appears.
				if (launcherBE.getApplicationInitialization() != null) {
					ApplicationInitialization applicationInitialization = launcherBE
							.getApplicationInitialization();
					PackageInfo pInfo;
					try {
						pInfo = getPackageManager().getPackageInfo(
								getPackageName(), 0);
						int versionCode = pInfo.versionCode;
						String minimumVersionCodeStr = applicationInitialization
								.getMinimumAndroidSupportedVersion();
						// Example: an installed versionCode of 14 with minimum "15" gives 14 < 15
						// and the update dialog; a minimum of "14" or "12" applies the links and
						// enters the app; a null or non-numeric minimum also shows the update
						// dialog.
						if (tryParseInt(minimumVersionCodeStr)) {
							int minimumVersionCode = Integer
									.parseInt(minimumVersionCodeStr);
							if (versionCode < minimumVersionCode) {
								showUpdateDialog();
							} else {
								updateApplicationLinks(launcherBE);
								initializeApplication();
							}
						} else {
							showUpdateDialog();
						}

					} catch (NameNotFoundException e) {
						// The exception is only printed, and no dialog or retry follows.
						e.printStackTrace();
					}

				}

			} else {
				showApplicationInitErrorDialog();
			}
		} else {
			showApplicationInitErrorDialog();
		}
	}

	/**
	 * Method used to convert string is number or not
	 */
	boolean tryParseInt(String versionStr) {
		// Returns true only when Integer.parseInt accepts the whole string, such as "15" or "-3";
		// null, "", " 15" and "1.5" throw NumberFormatException, so the result stays false.
		boolean flag = false;
		try {
			Integer.parseInt(versionStr);
			flag = true;
		} catch (NumberFormatException e) {
		}
		return flag;
	}

	/**
	 * Method used to update the environment links in shared application
	 */
	private void updateApplicationLinks(LauncherBE launcherBE) {
		// Update shared application object
		MolApplication molApplication = (MolApplication) getApplication();
		// The full response is kept on the application object here and, at the end of this method,
		// also saved with Gson as JSON under KEY_APPLICATION_LINKS.
		molApplication.setLauncherBE(launcherBE);

		// Update the common links
		// Base URL for server APIs
		WebServices.BASE_URL = launcherBE.getSalamaBaseURL();

		// Base path for Salama
		WebServices.SALAMA_BASE_URL = "";

		// Service URL for Salama
		WebServices.SALAMA_SERVICE_URL = launcherBE.getSalamaServiceURL();

		// Service URL for MOL
		WebServices.MOL_SERVICE_URL = launcherBE.getMolServiceURL();

		// Service URL for common/notification service
		WebServices.SALAMA_COMMON_SERVICE_URL = launcherBE.getCommonServiceURL();

		// Service URL for SSO for authorization
		WebServices.SALAMA_SSO_URL = launcherBE.getSSOURL()
				+ WebServices.CONNECT;

		// HTML URL
		WebServices.SALAMA_HTML_URL = launcherBE.getHTMLURL();

		// Appliction Specific links
		WebServices.SALAMA_VIRTUAL_JOB_URL = launcherBE.getVirtualJobURL();
		WebServices.SALAMA_DISABILITY_CALC_URL = launcherBE
				.getDisabilityCalcURL();
		WebServices.SALAMA_COMMON_HTML_URL = launcherBE.getCommonHTMLURL();
		WebServices.SALAMA_FACEBOOK_URL = launcherBE.getFacebookURL();
		WebServices.SALAMA_TWITTER_URL = launcherBE.getTwitterURL();
		WebServices.SALAMA_INSTAGRAM_URL = launcherBE.getInstagramURL();
		WebServices.SALAMA_GOOGLE_PLUS_URL = launcherBE.getGooglePlusURL();
		WebServices.SALAMA_EMAIL = launcherBE.getEmail();
		WebServices.SALAMA_SSO_HTML = launcherBE.getSSOHTML();
		WebServices.SALAMA_TASHEEL_URL = launcherBE.getSalamaTasheelURL();
		WebServices.SALAMA_INJURY_SERVICE_CARD_URL = launcherBE.getSalamaInjuryServiceCardURL();

		// Initialize the Sub-URLs
		WebServices.ENDPOINT_LOCAL_G2G = WebServices.SALAMA_BASE_URL
				+ WebServices.MOL_SERVICE_URL + WebServices.API
				+ WebServices.G2G;
		// These endpoints must be built after the fields above, since they read their current
		// values. SALAMA_BASE_URL was just set to empty, so each starts directly with its service
		// URL; e.g. this one is MOL_SERVICE_URL + API, the same string as ENDPOINT_LOCAL_MOL.
		// BASE_URL enters none of them.
		WebServices.ENDPOINT_LOCAL_TEST = WebServices.SALAMA_BASE_URL
				+ WebServices.MOL_SERVICE_URL + WebServices.API;
		WebServices.ENDPOINT_LOCAL_MOL = WebServices.SALAMA_BASE_URL
				+ WebServices.MOL_SERVICE_URL + WebServices.API;
		WebServices.ENDPOINT_LOCAL_SALAMA = WebServices.SALAMA_BASE_URL
				+ WebServices.SALAMA_SERVICE_URL + WebServices.API;
		WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = WebServices.SALAMA_BASE_URL
				+ WebServices.SALAMA_COMMON_SERVICE_URL + WebServices.API;
		// SALAMA_SSO_URL already ends with CONNECT, so this endpoint is the SSO URL followed by
		// CONNECT.
		WebServices.ENDPOINT_LOCAL_SSO = WebServices.SALAMA_BASE_URL
				+ WebServices.SALAMA_SSO_URL;

		// Save returned links to local application preferences
		Helper.addPreference(
				"KEY_APPLICATION_LINKS",
				new Gson().toJson(launcherBE,
						LauncherBE.class), this);
	}

	/**
	 * Method to show the update dialog to user
	 */
	private void showUpdateDialog() {
		if (this != null) {
			// Both listeners passed here act the same way: dismiss, finish the splash and open the
			// store, so this build never continues into the app.
			mDialogue = Helper.showDialouge(this, Helper
					.getStringForSelectedLanguage(R.string.update_application,
							this), Helper.getStringForSelectedLanguage(
					R.string.update_application_message, this), Helper
					.getStringForSelectedLanguage(R.string.ok, this), true,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// dismiss the dialog
							mDialogue.dismiss();
							// finish only schedules the close, so invokePlaystore can still start
							// the store activity right after it.
							SplashScreenActivity.this.finish();
							invokePlaystore();
						}
					}, Helper.getStringForSelectedLanguage(R.string.cancel,
							this), false, null, null, new OnClickListener() {

						@Override
						public void onClick(View v) {
							// dismiss the dialog
							mDialogue.dismiss();
							SplashScreenActivity.this.finish();
							invokePlaystore();
						}
					});
		}
	}
	
	/**
	 * Method used to invoke the google play store
	 */
	private void invokePlaystore() {
		final String appPackageName = this.getPackageName();
		try {
		    // The market scheme opens the Play Store app. If no activity handles it,
		    // ActivityNotFoundException falls back to the same page over https, opened in a
		    // browser.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	/**
	 * Method to show error dialog to user for any application initialization
	 * errors
	 */
	private void showApplicationInitErrorDialog() {
		if (this != null) {
			// The listener after the exit text and the final listener close the splash. The
			// listener after the retry text and the cancel listener both dismiss and resend the
			// version request, which shows the spinner again.
			mDialogue = Helper.showDialouge(this, Helper
					.getStringForSelectedLanguage(R.string.sync_error, this),
					Helper.getStringForSelectedLanguage(
							R.string.sync_error_message, this), Helper
							.getStringForSelectedLanguage(R.string.exit, this),
					true, new OnClickListener() {

						@Override
						public void onClick(View v) {
							// dismiss the dialog
							mDialogue.dismiss();
							SplashScreenActivity.this.finish();
						}
					}, Helper.getStringForSelectedLanguage(R.string.retry, this),
					true, new OnClickListener() {

						@Override
						public void onClick(View v) {
							// dismiss the dialog
							mDialogue.dismiss();
							retrieveVersion();
						}
					}, new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							mDialogue.dismiss();
							retrieveVersion();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialogue.dismiss();
							SplashScreenActivity.this.finish();
						}
					});
		}
	}
}
