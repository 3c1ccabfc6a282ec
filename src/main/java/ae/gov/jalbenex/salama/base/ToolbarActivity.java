/*
 * An abstract base screen that adds a shared toolbar on top of ViewPagerActivity: a search box, a
 * call button, a menu button, a notifications badge and optional sliding tabs, plus an optional
 * circular reveal on entry. initializeControls binds the toolbar views, which must sit under
 * R.id.tool_bar, then builds tabs when drawPager is set and schedules the toolbar animations. The
 * badge total is kept in the NOTIFICATIONS_COUNT and PRIVATE_NOTIFICATIONS_COUNT preferences.
 * UpdateNotificationsCount sums them and updateNotificationCount draws the result; this happens on
 * resume and on local broadcasts received between onResume and onPause. onResume also rewrites the
 * static endpoint URLs in Values.WebServices from the application's launcher data, or from cached
 * JSON when that data has no service URL. showErrorView swaps the subclass content view for an
 * error layout, or asks for a new login when the key is UNAUTHORIZED.
 */
package ae.gov.jalbenex.salama.base;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LauncherBE;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.MainActivity;
import ae.gov.jalbenex.salama.MolApplication;
import ae.gov.jalbenex.salama.NotificationsActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.callbacks.OnFragmentInteractionListener;
import ae.gov.jalbenex.salama.callbacks.RefreshableFragment;
import ae.gov.jalbenex.salama.helpers.AnimationHelpers;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;
import ae.gov.jalbenex.salama.widgets.RevealBackgroundView;
import ae.gov.jalbenex.salama.widgets.SlidingTabLayout;

import android.annotation.TargetApi;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.special.ResideMenu.ResideMenu;

/**
 * Subclasses must supply getToolbarTitle. They must also override getLayoutContentView when the
 * layout has a reveal background or when showErrorView should draw anything, because the default
 * returns null.
 */
