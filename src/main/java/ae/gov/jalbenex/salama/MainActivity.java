/*
 * Hosts the app's main screen: a toolbar activity whose pager holds Home, News and Aid-me
 * fragments, ordered left to right in English and mirrored in Arabic so Home is index 0 or index
 * 2. Creation asks for notification counts and may show a rating prompt. initializeControls picks
 * the starting page and may start the login flow. FragmentLoaded and showFragmentAtPosition share
 * positionToLoad and fragmentLoadCount so the pager only jumps once pages exist. Search queries,
 * login results and notification-count responses are routed to fragments or inherited state, and
 * Back needs two presses within two seconds to leave.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsInfoBE;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.base.BaseActivity;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.callbacks.OnFragmentInteractionListener;
import ae.gov.jalbenex.salama.fragments.AidMeFragment;
import ae.gov.jalbenex.salama.fragments.HomeFragment;
import ae.gov.jalbenex.salama.fragments.NewsFragment;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.HashMap;

public class MainActivity extends ToolbarActivity implements OnFragmentInteractionListener, BusinessClient {
    /**
     * Static handle to the live activity, set in initializeControls and cleared in onDestroy only
     * by that same instance.
     */
    private static MainActivity mainActivity = null;

    public static MainActivity getInstance() {

        if (mainActivity == null) {
            mainActivity = new MainActivity();
        }
        return mainActivity;
    }

    /**
     * Pager index to switch to once enough fragments have reported in through FragmentLoaded.
     */
    int positionToLoad = 0;
    /**
     * Number of FragmentLoaded calls so far, compared against page indices in
     * showFragmentAtPosition.
     */
    int fragmentLoadCount = 0;
    public static final String FRAGMENT_POSITION = "FragmentPosition";
    public static int REQUEST_CODE_LOGIN = 100;


    /**
     * doubleBackToExitPressedOnce is true only during the two seconds after a first Back press;
     * mStartG2G holds the START_G2G_ARG intent extra.
     */
    boolean doubleBackToExitPressedOnce = false;private boolean mStartG2G;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before calling super.onCreate so the flag is already in place when the inherited
        // creation code runs.
        shouldAnimateToolbar = true;
        super.onCreate(savedInstanceState);

        getNotificationsInfo();

        showRatingBox();
    }

    private void showRatingBox () {
        // Sets up the rating library with zero install days, three launches and a reminder
        // interval of 2; every text is the English resource when the language is English and the
        // Arabic one otherwise.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setMessage(mCurrentLanguage.equals(Languages.English.name()) ? R.string.rate_dialog_message : R.string.rate_dialog_message_ar)
                .setTitle(mCurrentLanguage.equals(Languages.English.name()) ? R.string.rate_dialog_title : R.string.rate_dialog_title_ar)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        // Only logs which dialog button was pressed; the choice is not acted on
                        // here.
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                    }
                })
                .setTextLater(mCurrentLanguage.equals(Languages.English.name()) ? R.string.rate_dialog_cancel : R.string.rate_dialog_cancel_ar)
                .setTextNever(mCurrentLanguage.equals(Languages.English.name()) ? R.string.rate_dialog_no : R.string.rate_dialog_no_ar)
                .setTextRateNow(mCurrentLanguage.equals(Languages.English.name()) ? R.string.rate_dialog_ok : R.string.rate_dialog_ok_ar)
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();

        // Publishes this instance through the static field so getInstance returns the running
        // activity.
        this.mainActivity = this;

        // A limit of 4 on each side exceeds the three pages, so every fragment stays alive while
        // the user swipes.
        mViewPager.setOffscreenPageLimit(4);


        mStartG2G = getIntent().getBooleanExtra(START_G2G_ARG, false);

        String language = Helper.getPreferenceByKey("CURRENT_LANGUAGE", MainActivity.this);

        // Arabic asks for index 2, the Home page in the mirrored order; English stays on index 0,
        // which is already Home.
        if(language.equals(Languages.Arabic.name())){
            showFragmentAtPosition(2);

        }

        // auto-starts GOV_2_GOV login process, if parameter is set to true
        if (mStartG2G) {
            login();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        (BaseActivity.getInstance()).UpdateResideMenu();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points here, so a newer instance that replaced
        // it is not wiped out.
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity businessEntity) {

    }

    @Override
    protected void loadData(BusinessRequestParams params) {

    }

    @Override
    protected void populateObject() {

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {

        // Map keys are pager indices; each bundle's "position" is a separate 1-based value handed
        // to the fragment.
        HashMap<Integer, Fragment> fragmentList = new HashMap<>();


       String language = Helper.getPreferenceByKey("CURRENT_LANGUAGE", MainActivity.this);


            // Arabic stores Aid-me, News, Home under keys 0, 1, 2 with positions 1, 2, 3; English
            // stores Home, News, Aid-me the same way. Any other language value leaves the map
            // empty.
            if (language.equals(Languages.Arabic.name())) {

                // Load Home Fragment
                Bundle b1 = new Bundle();
                b1.putInt("position", 3);
                Fragment homeFragment = HomeFragment.newInstance(b1, getString(R.string.home_ar));

                // Load News Fragment
                Bundle b2 = new Bundle();
                b2.putInt("position", 2);
                Fragment newsFragment = NewsFragment.newInstance(b2, getString(R.string.news_ar));

                // Load Aid Fragment
                Bundle b3 = new Bundle();
                b3.putInt("position", 1);
                Fragment aidmeFragment = AidMeFragment.newInstance(b3, getString(R.string.aid_me_ar));

                // Add Fragments to List
                fragmentList.put(2, homeFragment);
                fragmentList.put(1, newsFragment);
                fragmentList.put(0, aidmeFragment);
            } else if (language.equals(Languages.English.name())) {

                // Load Home Fragment
                Bundle b1 = new Bundle();
                b1.putInt("position", 1);
                Fragment homeFragment = HomeFragment.newInstance(b1, getString(R.string.home));

                // Load News Fragment
                Bundle b2 = new Bundle();
                b2.putInt("position", 2);
                Fragment newsFragment = NewsFragment.newInstance(b2, getString(R.string.news));

                // Load Aid Fragment
                Bundle b3 = new Bundle();
                b3.putInt("position", 3);
                Fragment aidmeFragment = AidMeFragment.newInstance(b3, getString(R.string.aid_me));

                // Add Fragments to List
                fragmentList.put(0, homeFragment);
                fragmentList.put(1, newsFragment);
                fragmentList.put(2, aidmeFragment);

            }

        return fragmentList;
    }

    @Override
    public void displayFragmentByPosition(int position, Bundle b) {

    }

    @Override
    public void displayFragmentByTag(String tag, Bundle b) {

    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {

    }
    public void FragmentLoaded(){
        // Each page counts itself once; from the third call on, the stored target page is applied
        // again.
        fragmentLoadCount++;

        if(fragmentLoadCount >= 3){
            showFragmentAtPosition(positionToLoad);

        }
    }

    /**
     * Stores the target and switches only when fragmentLoadCount exceeds it, e.g. target 2 with
     * count 0 waits until the third FragmentLoaded call, when 3 > 2.
     */
    public void showFragmentAtPosition(int position){
        positionToLoad = position;
        if(fragmentLoadCount > position){
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // A login result that carries data sends param1 = 1 to the fragment at pager index 0.
            if (requestCode == REQUEST_CODE_LOGIN) {

                Bundle bundle = new Bundle();
                bundle.putInt("param1", 1);
                sendToFragment(0,bundle);
            }
        }
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.toolbar_demo_activity_name;
    }

    @Override
    public void onBackPressed() {

        // A second press while the flag is still set performs the normal Back behavior.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        checkDoubleTap();

    }

    private void checkDoubleTap() {
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getStringForSelectedLanguage(R.string.press_back), Toast.LENGTH_SHORT).show();

        // The Handler clears the flag 2000 ms later, so a second press after that starts the cycle
        // again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
    @Override
    protected void onSearch(String query) {

        super.onSearch(query);
        int selectedPosition = mViewPager.getCurrentItem();
        getFragmentBundle();

        String language = Helper.getPreferenceByKey("CURRENT_LANGUAGE", MainActivity.this);

        // The query goes to the current page unless it is Home (index 2 in Arabic, index 0 in
        // English).
        if(language.equals(Languages.Arabic.name())){

            if(selectedPosition != 2 ){
                Bundle b = new Bundle();
                b.putString("QUERY", query);
                sendToFragment(selectedPosition, b);

            }

        }else if(language.equals(Languages.English.name())){

            if(selectedPosition != 0 ){
                Bundle b = new Bundle();
                b.putString("QUERY", query);
                sendToFragment(selectedPosition, b);

            }

        }

    }

    public void HideSearchIcon(){
        // GONE also frees the button's layout space, unlike INVISIBLE.
        mSearchButton.setVisibility(View.GONE);
    }

    public void ShowSearchIcon(){
        mSearchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart(BusinessRequest request) {

    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String errorMessage) {

    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int progress) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity be) {
        // Only notification-count responses are handled; the entity is cast to NotificationsInfoBE
        // and stored in inherited state.
        if (request.getMolData().equals(BusinessServices.GET_NOTIFICATION_COUNTS)) {

            mNotificationsInfoBE = (NotificationsInfoBE) be;

            // The stored count preference is refreshed only when the response actually carries
            // notification info.
            if (mNotificationsInfoBE.getNotificationsInfo() != null) {

                updateNotificationsPreferenceCount();
            }
        }
    }
}
