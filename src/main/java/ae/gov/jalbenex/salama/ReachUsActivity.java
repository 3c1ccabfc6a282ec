/*
 * Shows a three-page pager of contact screens (get in touch, location, send inquiry) and picks the
 * page to show from the VIEW_MODE intent extra. getFragmentBundle builds the
 * page-index-to-fragment map in an order that depends on the saved CURRENT_LANGUAGE preference:
 * Arabic reverses the order of the outer two pages. getArguments then turns the requested mode
 * into the matching index for that order. It runs once at the end of initializeControls and again
 * from onNewIntent, so a relaunch with a new mode switches the page.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.callbacks.OnFragmentInteractionListener;
import ae.gov.jalbenex.salama.fragments.GetInTouchFragment;
import ae.gov.jalbenex.salama.fragments.LocationFragment;
import ae.gov.jalbenex.salama.fragments.SendInquiryFragment;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

public class ReachUsActivity extends ToolbarActivity implements OnFragmentInteractionListener {
    //region Static Fields
    public final static String FRAGMENT_POSITION = "FragmentPosition",
            VIEW_MODE = "viewMode";
    /**
     * Mode values read from the VIEW_MODE extra; getArguments handles only 1, 2 and 3.
     */
    public final static int VIEW_MODE_GET_IN_TOUCH = 1,
            VIEW_MODE_LOCATION = 2,
            VIEW_MODE_CONTACT_US = 3,

    VIEW_MODE_CONTACT_US_AR=1;
    public final static int   VIEW_MODE_GET_IN_TOUCH_AR=3 ;

    public static boolean isViewCreated = false;
    public static ReachUsActivity reachUsActivity;
    public static FragmentManager fragmentManager;
    //endregion

    //region Fields
    int positionToLoad = 0;
    ImageView backBtn;
    //endregion

    //region Private Fields
    private int mCurrentMode = 0;
    //endregion


    //region Methods
    public static ReachUsActivity getInstance() {
        // Creates the instance on the first call and caches it in the static field, so later calls
        // return that same object.
        if (reachUsActivity == null) {
            reachUsActivity = new ReachUsActivity();
        }
        return reachUsActivity;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed straight in, because getIntent() would still return the intent
        // that first started the activity.
        getArguments(intent);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_reach_us;
    }

    @Override
    protected void initializeControls() {
        // The base setup runs first, so mViewPager exists before it is configured here and before
        // getArguments moves it.
        super.initializeControls();
        // A limit of 4 is above the three pages, so every page stays alive while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(4);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReachUsActivity.this.finish();
            }
        });
        //Set the Current Mode.
        getArguments(getIntent());


    }


    private void getArguments(Intent intent) {
        // A missing extra gives -1, which matches no branch, so the pager keeps whatever page it
        // starts on.
        mCurrentMode = intent.getIntExtra(VIEW_MODE, -1);
        // Indices follow getFragmentBundle: get in touch is page 2 in Arabic and page 0 in
        // English. For example, mode 1 with Arabic selects page 2.
        if (mCurrentMode == VIEW_MODE_GET_IN_TOUCH) {
            if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.Arabic.name()))
            {
                mViewPager.setCurrentItem(2);
            }
            else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.English.name())) {
                mViewPager.setCurrentItem(0);
            }

        } else if (mCurrentMode == VIEW_MODE_LOCATION) {
            // Location is the middle page in both orders, so no language check is needed.
            mViewPager.setCurrentItem(1);
        } else if (mCurrentMode == VIEW_MODE_CONTACT_US) {
            // Send inquiry is page 0 in Arabic and page 2 in English, the mirror of get in touch.
            if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.Arabic.name()))
            {
                mViewPager.setCurrentItem(0);
            }
            else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.English.name())) {
                mViewPager.setCurrentItem(2);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    //endregion

    //region Overriden Methods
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
    public void onFragmentInteraction(Bundle arguments) {

    }

    @Override
    public void displayFragmentByTag(String fragmentTag, Bundle arguments) {

    }

    @Override
    public void displayFragmentByPosition(int position, Bundle arguments) {

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        HashMap<Integer, Fragment> fragmentPositionMap = new HashMap<>();
        // Each fragment gets the same "position" argument (1, 2 or 3) in both languages. Only the
        // map keys change, so the argument does not equal the page index in Arabic.
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.Arabic.name()))
        {
            Bundle getInTouchBundle = new Bundle();
            getInTouchBundle.putInt("position", 1);
            // Arabic titles come from string resources; the English branch uses fixed literals.
            Fragment getInTouchFragment = GetInTouchFragment.newInstance(getInTouchBundle, getString(R.string.contact_us_ar));

            Bundle locationBundle = new Bundle();
            locationBundle.putInt("position", 2);
            Fragment locationFragment = LocationFragment.newInstance(locationBundle, getString(R.string.locate_us_ar));

            Bundle sendInquiryBundle = new Bundle();
            sendInquiryBundle.putInt("position", 3);
            Fragment sendInquiryFragment = SendInquiryFragment.newInstance(sendInquiryBundle, getString(R.string.ask_us_ar));


            // Keys 2, 1, 0 reverse the English order, so pages read right to left. getArguments
            // relies on this mapping.
            fragmentPositionMap.put(2, getInTouchFragment);
            fragmentPositionMap.put(1, locationFragment);
            fragmentPositionMap.put(0, sendInquiryFragment);
        }
        else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.English.name())) {

            Bundle getInTouchBundle = new Bundle();
            getInTouchBundle.putInt("position", 1);
            Fragment getInTouchFragment = GetInTouchFragment.newInstance(getInTouchBundle, "CONTACT US");

            Bundle locationBundle = new Bundle();
            locationBundle.putInt("position", 2);
            Fragment locationFragment = LocationFragment.newInstance(locationBundle, "LOCATE US");

            Bundle sendInquiryBundle = new Bundle();
            sendInquiryBundle.putInt("position", 3);
            Fragment sendInquiryFragment = SendInquiryFragment.newInstance(sendInquiryBundle, "ASK US");


            fragmentPositionMap.put(0, getInTouchFragment);
            fragmentPositionMap.put(1, locationFragment);
            fragmentPositionMap.put(2, sendInquiryFragment);

        }
        // If the preference is neither Arabic nor English, the map is returned empty.
        return fragmentPositionMap;
    }
    //endregion
}