public abstract class ToolbarActivity extends ViewPagerActivity implements View.OnClickListener, OnFragmentInteractionListener, RevealBackgroundView.OnStateChangeListener {
    private static final String tag = "ToolbarActivity";
    /**
     * Intent extra key for an int array {x, y} giving the reveal origin. When the extra is absent,
     * the origin is the left edge at action-bar height.
     */
    protected static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";
    /**
     * Used as the request name on the notification-count BusinessRequest built in
     * getNotificationsInfo.
     */
    public static String GET_NOTIFICATION_COUNT = "GET_NOTIFICATION_COUNT";
    protected ImageButton mSearchButton;
    protected ImageButton mSearchBoxClearButton;
    protected ImageButton mSearchBoxSearchButton;
    protected EditText mSearchBoxText;
    protected ImageButton mMenuButton;
    /**
     * Set by the broadcast receiver so that updateNotificationCount takes the shrink-and-regrow
     * path. That path's end action clears it again.
     */
    protected boolean isGcmNotified = false;
    protected RelativeLayout mNotificationLayout;
    protected Toolbar mToolbar;
    private ConfirmationDialogueBox mDialogue;
    protected SlidingTabLayout mTabs;
    RelativeLayout mSearchBox;
    RelativeLayout mMenuItems;
    protected TextView mNotificationsCount;
    protected Button mCallBtn;
    /**
     * When true, onResume requests fresh counts from the server before redrawing the badge. This
     * class only initialises it to false, so subclasses decide when to set it.
     */
    protected boolean mNotificationUpdateRequired = false;
    /**
     * Overwritten from the CURRENT_LANGUAGE preference in initializeControls. getNotificationsInfo
     * compares it to choose the provider language.
     */
    protected String mCurrentLanguage = Languages.English.name();
    /**
     * Written by getActionBarSize. startAnimation calls that method first so the cached value is
     * current before it reads it.
     */
    private int mActionBarSize = 0;
    /**
     * Read in initializeControls on API 21 and later. A subclass must set it before that call to
     * get the circular toolbar reveal.
     */
    protected boolean shouldAnimateToolbar = false;
    protected RevealBackgroundView mRevealBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize the reveal effect

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // The reveal background is looked up only on API 21 and later. On older versions
            // mRevealBackground stays null and no state listener is registered with it.
            animateScreenInit(savedInstanceState);
        }
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (mToolbar == null) {
            throw new IllegalArgumentException("ToolbarActivity| toolbar with layout id tool_bar is missing from the layout");
        }
        mToolbar.setVisibility(View.VISIBLE);

        mMenuButton = (ImageButton) mToolbar.findViewById(R.id.action_bar_menu_button);
        mNotificationLayout = (RelativeLayout) mToolbar.findViewById(R.id.action_bar_notification_layout);
        mSearchButton = (ImageButton) mToolbar.findViewById(R.id.action_bar_search_button);
        mSearchBox = (RelativeLayout) mToolbar.findViewById(R.id.search_box);
        mCallBtn = (Button) mToolbar.findViewById(R.id.call_btn);
        mSearchBoxText = (EditText) mToolbar.findViewById(R.id.search_box_text);
        mSearchBoxClearButton = (ImageButton) mToolbar.findViewById(R.id.search_box_clear_btn);
        mSearchBoxSearchButton = (ImageButton) mToolbar.findViewById(R.id.search_box_search_btn);
        mNotificationsCount = (TextView) mToolbar.findViewById(R.id.notifications_count);
        // The search box starts hidden and only appears through animateSearchBoxIn, which is
        // triggered by the search button.
        mSearchBox.setVisibility(View.INVISIBLE);
        mMenuItems = (RelativeLayout) mToolbar.findViewById(R.id.menu_items);

        mSearchButton.setOnClickListener(this);
        mCallBtn.setOnClickListener(this);
        mSearchBoxClearButton.setOnClickListener(this);
        mSearchBoxSearchButton.setOnClickListener(this);
        mMenuButton.setOnClickListener(this);
        mNotificationLayout.setOnClickListener(this);
        mSearchButton.setVisibility(View.GONE);

        // Cached for getNotificationsInfo. The typeface choices below and in other methods read
        // the preference again each time instead of using this field.
        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", this);

        if (isGrayscale) {
            convertToolbarToGray();
        }

        // Only the IME search action is consumed, and it passes the trimmed text. Returning false
        // for other actions lets the editor apply its default handling.
        mSearchBoxText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch(mSearchBoxText.getText().toString().trim());
                    handled = true;
                }
                return handled;
            }
        });

        // A language value that is neither Arabic nor English matches no branch, and the three
        // views keep their default typefaces.
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {
            setTypeFaceAr(mCallBtn);
            setTypeFaceAr(mSearchBoxText);
            setTypeFaceAr(mNotificationsCount);
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())) {
            setTypeFaceEn(mCallBtn);
            setTypeFaceEn(mSearchBoxText);
            setTypeFaceEn(mNotificationsCount);
        }

        // getToolbarTitle returns a string resource id, which is passed straight to setTitle.
        mToolbar.setTitle(getToolbarTitle());
        setSupportActionBar(mToolbar);
        // Draws the badge from the stored preference counts only; no server request is made here.
        UpdateNotificationsCount();

        // drawPager comes from the base class. When it is set, constructTabs throws if the layout
        // has no R.id.tabs view.
        if (drawPager) {
            initTabs();
        }

        // On API 21 and later, animateToolbar always registers a one-shot layout listener. The
        // flag only decides whether the circular reveal plays; the button slide-in in
        // startAnimation runs in both cases. Below API 21, neither runs.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            if (shouldAnimateToolbar) {
                animateToolbar(true);
            } else {
                animateToolbar(false);
            }
        }

        // These are hidden after all setup, so the toolbar shows only the title and call button
        // unless a subclass makes them visible again. Their click listeners stay registered.
        mMenuButton.setVisibility(View.GONE);
        mNotificationLayout.setVisibility(View.GONE);
    }

    /**
     * The reveal view is optional. Layouts without R.id.reveal_background simply skip the reveal.
     */
    private void animateScreenInit(Bundle savedInstanceState) {
        mRevealBackground = (RevealBackgroundView) findViewById(R.id.reveal_background);
        if(mRevealBackground != null) {
            setupRevealBackground(savedInstanceState);
        }
    }

    /**
     * Only a ColorDrawable background can be recoloured, since its colour is read and replaced by
     * its grey version. Other background types are left as they are. Each child of the
     * notification layout and both buttons then go through setGrayscale.
     */
    private void convertToolbarToGray() {
        Drawable background = mToolbar.getBackground();
        if(background != null  && background instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) background;
            int currentColor = colorDrawable.getColor();
            mToolbar.setBackgroundColor(Helper.getGreyVersionForColor(currentColor));
        }
        for(int i = 0; i< mNotificationLayout.getChildCount(); i++) {
            View view = mNotificationLayout.getChildAt(i);
            setGrayscale(view);
        }
        setGrayscale(mCallBtn);
        setGrayscale(mMenuButton);
    }

    /**
     * On first creation the reveal waits for the pre-draw pass so that the view has a size. The
     * listener removes itself, so the reveal starts only once, and returning true lets that frame
     * draw. When the activity is recreated from saved state, the view jumps straight to its
     * finished frame and no animation runs.
     */
    private void setupRevealBackground(Bundle savedInstanceState) {
        mRevealBackground.setOnStateChangeListener(this);
        if (savedInstanceState == null) {
            final int[] startingLocation;

            if(getIntent().getIntArrayExtra(ARG_REVEAL_START_LOCATION) != null) {
                startingLocation = getIntent().getIntArrayExtra(ARG_REVEAL_START_LOCATION);
            }
            else {
                // Take the whole header height as the reveal location
                startingLocation = new int []{0, getActionBarSize()};
            }
            // The chosen array is copied into a final local so that the anonymous pre-draw
            // listener can capture it.
            final int []finalStartingLocation = startingLocation;
            mRevealBackground.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            mRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                            mRevealBackground.setFillPaintColor(getResources().getColor(R.color.color_image_border_gray));
                            mRevealBackground.startFromLocation(finalStartingLocation);
                            return true;
                        }
                    });
        } else {
            mRevealBackground.setToFinishedFrame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGcmNotificationReceived);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The links are refreshed first, so the static endpoint values are up to date before any
        // notification request is built below.
        updateApplicationLinks();
        if(mNotificationUpdateRequired){
            getNotificationsInfo();
        }
        // The badge is redrawn from the stored counts whether or not a server request was just
        // sent.
        UpdateNotificationsCount();
        // Only local broadcasts carrying this exact action string reach onGcmNotificationReceived.
        IntentFilter intentFilter = new IntentFilter("ACTION_NOTIFICATION_RECEIVED");
        LocalBroadcastManager.getInstance(this).registerReceiver(onGcmNotificationReceived, intentFilter);
    }

    public void getNotificationsInfo(){

        // Nothing is requested unless the concrete subclass implements BusinessClient, because the
        // provider delivers its result to this activity as that client. The request carries the
        // request-param info and access token from Helper.
        if (this instanceof BusinessClient) {
            BusinessRequestParams requestParams = new BusinessRequestParams();
            BusinessRequest request = new BusinessRequest(BusinessServices.GET_NOTIFICATION_COUNTS, requestParams);
            request.setxRequestParamInfo(Helper.constructRequestParamInfo(this));
            request.setAccessToken(Helper.getAccessToken(this));
            request.setName(GET_NOTIFICATION_COUNT);
            BusinessProvider dataManager;
            // Any language other than Arabic, including one never set from preferences, falls back
            // to English.
            if (mCurrentLanguage.equals(Languages.Arabic.name())) {
                dataManager = new BusinessProvider(request, (BusinessClient) this, Languages.Arabic);
            } else {
                dataManager = new BusinessProvider(request, (BusinessClient) this, Languages.English);
            }
            dataManager.execute();
        }
    }

    /**
     * Copies every URL from the application's LauncherBE into the static Values.WebServices
     * fields, but only when the launcher exists and has a non-empty service URL. Otherwise it
     * falls back to the cached JSON.
     */
    private void updateApplicationLinks() {

        MolApplication molApplication = (MolApplication) getApplication();
        LauncherBE launcherBE = molApplication.getLauncherBE();

        if (launcherBE != null && launcherBE.getSalamaServiceURL() != null && launcherBE.getSalamaServiceURL().length() > 0) {
            Values.WebServices.BASE_URL = launcherBE.getSalamaBaseURL();
            Values.WebServices.SALAMA_BASE_URL = "";
            Values.WebServices.SALAMA_SERVICE_URL = launcherBE.getSalamaServiceURL();
            Values.WebServices.MOL_SERVICE_URL = launcherBE.getMolServiceURL();
            Values.WebServices.SALAMA_COMMON_SERVICE_URL = launcherBE.getCommonServiceURL();
            // The SSO URL is stored with the CONNECT suffix already appended, and
            // ENDPOINT_LOCAL_SSO below is built from this combined value.
            Values.WebServices.SALAMA_SSO_URL = launcherBE.getSSOURL() + Values.WebServices.CONNECT;
            Values.WebServices.SALAMA_HTML_URL = launcherBE.getHTMLURL();
            Values.WebServices.SALAMA_VIRTUAL_JOB_URL = launcherBE.getVirtualJobURL();
            Values.WebServices.SALAMA_DISABILITY_CALC_URL = launcherBE.getDisabilityCalcURL();
            Values.WebServices.SALAMA_COMMON_HTML_URL = launcherBE.getCommonHTMLURL();
            Values.WebServices.SALAMA_FACEBOOK_URL = launcherBE.getFacebookURL();
            Values.WebServices.SALAMA_TWITTER_URL = launcherBE.getTwitterURL();
            Values.WebServices.SALAMA_INSTAGRAM_URL = launcherBE.getInstagramURL();
            Values.WebServices.SALAMA_GOOGLE_PLUS_URL = launcherBE.getGooglePlusURL();
            Values.WebServices.SALAMA_EMAIL = launcherBE.getEmail();
            Values.WebServices.SALAMA_SSO_HTML = launcherBE.getSSOHTML();

            // The composite endpoints are built from the fields assigned just above. Moving these
            // lines before those assignments would join stale values from an earlier run.
            Values.WebServices.ENDPOINT_LOCAL_G2G = Values.WebServices.SALAMA_BASE_URL + Values.WebServices.MOL_SERVICE_URL + Values.WebServices.API + Values.WebServices.G2G;
            Values.WebServices.ENDPOINT_LOCAL_TEST = Values.WebServices.SALAMA_BASE_URL + Values.WebServices.MOL_SERVICE_URL + Values.WebServices.API;
            Values.WebServices.ENDPOINT_LOCAL_MOL = Values.WebServices.SALAMA_BASE_URL + Values.WebServices.MOL_SERVICE_URL + Values.WebServices.API;
            Values.WebServices.ENDPOINT_LOCAL_SALAMA = Values.WebServices.SALAMA_BASE_URL + Values.WebServices.SALAMA_SERVICE_URL + Values.WebServices.API;
            Values.WebServices.ENDPOINT_LOCAL_NOTIFICATIONS = Values.WebServices.SALAMA_BASE_URL + Values.WebServices.SALAMA_COMMON_SERVICE_URL + Values.WebServices.API;
            Values.WebServices.ENDPOINT_LOCAL_SSO = Values.WebServices.SALAMA_BASE_URL + Values.WebServices.SALAMA_SSO_URL;
        }
        else{
            // loadfromCache calls this method again only after storing a launcher whose service
            // URL is non-empty. The second call therefore takes the first branch, and the
            // recursion stops after one level.
            loadfromCache();
        }

    }

    @Override
    protected synchronized void updateNotificationCount(final int notificationCount) {
        super.updateNotificationCount(notificationCount);
        try {
            if (notificationCount != 0) {

                if (isGcmNotified) {
                    mNotificationsCount.animate().scaleX(0).setInterpolator(new AccelerateInterpolator());
                    // The end action is attached only to the scaleY animation. The scaleX
                    // animation above runs alongside it without a callback of its own.
                    mNotificationsCount.animate().scaleY(0).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                        public void run() {
                            mNotificationsCount.animate().setStartDelay(200).scaleX(1).setInterpolator(new OvershootInterpolator());
                            mNotificationsCount.animate().setStartDelay(200).scaleY(1).setInterpolator(new OvershootInterpolator());
                            mNotificationsCount.setText("" + notificationCount);
                            mNotificationsCount.setVisibility(View.VISIBLE);
                            // The flag is cleared only when the shrink finishes, so a second
                            // broadcast arriving before then still takes the animated path.
                            isGcmNotified = false;
                        }
                    });

                } else {
                    mNotificationsCount.setVisibility(View.VISIBLE);
                    mNotificationsCount.setText("" + notificationCount);
                }
            } else {
                mNotificationsCount.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * mNotificationsInfoBE comes from the base class. Without it, nothing is stored and the badge
     * is not redrawn. The private unread count is stored only for Employee, Employer and G2G
     * users.
     */
    public void updateNotificationsPreferenceCount(){
        if (mNotificationsInfoBE != null && mNotificationsInfoBE.getNotificationsInfo() != null) {

            if(Helper.getUserType(this).equals("Employee") || Helper.getUserType(this).equals("Employer") || Helper.getUserType(this).equals("G2G")){
                Helper.addPreference("PRIVATE_NOTIFICATIONS_COUNT",
                        String.valueOf(mNotificationsInfoBE.getNotificationsInfo().getPrivateUnreadNotificationsCount()),this);
            }

            // The public unread count is the server's public total minus the read count Helper
            // keeps, with a floor of zero. For example, 10 public and 12 read gives -2, so "0" is
            // stored.
            int mPublicNotificationsCount = (mNotificationsInfoBE.getNotificationsInfo().getPublicNotificationsCount() - Helper.getTotalReadNotifications(this));
            if(mPublicNotificationsCount >= 0)
                Helper.addPreference("NOTIFICATIONS_COUNT", String.valueOf(mPublicNotificationsCount),this);
            else
                Helper.addPreference("NOTIFICATIONS_COUNT", String.valueOf(0),this);

            UpdateNotificationsCount();
        }

    }

    /**
     * Adds the stored public count to the private count for Employee, Employer and G2G users,
     * treating a missing or empty preference as zero. For example, "3" public and "2" private for
     * an Employer draws 5 on the badge.
     */
    private void UpdateNotificationsCount(){

        int count = 0;
        String countStr = Helper.getPreferenceByKey("NOTIFICATIONS_COUNT",this);
        if(countStr != null && !countStr.equals("")){
            count = Integer.parseInt(countStr);
        }

        if(Helper.getUserType(this).equals("Employee") || Helper.getUserType(this).equals("Employer") || Helper.getUserType(this).equals("G2G")) {
            String privateNotif = Helper.getPreferenceByKey("PRIVATE_NOTIFICATIONS_COUNT", this);
            if (privateNotif != null && !privateNotif.equals("")) {
                count += Integer.parseInt(privateNotif);
            }
        }

        updateNotificationCount(count);
    }

    /**
     * Returns a string resource id used as the toolbar title.
     */
    protected abstract int getToolbarTitle();

    @Override
    public void onStateChange(int state) {

        View contentView = getLayoutContentView();
        if (contentView == null) {
            throw new IllegalArgumentException("ToolbarActivity| the client should implement getLayoutContentView() to return the screen content view");
        }

        // 2: reveal animation finished
        if (2 == state) {
            contentView.setVisibility(View.VISIBLE);
            mRevealBackground.setVisibility(View.INVISIBLE);
            onRevealComplete();

        } else {
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The default of null makes onStateChange throw and makes showErrorView skip the error layout.
     * Any subclass that uses either must override this method.
     */
    protected View getLayoutContentView() {
        return null;
    }

    /**
     * Hook that runs once, after the reveal animation reaches its finished state. It does nothing
     * by default.
     */
    protected void onRevealComplete() {
    }

    /**
     * Adds one to the stored public count and sets isGcmNotified, so the redraw animates. For
     * example, a stored "4" becomes "5", and a missing value becomes "1". The private count is not
     * changed.
     */
    private BroadcastReceiver onGcmNotificationReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isGcmNotified = true;
            int count = 0;
            String countStr = Helper.getPreferenceByKey("NOTIFICATIONS_COUNT",ToolbarActivity.this);
            if(countStr != null && !countStr.equals("")){
                count = Integer.parseInt(countStr);
            }
            count++;
            Helper.addPreference("NOTIFICATIONS_COUNT", String.valueOf(count),ToolbarActivity.this);
            UpdateNotificationsCount();
        }
    };

    /**
     * Waits for the first global layout so that the toolbar has real bounds. The reveal's final
     * radius is the larger of width and height; for example, a 1080 by 168 toolbar reveals to a
     * radius of 1080 over one second. The listener is removed through mToolbar's current observer,
     * so the callback runs once, and the button slide-in starts afterwards.
     */
    private void animateToolbar(Boolean shouldToolbarAppear) {
        final ViewTreeObserver vto = mToolbar.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (shouldToolbarAppear) {
                    int cx = (mToolbar.getLeft() + mToolbar.getRight()) / 2;
                    int cy = (mToolbar.getTop() + mToolbar.getBottom()) / 2;
                    int finalRadius = Math.max(mToolbar.getWidth(), mToolbar.getHeight());
                    Animator anim = ViewAnimationUtils.createCircularReveal(mToolbar, cx, cy, 0f, finalRadius);
                    mToolbar.setVisibility(View.VISIBLE);
                    anim.setDuration(1000);
                    anim.start();
                }
                removeOnGlobalLayoutListener(mToolbar, this);
                startAnimation();
            }
        });
    }

    @Override
    protected int getActionBarSize() {
        final TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.actionBarSize});
        mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return mActionBarSize;
    }

    /**
     * The menu, notification and search buttons start one action-bar height above their place and
     * slide down after 400 ms. The call button is pushed 500 px sideways, to the left for Arabic
     * and to the right for English, then slides back to its original translation. For example, in
     * English with callX 0, it moves from 500 to 0 over 600 ms. For other languages it is not
     * offset, so no movement is visible.
     */
    private void startAnimation() {
        getActionBarSize();
        float callX = mCallBtn.getTranslationX();
        mSearchButton.setTranslationY(-mActionBarSize);
        mMenuButton.setTranslationY(-mActionBarSize);
        mNotificationLayout.setTranslationY(-mActionBarSize);

        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {
            mCallBtn.setTranslationX(-500 + callX);
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())) {
            mCallBtn.setTranslationX(+500 + callX);
        }

        mMenuButton.animate().translationY(0).setDuration(300).setStartDelay(400);
        mNotificationLayout.animate().translationY(0).setDuration(400).setStartDelay(400);
        mSearchButton.animate().translationY(0).setDuration(400).setStartDelay(400);
        mCallBtn.animate().translationX(callX).setDuration(600).setStartDelay(400);
    }

    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < 16) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * The keyboard is hidden before the box animates out. The animation style depends on whether
     * circular reveal is available on API 21 and later.
     */
    private void animateSearchBoxOut() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchBoxText.getWindowToken(), 0);

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            animateSearchBoxOutMaterial();
        } else {
            animateSearchBoxOutPreL();
        }
    }

    @TargetApi(21)
    private void animateSearchBoxOutMaterial() {
        int cx = mSearchBox.getMeasuredWidth() / 2;
        int cy = mSearchBox.getMeasuredHeight() / 2;
        int initialRadius = mSearchBox.getWidth() / 2;

        Animator anim = ViewAnimationUtils.createCircularReveal(mSearchBox, cx, cy, initialRadius, 0);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                mSearchBox.setVisibility(View.INVISIBLE);
                mMenuItems.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    /**
     * The menu items are made visible at once and faded with 0 and 1.0f, while the box is faded
     * with 1 and 0f. The box ends up GONE here, whereas the API 21 path leaves it INVISIBLE.
     */
    private void animateSearchBoxOutPreL() {
        mMenuItems.setVisibility(View.VISIBLE);
        AnimationHelpers.simpleAlpha(mMenuItems, 0, 1.0f, false, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        AnimationHelpers.simpleAlpha(mSearchBox, 1, 0f, false, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSearchBox.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The animation starts first; focus and an implicit keyboard request follow, so typing can
     * begin while the box appears.
     */
    private void animateSearchBoxIn() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            animateSearchBoxInMaterial();
        } else {
            animateSearchBoxInPreL();
        }
        mSearchBoxText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchBoxText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Mirrors the fade used on the way out: the box is shown and faded with 0 and 1.0f, and the
     * menu items become GONE when their fade ends.
     */
    private void animateSearchBoxInPreL() {
        mSearchBox.setVisibility(View.VISIBLE);
        AnimationHelpers.simpleAlpha(mSearchBox, 0, 1.0f, false, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        AnimationHelpers.simpleAlpha(mMenuItems, 1, 0f, false, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMenuItems.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @TargetApi(21)
    private void animateSearchBoxInMaterial() {
        int cx = mSearchBox.getMeasuredWidth() / 2;
        int cy = mSearchBox.getMeasuredHeight() / 2;
        int finalRadius = Math.max(mSearchBox.getWidth(), mSearchBox.getHeight()) / 2;
        Animator anim = ViewAnimationUtils.createCircularReveal(mSearchBox, cx, cy, 0, finalRadius);
        mSearchBox.setVisibility(View.VISIBLE);
        mMenuItems.setVisibility(View.GONE);
        anim.start();
    }

    /**
     * constructTabs runs first and throws if the tabs view is missing. Without a view pager, the
     * tabs are left unbound and only a debug log line is written.
     */
    private void initTabs() {
        constructTabs();

        if (mViewPager != null) {
            mTabs.setDistributeEvenly(true);
            mTabs.setViewPager(mViewPager);
        } else {
            Log.d(tag, "The view pager is null");
        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.search_box_search_btn:
                onSearch(mSearchBoxText.getText().toString());
                break;
            case R.id.search_box_clear_btn:
                mSearchBoxText.setText("");
                animateSearchBoxOut();
                onSearch(mSearchBoxText.getText().toString());
                break;
            case R.id.action_bar_menu_button:
                if (!resideMenu.isOpened())
                {
                    String lang = Helper.getPreferenceByKey("CURRENT_LANGUAGE",this);

                    if(lang.equals(Languages.Arabic.name())){
                        resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                    }
                    else if(lang.equals(Languages.English.name())){
                        resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                    }
                }
                else
                    resideMenu.closeMenu();
                break;
            case R.id.action_bar_notification_layout:
                openNotificationsActivity();
                break;
            case R.id.call_btn:
                invokeCall();
                break;
            case R.id.action_bar_search_button:
                animateSearchBoxIn();
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The user still has to place the
     * call.
     */
    private void invokeCall() {

        final String uri = "tel:800 12345";
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    private void openNotificationsActivity(){
        Intent intent  = new Intent(this,NotificationsActivity.class);
        startActivity(intent);
    }

    /**
     * The colorizer returns the primary colour for every tab position, turned grey when
     * isGrayscale is set. A custom tab view is applied only when both overrides return non-zero
     * ids.
     */
    private void constructTabs() {

        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);

        if (mTabs == null) {
            throw new IllegalArgumentException("ToolbarActivity| tabs with layout id tabs is missing from the layout");
        }


        // Custom tab colorizer which controls the color of the sliding strip
        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return isGrayscale ? Helper.getGreyVersionForColor(getResources().getColor(R.color.color_primary)) : getResources().getColor(R.color.color_primary);
            }

        });

        if (getCustomTabViewLayout() != 0 && getCustomTabViewTextId() != 0) {
            mTabs.setCustomTabView(getCustomTabViewLayout(), getCustomTabViewTextId());
        }
    }


    /**
     * Zero, the default, keeps the tab layout's own tab views. A subclass must override this
     * together with getCustomTabViewTextId.
     */
    protected int getCustomTabViewLayout() {
        return 0;
    }

    protected int getCustomTabViewTextId() {
        return 0;
    }

    protected View getCustomTabView(int position) {
        return mTabs.getCustomTabView(position);
    }

    /**
     * Search hook, a no-op by default. It receives trimmed text from the IME action, untrimmed
     * text from the search button, and the emptied field text after a clear.
     */
    protected void onSearch(String query) {

    }


    @Override
    public void displayFragmentByPosition(int position, Bundle args) {
        Fragment fragment = mPagerAdapter.getRegisteredFragment(position);

        if (fragment instanceof RefreshableFragment) {
            RefreshableFragment rFragment = (RefreshableFragment) fragment;
            rFragment.reloadFragment(args);
            mViewPager.setCurrentItem(position, true);
        }
    }

    @Override
    public void displayFragmentByTag(String tag, Bundle args) {

    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {

    }

    /**
     * Looks the fragment up through getItem rather than getRegisteredFragment. It reloads the
     * fragment without changing the current page.
     */
    protected void sendToFragment(int fragmentPosition, Bundle args) {
        Fragment fragment = mPagerAdapter.getItem(fragmentPosition);
        if (fragment instanceof RefreshableFragment) {
            RefreshableFragment refreshableFragment = (RefreshableFragment) fragment;
            refreshableFragment.reloadFragment(args);
        }
    }


    /**
     * Parses the cached launcher JSON, stores it on the application and reapplies the links when
     * it holds a service URL.
     */
    private void loadfromCache() {

        String json = Helper.getPreferenceByKey("KEY_APPLICATION_LINKS", this);
        Gson gson = new Gson();
        LauncherBE mLauncher = gson.fromJson(json,LauncherBE.class);
        ((MolApplication) getApplication()).setLauncherBE(mLauncher);
        // The parsed launcher is stored on the application before the check.
        // updateApplicationLinks then reads it back from there and takes its first branch.
        if (mLauncher != null && mLauncher.getSalamaServiceURL() != null && mLauncher.getSalamaServiceURL().length() > 0) {
            updateApplicationLinks();
        }
    }

    @Override
    public void onBackPressed() {
        if (mSearchBox != null && mSearchBox.isShown()) {
            animateSearchBoxOut();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * A null or empty key is treated as the internal-server-error string, and "UNAUTHORIZED" in
     * any letter case opens the session dialog instead. Any other key replaces the whole content
     * view with the error layout. Only the three known keys fill in an icon and text; any other
     * key leaves the inflated layout as it is.
     */
    protected void showErrorView(String messageKey){
        if(messageKey == null) messageKey = getString(R.string.INTERNAL_SERVER_ERROR);
        if (messageKey.equals("")) messageKey = getString(R.string.INTERNAL_SERVER_ERROR);

        if(messageKey.equalsIgnoreCase("UNAUTHORIZED")){
            showSessionDialog();
        }
        else {

            if (getLayoutContentView() != null) {
                // The content view must be a ViewGroup. All of its children are removed before the
                // error layout is added.
                ViewGroup group = (ViewGroup) getLayoutContentView();
                group.removeAllViews();

                //Load Error layout into Content
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                // The layout is inflated without a parent and then added with explicit
                // wrap-content parameters centred in its parent.
                View view = inflater.inflate(R.layout.error_layout, null);
                RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                group.addView(view, viewParams);

                // These lookups go through the whole activity after addView, so they resolve only
                // once the inflated error layout is attached.
                RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
                ImageView errorImage = (ImageView) findViewById(R.id.error_img);
                TextView errorTitle = (TextView) findViewById(R.id.error_msg);
                TextView errorDetail = (TextView) findViewById(R.id.error_detail);

                if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {
                    setTypeFaceAr(errorDetail);
                    setTypeFaceAr(errorTitle);

                } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())) {
                    setTypeFaceEn(errorDetail);
                    setTypeFaceEn(errorTitle);

                }


                if (messageKey.equalsIgnoreCase(getString(R.string.INTERNAL_SERVER_ERROR))) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorImage.setImageResource(R.drawable.icon_serverbusy);
                    errorTitle.setText(getStringForSelectedLanguage(R.string.server_busy));
                    errorDetail.setText("");
                    errorDetail.setVisibility(View.GONE);
                } else if (messageKey.equalsIgnoreCase(getString(R.string.ENTITY_NOT_FOUND))) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorImage.setImageResource(R.drawable.icon_serverbusy);
                    errorTitle.setText(getStringForSelectedLanguage(R.string.no_data_available));
                    errorDetail.setText("");
                    errorDetail.setVisibility(View.GONE);
                } else if (messageKey.equalsIgnoreCase(getString(R.string.INTERNET_NOT_AVAILABLE))) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorImage.setImageResource(R.drawable.icon_noconnection);
                    errorTitle.setText(getStringForSelectedLanguage(R.string.internet_not_available));
                    // Grayscale mode uses the simpler detail text. In both modes a tap on the
                    // image, the title or the detail opens the system settings screen.
                    if (isGrayscale) {
                        errorDetail.setText(Html.fromHtml(getStringForSelectedLanguage(R.string.internet_not_available_detail_simple)));
                    } else {
                        errorDetail.setText(Html.fromHtml(getStringForSelectedLanguage(R.string.internet_not_available_detail)));
                    }
                    errorDetail.setVisibility(View.VISIBLE);
                    View.OnClickListener listner = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    };
                    errorImage.setOnClickListener(listner);
                    errorTitle.setOnClickListener(listner);
                    errorDetail.setOnClickListener(listner);
                }

            }
        }
    }

    private void showSessionDialog() {

        // Both click listeners given to Helper.showDialouge dismiss the dialog and log out, so
        // either choice ends the session. The dialog is kept in mDialogue because the listeners
        // need it after creation.
        mDialogue = Helper.showDialouge(this,
                getStringForSelectedLanguage(R.string.session_expired_title),
                getStringForSelectedLanguage(R.string.session_expired_message),
                getStringForSelectedLanguage(R.string.ok),
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogue.dismiss();
                        onLogout();
                    }
                },
                getStringForSelectedLanguage(R.string.close),
                false,
                null,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogue.dismiss();
                        onLogout();
                    }
                });
    }

    private void onLogout() {

        // The side-menu label changes to the login text, and the stored user and token values are
        // cleared. The private count is reset to "0" so the badge sum drops it. MainActivity then
        // starts as a new task with the old task cleared, so back cannot return to signed-in
        // screens.
        resideMenu.setLogouttext(getStringForSelectedLanguage(R.string.login));

        Helper.addPreference("LOGGED_IN_USER", null,this);
        Helper.addPreference("ACCESS_TOKEN", null,this);
        Helper.addPreference("ACCESS_TOKEN", null,this);
        Helper.addPreference("PRIVATE_NOTIFICATIONS_COUNT", "0",this);

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
