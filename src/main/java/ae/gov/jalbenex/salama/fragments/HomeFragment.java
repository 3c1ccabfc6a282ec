/*
 * Drives the home screen: it shows the signed-in user's profile card and action tiles, finds the
 * device location to list nearby medical centers with a static map, and hosts a paged search list
 * of establishments, employers or employees. Network work goes through BusinessProvider requests
 * whose name tag (GET_USER_PROFILE, GET_MEDICAL_CENTERS or one of the three GET_G2G_* names) is
 * matched in onDataReceived and onErrorOccurred to route each result back. initializeControls
 * binds the views and must run before the location, profile and search paths, because they all
 * touch the views it sets up. The search button, the scroll listener and the callbacks share
 * paging state through PAGE_NUMBER, isListLoading, isAllDataLoaded and the three backing lists
 * that the adapters wrap directly.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployerBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LocationsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.OwnerBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Entities.DataEntities.LocationCenters;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Owner;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.EmployeePageActivity;
import ae.gov.jalbenex.salama.EmployeeServiceCardActivity;
import ae.gov.jalbenex.salama.EmployerPageActivity;
import ae.gov.jalbenex.salama.EmployerServiceCardActivity;
import ae.gov.jalbenex.salama.EstablishmentActivity;
import ae.gov.jalbenex.salama.LabourLawActivity;
import ae.gov.jalbenex.salama.LoginActivity;
import ae.gov.jalbenex.salama.MainActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.ReportInjuryActivity;
import ae.gov.jalbenex.salama.TutorialActivity;
import ae.gov.jalbenex.salama.adapters.EmployeesListAdapter;
import ae.gov.jalbenex.salama.adapters.EmployerListAdapter;
import ae.gov.jalbenex.salama.adapters.EstablishmentListAdapter;
import ae.gov.jalbenex.salama.adapters.LocationsListAdapter;
import ae.gov.jalbenex.salama.base.BaseActivity;
import ae.gov.jalbenex.salama.callbacks.RefreshableFragment;
import ae.gov.jalbenex.salama.entities.MOLLocation;
import ae.gov.jalbenex.salama.g2g.SearchActivity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.widgets.CircleImageView;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the BusinessClient for every request it starts, so profile, medical-center and
 * search responses all arrive in the same callbacks. They are told apart only by the request name
 * set before execute. It is also the click listener for the back button, the three action tiles,
 * the my-page area and the map warning text, and onClick dispatches these by view id.
 */
public class HomeFragment extends BaseFragment implements RefreshableFragment, OnClickListener, BusinessClient {

    /**
     * Request name for the nearby medical-centers call; onDataReceived and onErrorOccurred compare
     * against it to route the response to the location card.
     */
    public static final String GET_MEDICAL_CENTERS = "GET_MEDICAL_CENTERS";
    /**
     * Most recently created instance. Both newInstance overloads overwrite it and getInstance
     * fills it lazily, so static callers get whichever fragment was built last.
     */
    private static HomeFragment homeFragment;
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String POSITION = "position";
    /**
     * Request names for the profile fetch and the three paged searches. Each load method tags its
     * request with one of these and the callbacks switch on the same string, so renaming one side
     * alone stops its results from being handled.
     */
    public static final String GET_USER_PROFILE = "GET_USER_PROFILE";
    public static final String GET_G2G_ESTABLISHMENTS_LIST = "GET_G2G_ESTABLISHMENTS_LIST";
    public static final String GET_G2G_EMPLOYERS_LIST = "GET_G2G_EMPLOYERS_LIST";
    public static final String GET_G2G_EMPLOYEES_LIST = "GET_G2G_EMPLOYEES_LIST";
    /**
     * Selects which entity type the search list shows; the search button, scroll paging and row
     * clicks all branch on it to pick the loader and the list to index.
     */
    public static final int G2G_SEARCH_MODE_ESTABLISHMENT = 1;
    public static final int G2G_SEARCH_MODE_EMPLOYER = 2;
    public static final int G2G_SEARCH_MODE_EMPLOYEE = 3;
    /**
     * Selects the active search tab; the load methods use it to decide which request field
     * receives the typed text, and the other fields are sent empty.
     */
    public static final int G2G_CURRENT_TAB_NAME = 1;
    public static final int G2G_CURRENT_TAB_CODE = 2;
    public static final int G2G_CURRENT_TAB_EMIRATE = 3;
    /**
     * User-type codes accepted by ReloadHomeFragment; any other value is treated like GUEST_TYPE.
     */
    public static final int EMPLOYER_TYPE = 1;
    public static final int EMPLOYEE_TYPE = 2;
    public static final int GUEST_TYPE = 3;
    /**
     * Coordinates sent with the medical-centers request when no enabled provider supplies a
     * last-known fix.
     */
    public static final double DEFAULT_LATITUDE = 24.4667;
    public static final double DEFAULT_LONGITUDE = 54.3667;
    /**
     * Request code for the login screen launched from invokeMyPage; onActivityResult uses it to
     * apply the returned user.
     */
    public static int REQUEST_CODE_LOGIN = 100;
    /**
     * Screen tag handed to LocationsListAdapter when the centers list is built.
     */
    public static final String SCREEN_MODE = "HOME_FRAGMENT";
    TextView searchHeadingValueTV;
    RelativeLayout g2gSearchListCard;
    LinearLayout g2gSearchCard;
    LinearLayout mainActionsCard;
    LinearLayout userProfileCard;
    LinearLayout mapCard;
    ImageView backBT;
    ImageButton mG2GSearchBtn;
    EditText mG2GSearchBox;
    CircularProgressView mListProgressView;
    CircularProgressView mG2GsearchListProgress;
    ListView mG2GsearchListView;
    private ListView mLocationsList;
    LocationsListAdapter mLocationsListAdapter;
    DisplayImageOptions userOptions;
    Employee employeeObj;
    Employer employerObj;
    private LinearLayout mMyPageLayout;
    /**
     * Backing lists for the three kinds of search result. The adapters wrap these same objects, so
     * each page is appended here and then announced with notifyDataSetChanged, and row clicks
     * index into them by list position.
     */
    ArrayList<Establishment> mEstablishmentList;
    ArrayList<Owner> mEmployerList;
    ArrayList<Employee> mEmployeeList;
    /**
     * Last response entity for each search type, kept from the most recent onDataReceived.
     */
    EstablishmentListBE estListBE;
    OwnerBE employerBE;
    EmployeeListBE employeeBE;

    /**
     * Adapters for the three search types. Each is created when page 1 of its type arrives, then
     * notified for later pages and by clearG2GLists.
     */
    EstablishmentListAdapter adapter;
    EmployerListAdapter employerAdapter;
    EmployeesListAdapter employeesAdapter;

    /*
    * G2G View Objects*/
    private LinearLayout mEmployerLL;
    private LinearLayout mLaborLawLL;
    private LinearLayout mEmployeeLL;
    private TextView mEmployerTv;
    private TextView mEmployeeTv;
    Button mNameBtn;
    Button mCodeBtn;
    Button mEmirateBtn;
    Spinner mEmirateSpinner;
    /**
     * Starts in establishment mode; the search button, scroll listener and item clicks all read
     * it.
     */
    private int G2GSearchMode = G2G_SEARCH_MODE_ESTABLISHMENT;
    private int G2GCurrentTab = G2G_CURRENT_TAB_NAME;
    /**
     * While true, scrolling leaves the swipe-to-refresh gesture untouched and
     * LoadMedicalCentersData does not force the location card visible; the back button resets it
     * to false.
     */
    private boolean isSearchModeOn = false;
    /**
     * One-based page index sent with each search request. A new search resets it to 1, and
     * reaching the end of the list increments it before the next page loads.
     */
    int PAGE_NUMBER = 1;
    /**
     * Keeps page requests from overlapping, because the scroll listener pages only while this is
     * false. It starts true so scrolling cannot page before the first search. A new search and
     * each successful page clear it; paging and a failed search set it again.
     */
    boolean isListLoading = true;
    /**
     * Set when a page comes back empty or a search fails; it stops further scroll paging until a
     * new search clears it.
     */
    boolean isAllDataLoaded = false;
    boolean isInG2GSearch = false;
    boolean canGetLocation;
    /**
     * Current coordinates, sent with the medical-centers request and passed to
     * LocationsListAdapter; they come from a location fix or from the defaults.
     */
    double longitude = 0.0d, latitude = 0.0d;
    /**
     * Provider for the profile and medical-centers requests; the search requests use their own
     * local providers instead.
     */
    private BusinessProvider dataManager;
    RelativeLayout circularProgressForListView;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private int userType = GUEST_TYPE;

    /*G2G Error View*/
    RelativeLayout errorLayout;
    ImageView errorImage;
    TextView errorHeading;
    TextView errorDetails;
    View separator1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    LocationManager lm;
    LocationListener locationListener;
    /**
     * initializeControls replaces this with the stored language preference; tab fonts, list
     * animations and the search providers all compare against it.
     */
    String mCurrentLanguage = Languages.English.name();

    private TextView mLocationMapWarningText;
    private RelativeLayout mLocationMapTextRL;
    private RelativeLayout mLocationCard;
    private ImageView mLocationMapImage;
    private ImageView mLocationMapWarningImage;
    CircularProgressView mLocationsProgressView;
    private TextView mUsername;
    private TextView mUserIdOrCompany;
    private String mParam1;
    private String mParam2;
    private Integer mPosition;
    private CircleImageView mUserImage;
    CircularProgressView mMapImageProgressView;
    CircularProgressView mUserProgressView;
    private ImageView mLaborLawImage;
    private ImageView mEmployeeImage;
    private ImageView mEmployerImage;
    private TextView mLaborLawTv;
    private TextView mLoginCaption;
    private TextView mHeadingText;

    /**
     * Creates the fragment with its arguments and records it as the shared instance that
     * getInstance returns.
     */
    public static HomeFragment newInstance(Bundle args) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        homeFragment = fragment;
        return fragment;
    }

    /**
     * Returns the recorded instance and creates an argument-less one only when none has been built
     * yet.
     */
    public static HomeFragment getInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        return homeFragment;
    }

    /**
     * Same as the single-argument factory, but also sets the fragment title before recording the
     * instance.
     */
    public static HomeFragment newInstance(Bundle args, String fragmentTitle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        fragment.setFragmentTitle(fragmentTitle);
        homeFragment = fragment;
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the two string parameters and the position from the arguments; a missing position
     * yields 0, which is the Bundle default for getInt.
     */
    @Override
    protected void initializationBundle(Bundle args) {
        mParam1 = args.getString(ARG_PARAM1);
        mParam2 = args.getString(ARG_PARAM2);
        mPosition = args.getInt(POSITION);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(new Bundle());
        }
    }

    /**
     * Clears the first-run flag before launching the tutorial, so later runs of initializeControls
     * read false and skip it.
     */
    private void invokeTutorial() {
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean("ARG_SHOULD_DISPLAY_TUTORIAL", false).apply();
        Intent intent = new Intent(mActivity, TutorialActivity.class);
        startActivity(intent);
    }

    /**
     * Binds every view, wires the search, scroll, tab and click listeners, sets up image loading
     * and location tracking, then starts the location check and the profile load. Order matters
     * here. The lists and the language must exist before any callback fires, the footer must be
     * attached before an adapter is set, and the location manager and listener must exist before
     * checkLocationEnable uses them.
     */
    @Override
    protected void initializeControls(View v) {

        /* Launch beautiful tutorial screen at first time run*/

        if (PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean("ARG_SHOULD_DISPLAY_TUTORIAL", true)) {
            // The flag defaults to true, so a fresh install shows the tutorial once.
            invokeTutorial();
        }

        // Created empty here so the callbacks and clearG2GLists can append to them and clear them
        // without null checks on the first search.
        this.mEstablishmentList = new ArrayList<Establishment>();
        this.mEmployerList = new ArrayList<Owner>();
        mEmployeeList = new ArrayList<Employee>();
        /*
        * fill the current language from sharedprefrence*/
        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity);
        g2gSearchCard = (LinearLayout) v.findViewById(R.id.g2g_search_card);
        g2gSearchListCard = (RelativeLayout) v.findViewById(R.id.g2g_list_card);
        mainActionsCard = (LinearLayout) v.findViewById(R.id.main_actions_card);
        userProfileCard = (LinearLayout) v.findViewById(R.id.user_profile_card);
        mapCard = (LinearLayout) v.findViewById(R.id.map_card);
        mLocationCard = (RelativeLayout) v.findViewById(R.id.location_card);
        // The search cards start hidden and the home cards stay visible; the back button later
        // restores this arrangement.
        g2gSearchCard.setVisibility(View.GONE);
        g2gSearchListCard.setVisibility(View.GONE);
        backBT = (ImageView) v.findViewById(R.id.back_btn);
        searchHeadingValueTV = (TextView) v.findViewById(R.id.search_by_value_text_g2g);
        mG2GsearchListProgress = (CircularProgressView) v.findViewById(R.id.g2g_search_list_progress);
        mG2GsearchListView = (ListView) v.findViewById(R.id.g2g_search_list);
        mG2GsearchListProgress.setVisibility(View.GONE);
        errorLayout = (RelativeLayout) v.findViewById(R.id.error_layout);
        errorImage = (ImageView) v.findViewById(R.id.error_img);
        errorHeading = (TextView) v.findViewById(R.id.error_msg);
        errorDetails = (TextView) v.findViewById(R.id.error_detail);
        errorLayout.setVisibility(View.GONE);
        backBT.setOnClickListener(this);
        mNameBtn = (Button) v.findViewById(R.id.name_tab);
        mCodeBtn = (Button) v.findViewById(R.id.code_tab);
        mEmirateBtn = (Button) v.findViewById(R.id.emirate_tab);
        mEmirateSpinner = (Spinner) v.findViewById(R.id.emirate_spinner);
        mG2GSearchBox = (EditText) v.findViewById(R.id.g2g_search_box);
        mG2GSearchBtn = (ImageButton) v.findViewById(R.id.search_btn);
        separator1 = v.findViewById(R.id.separator_1);
        // Inflates the loading footer that sits under the search rows while paging;
        // mListProgressView inside it is shown and hidden as pages load.
        circularProgressForListView = (RelativeLayout) View.inflate(mActivity, R.layout.circular_progress, null);
        mListProgressView = (CircularProgressView) circularProgressForListView.findViewById(R.id.list_progress_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        //Manipulation Grayscale or Color SwipeLayout
        if (isGrayscale) {
            // In grayscale mode the refresh spinner uses grey versions of the same two colours
            // that colour mode uses.
            mSwipeRefreshLayout.setColorSchemeColors(
                    Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_primary)), Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.orange)));

        } else {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary, R.color.orange);
        }
        // Pulling to refresh only reloads the user profile; it requests neither the search list
        // nor the medical centers again.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshLayout();

                    }
                }
        );


        // Starts a fresh search. It resets paging to page 1, clears the loading and end flags,
        // hides the footer spinner and any error, and empties all three lists. It then shows the
        // full-list spinner and calls the loader for the current mode.
        mG2GSearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PAGE_NUMBER = 1;
                isListLoading = false;
                isAllDataLoaded = false;
                mListProgressView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                // Clearing the lists and notifying the adapters before loading makes page-one
                // results replace earlier ones instead of being appended to them.
                clearG2GLists();
                if (G2GSearchMode == G2G_SEARCH_MODE_ESTABLISHMENT) {
                    mG2GsearchListProgress.setVisibility(View.VISIBLE);
                    mG2GsearchListProgress.startAnimation();
                    loadEstablishmentList();
                } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYER) {
                    mG2GsearchListProgress.setVisibility(View.VISIBLE);
                    mG2GsearchListProgress.startAnimation();
                    loadEmployerList();
                } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYEE) {
                    mG2GsearchListProgress.setVisibility(View.VISIBLE);
                    mG2GsearchListProgress.startAnimation();
                    loadEmployeeList();
                }

            }
        });
        // The keyboard's search action runs the same reset-and-load sequence as the search button
        // and consumes the event. Other actions return false, so the default handling applies.
        mG2GSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PAGE_NUMBER = 1;
                    isListLoading = false;
                    isAllDataLoaded = false;
                    mListProgressView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);

                    clearG2GLists();
                    if (G2GSearchMode == G2G_SEARCH_MODE_ESTABLISHMENT) {
                        mG2GsearchListProgress.setVisibility(View.VISIBLE);
                        mG2GsearchListProgress.startAnimation();
                        loadEstablishmentList();
                    } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYER) {
                        mG2GsearchListProgress.setVisibility(View.VISIBLE);
                        mG2GsearchListProgress.startAnimation();
                        loadEmployerList();
                    } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYEE) {
                        mG2GsearchListProgress.setVisibility(View.VISIBLE);
                        mG2GsearchListProgress.startAnimation();
                        loadEmployeeList();
                    }


                    return true;

                }

                return false;
            }
        });
        mG2GsearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The loading footer has the position after the last row.
                if (i >= mG2GsearchListView.getAdapter().getCount() - mG2GsearchListView.getFooterViewsCount()) {
                    // Example: with 20 rows and one footer the adapter count is 21, so a tap at
                    // position 20 (the footer) returns here instead of indexing past the end of
                    // the backing list.
                    return;
                }
                // The position indexes the list for the current mode, which is the list the shown
                // adapter was built on.
                if (G2GSearchMode == G2G_SEARCH_MODE_ESTABLISHMENT) {
                    Intent intent = new Intent(mActivity, EstablishmentActivity.class);
                    intent.putExtra("ESTABLISHMENT_ID", mEstablishmentList.get(i).getEstablishmentCode());
                    intent.putExtra("ESTABLISHMENT_OBJECT", mEstablishmentList.get(i));
                    startActivity(intent);
                    mActivity.overridePendingTransition(0, 0);
                } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYER) {
                    Intent intent = new Intent(mActivity, EmployerPageActivity.class);
                    intent.putExtra(EmployerPageActivity.PERSON_CODE, mEmployerList.get(i).getPersonCode());
                    startActivity(intent);
                    mActivity.overridePendingTransition(0, 0);
                } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYEE) {
                    Intent intentEmployee = new Intent(mActivity, EmployeePageActivity.class);
                    intentEmployee.putExtra("EMPLOYEE_ID", mEmployeeList.get(i).getEmployeeLabourCardNumber());
                    startActivity(intentEmployee);
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
        // Does two jobs on every scroll. It enables pull-to-refresh only while the first row is at
        // the top, and it starts loading the next page once the end of the list is reached.
        mG2GsearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Top edge of the first child in pixels. It is 0 for an empty list and negative
                // once the first row has scrolled partly off-screen, which disables the refresh
                // gesture.
                int topRowVerticalPosition =
                        (mG2GsearchListView == null || mG2GsearchListView.getChildCount() == 0) ?
                                0 : mG2GsearchListView.getChildAt(0).getTop();
                if (!isSearchModeOn)
                    mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);


                // The last item is visible once the hidden items fit above the first visible
                // position. Example: 21 items (20 rows plus the footer), 8 visible, first visible
                // 13 gives 21 - 8 = 13 <= 13, so the next page loads if no request is pending.
                if (!isListLoading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem))) {
                    if (!isAllDataLoaded) {
                        // Skips paging when every item already fits on screen, for example a short
                        // result where the visible and total counts are equal.
                        if (visibleItemCount < totalItemCount) {
                            mListProgressView.setVisibility(View.VISIBLE);
                            mListProgressView.startAnimation();
                            // The flag is set before the request so further scroll events during
                            // the load do not increment PAGE_NUMBER again.
                            isListLoading = true;
                            PAGE_NUMBER++;
                            if (G2GSearchMode == G2G_SEARCH_MODE_ESTABLISHMENT) {
                                loadEstablishmentList();
                            } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYER) {
                                loadEmployerList();
                            } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYEE) {
                                loadEmployeeList();
                            }
                        }
                    }
                }
            }
        });
        // The footer is attached before any adapter is set, which older platform versions require
        // for addFooterView; the adapters set later by the list builders keep it.
        mG2GsearchListView.addFooterView(circularProgressForListView);
        // initializeTabs gives the name tab the selected background. G2GSearchTabButtonsListners
        // then resets all three tabs to the unselected background before wiring their clicks.
        initializeTabs();
        G2GSearchTabButtonsListners();
        loadEmirateSpinner();
        mLocationsList = (ListView) v.findViewById(R.id.home_locations_list);
        mMyPageLayout = (LinearLayout) v.findViewById(R.id.my_page_layout);
        mMyPageLayout.setOnClickListener(this);
        mEmployerLL = (LinearLayout) v.findViewById(R.id.employer_ll);
        mEmployerImage = (ImageView) v.findViewById(R.id.employer_icon);
        mEmployerTv = (TextView) v.findViewById(R.id.employer_text);
        mLaborLawLL = (LinearLayout) v.findViewById(R.id.labor_law_ll);
        mLaborLawImage = (ImageView) v.findViewById(R.id.labor_law_icon);
        mLaborLawTv = (TextView) v.findViewById(R.id.labor_law_text);
        mEmployeeLL = (LinearLayout) v.findViewById(R.id.employees_ll);
        mEmployeeImage = (ImageView) v.findViewById(R.id.employees_icon);
        mEmployeeTv = (TextView) v.findViewById(R.id.employees_text);
        mUserImage = (CircleImageView) v.findViewById(R.id.user_image);
        mLoginCaption = (TextView) v.findViewById(R.id.login_caption);
        mUsername = (TextView) v.findViewById(R.id.user_name);
        mUserIdOrCompany = (TextView) v.findViewById(R.id.user_id_or_company);
        mLocationMapImage = (ImageView) v.findViewById(R.id.map_image);
        mLocationMapWarningImage = (ImageView) v.findViewById(R.id.warning_image);
        mLocationMapWarningText = (TextView) v.findViewById(R.id.map_text);
        mLocationMapTextRL = (RelativeLayout) v.findViewById(R.id.map_text_rl);
        mMapImageProgressView = (CircularProgressView) v.findViewById(R.id.progress_view);
        mUserProgressView = (CircularProgressView) v.findViewById(R.id.progress_view_profile_image);
        mLocationsProgressView = (CircularProgressView) v.findViewById(R.id.location_progress_view);
        mHeadingText = (TextView) v.findViewById(R.id.heading_text);
        // The image loader is initialized with its default configuration before any displayImage
        // call in the profile and map paths.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        // On failure, map images fall back to the bundled map drawable and profile photos, through
        // userOptions below, fall back to the avatar. Both sets of options cache in memory and on
        // disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.map_image_body)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        userOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.user_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        mUserImage.setImageResource(R.drawable.user_avatar);
        // Grayscale works by replacing the drawable with a converted bitmap, so the current
        // drawable must be a BitmapDrawable.
        if (isGrayscale) {
            mUserImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));
        }
        mLaborLawLL.setOnClickListener(this);
        mEmployeeLL.setOnClickListener(this);
        mEmployerLL.setOnClickListener(this);
        mLocationMapWarningText.setOnClickListener(this);

        // Location manager shared by checkLocationEnable, getDeviceCurrentLocation and onDetach.
        lm = (LocationManager) mActivity
                .getSystemService(Context.LOCATION_SERVICE);
        // Receives the updates that getDeviceCurrentLocation registers for. The first fix is
        // stored and further updates are stopped. The warning banner is then hidden and the
        // centers are reloaded with the new coordinates.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                if (lm != null && locationListener != null) {
                    lm.removeUpdates(locationListener);
                }
                mLocationMapTextRL.setVisibility(View.GONE);
                LoadMedicalCentersData();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        // Recolours every progress spinner to grey when grayscale mode is on.
        if (isGrayscale) {
            mG2GsearchListProgress.setColor(Helper.getGreyVersionForColor(mG2GsearchListProgress.getColor()));
            mListProgressView.setColor(Helper.getGreyVersionForColor(mListProgressView.getColor()));
            mMapImageProgressView.setColor(Helper.getGreyVersionForColor(mMapImageProgressView.getColor()));
            mUserProgressView.setColor(Helper.getGreyVersionForColor(mUserProgressView.getColor()));
            mLocationsProgressView.setColor(Helper.getGreyVersionForColor(mLocationsProgressView.getColor()));
        }
        // The location card stays hidden until LoadMedicalCentersData shows it.
        mLocationCard.setVisibility(View.GONE);
        // The location lookup starts here and ends in LoadMedicalCentersData, either at once or
        // after the user answers the enable-location dialog.
        checkLocationEnable();
        ((MainActivity) getActivity()).FragmentLoaded();

        //Method to load data when data is no refreshed from Swipe Refresh Layout.
        LoadUserProfile();
        // The launch button opens an external app through openApp; its text and font follow the
        // current language.
        Button launchButton = (Button) v.findViewById(R.id.launch_btn);
        TextView msgView = (TextView) v.findViewById(R.id.message_tv);
        launchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                openApp();

            }
        });
        // Arabic gets the Arabic typeface and strings; every other value, English included, takes
        // the English branch.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            launchButton.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-45Light.ttf"));
            msgView.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-45Light.ttf"));
            launchButton.setText(getString(R.string.launch_mohre_ar));
            msgView.setText(getString(R.string.message_ar));
        } else {
            launchButton.setTypeface(TypeFaces.get(mActivity, "Avenir-Book.ttf"));
            msgView.setTypeface(TypeFaces.get(mActivity, "Avenir-Book.ttf"));
            launchButton.setText(getString(R.string.launch_mohre));
            msgView.setText(getString(R.string.message));
        }

    }

    /**
     * Launches the installed app for this package name. If it is not installed, the store page
     * opens through the market scheme, and through the web store address if no app handles that
     * scheme.
     */
    private void openApp() {
        String appPackage = "ae.gov.jalbenex";

        if (isAppInstalled(mActivity, appPackage)) {
            Intent i = mActivity.getPackageManager().getLaunchIntentForPackage(appPackage);
            startActivity(i);

        } else {
            try {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));

            } catch (ActivityNotFoundException anfe) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));

            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that is
     * the only case that yields false.
     */
    private boolean isAppInstalled(Activity activity, String appPackageName) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    /**
     * Empties all three result lists and notifies each existing adapter, so the list view stops
     * showing stale rows before the next search fills it.
     */
    private void clearG2GLists() {
        if (mEstablishmentList != null) {
            mEstablishmentList.clear();
        }
        if (mEmployerList != null) {
            mEmployerList.clear();
        }
        if (mEmployeeList != null) {
            mEmployeeList.clear();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (employeesAdapter != null) {
            employeesAdapter.notifyDataSetChanged();
        }
        if (employerAdapter != null) {
            employerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Default tab look: name selected, code and emirate not, with the emirate spinner and its
     * separator hidden.
     */
    private void initializeTabs() {
        mNameBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.grey_rounded_box_top_only));
        mCodeBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));
        mEmirateBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));
        mEmirateSpinner.setVisibility(View.GONE);
        separator1.setVisibility(View.GONE);

    }

    /**
     * Marks the name tab as selected through its background and a heavier typeface, picking the
     * Arabic or English font family by the current language. setCodeHighLighted and
     * setEmirateHighLighted do the same for their own tabs.
     */
    private void setNameHighLighted() {
        mNameBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.grey_rounded_box));
        mCodeBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));
        mEmirateBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            mNameBtn.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-75Black.ttf"));
            mCodeBtn.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-45Light.ttf"));
            mEmirateBtn.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-45Light.ttf"));
        } else {
            mNameBtn.setTypeface(TypeFaces.get(mActivity, "Avenir-Heavy.ttf"));
            mCodeBtn.setTypeface(TypeFaces.get(mActivity, "Avenir-Book.ttf"));
            mEmirateBtn.setTypeface(TypeFaces.get(mActivity, "Avenir-Book.ttf"));
        }
    }

    private void setCodeHighLighted() {
        mCodeBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.grey_rounded_box));
        mEmirateBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));
        mNameBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            mNameBtn.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-45Light.ttf"));
            mCodeBtn.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-75Black.ttf"));
            mEmirateBtn.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-45Light.ttf"));
        } else {
            mNameBtn.setTypeface(TypeFaces.get(mActivity, "Avenir-Book.ttf"));
            mCodeBtn.setTypeface(TypeFaces.get(mActivity, "Avenir-Heavy.ttf"));
            mEmirateBtn.setTypeface(TypeFaces.get(mActivity, "Avenir-Book.ttf"));
        }
    }

    private void setEmirateHighLighted() {
        mEmirateBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.grey_rounded_box));
        mCodeBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));
        mNameBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            mNameBtn.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-45Light.ttf"));
            mCodeBtn.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-45Light.ttf"));
            mEmirateBtn.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-75Black.ttf"));
        } else {
            mNameBtn.setTypeface(TypeFaces.get(mActivity, "Avenir-Book.ttf"));
            mCodeBtn.setTypeface(TypeFaces.get(mActivity, "Avenir-Book.ttf"));
            mEmirateBtn.setTypeface(TypeFaces.get(mActivity, "Avenir-Heavy.ttf"));
        }
    }

    /**
     * Wires the three tab buttons and the search box. Each tab click sets G2GCurrentTab, clears
     * the box, updates the hint for the current search mode and highlights itself. The tab chosen
     * here decides which request field carries the typed text.
     */
    private void G2GSearchTabButtonsListners() {
        mCodeBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));
        mEmirateBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));
        mNameBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.light_grey_top_rounded_box));

        // Code tab: an Emirates ID hint for people and an establishment code hint for
        // establishments; the emirate spinner is hidden.
        mCodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmirateSpinner.setVisibility(View.GONE);
                separator1.setVisibility(View.GONE);
                G2GCurrentTab = G2G_CURRENT_TAB_CODE;
                mG2GSearchBox.setText("");
                setCodeHighLighted();
                mG2GSearchBox.setText("");
                if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYEE) {
                    mG2GSearchBox.setHint(getStringForSelectedLanguage(R.string.emirates_id_hint));
                } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYER) {
                    mG2GSearchBox.setHint(getStringForSelectedLanguage(R.string.emirates_id_hint));
                } else if (G2GSearchMode == G2G_SEARCH_MODE_ESTABLISHMENT) {
                    mG2GSearchBox.setHint(getStringForSelectedLanguage(R.string.establishment_code_hint));
                }
            }
        });
        // Emirate tab: a passport hint for people. For establishments the hint asks for a name and
        // the emirate spinner is shown, which matches loadEstablishmentList sending the name
        // together with the selected emirate id.
        mEmirateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmirateSpinner.setVisibility(View.GONE);
                separator1.setVisibility(View.GONE);
                G2GCurrentTab = G2G_CURRENT_TAB_EMIRATE;
                mG2GSearchBox.setText("");
                if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYEE) {
                    mG2GSearchBox.setHint(getStringForSelectedLanguage(R.string.passport_no_hint));
                } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYER) {
                    mG2GSearchBox.setHint(getStringForSelectedLanguage(R.string.passport_no_hint));
                } else if (G2GSearchMode == G2G_SEARCH_MODE_ESTABLISHMENT) {
                    mG2GSearchBox.setHint(getStringForSelectedLanguage(R.string.establishment_name_hint));
                    mEmirateSpinner.setVisibility(View.VISIBLE);
                    separator1.setVisibility(View.VISIBLE);
                }
                setEmirateHighLighted();
                mG2GSearchBox.setText("");
            }
        });
        // Name tab: a name hint that matches the current mode, with the spinner hidden.
        mNameBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmirateSpinner.setVisibility(View.GONE);
                separator1.setVisibility(View.GONE);
                G2GCurrentTab = G2G_CURRENT_TAB_NAME;
                mG2GSearchBox.setText("");
                if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYEE) {
                    mG2GSearchBox.setHint(getStringForSelectedLanguage(R.string.employee_name_hint));
                } else if (G2GSearchMode == G2G_SEARCH_MODE_EMPLOYER) {
                    mG2GSearchBox.setHint(getStringForSelectedLanguage(R.string.employer_name_hint));
                } else if (G2GSearchMode == G2G_SEARCH_MODE_ESTABLISHMENT) {
                    mG2GSearchBox.setHint(getStringForSelectedLanguage(R.string.establishment_name_hint));
                }
                setNameHighLighted();
                mG2GSearchBox.setText("");

            }
        });
        // Tapping the box forces focus onto it and shows the soft keyboard.
        mG2GSearchBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mG2GSearchBox.requestFocusFromTouch();
                mG2GSearchBox.requestFocus();
                InputMethodManager im = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mG2GSearchBox, 0);
            }
        });
    }

    /**
     * Fills the emirate spinner with localized names, each paired with the id sent as the EMIRATE
     * parameter. The last entry is a placeholder that acts as a hint rather than a choice.
     */
    private void loadEmirateSpinner() {
        List<Emirate> list = new ArrayList<Emirate>();
        list.add(new Emirate(getStringForSelectedLanguage(R.string.abu_dhabi), 1));
        list.add(new Emirate(getStringForSelectedLanguage(R.string.dubai), 2));
        list.add(new Emirate(getStringForSelectedLanguage(R.string.sharjah), 3));
        list.add(new Emirate(getStringForSelectedLanguage(R.string.ajman), 5));
        list.add(new Emirate(getStringForSelectedLanguage(R.string.umm_al_quwain), 7));
        list.add(new Emirate(getStringForSelectedLanguage(R.string.ras_al_khaimah), 4));
        list.add(new Emirate(getStringForSelectedLanguage(R.string.fujairah), 6));
        list.add(new Emirate(getStringForSelectedLanguage(R.string.emirate), 8));
        // This adapter hides the placeholder. getCount reports one less than the list size, so
        // with 8 entries the dropdown shows 7, while position 7 still resolves to the placeholder.
        ArrayAdapter<Emirate> dataAdapter = new ArrayAdapter<Emirate>(mActivity,
                android.R.layout.simple_spinner_item, list) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                final View v = super.getView(position, convertView, parent);

                // When the placeholder is the shown item, its text is cleared and shown as a hint
                // instead.
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()).getEmirateName()); //"Hint to be displayed"
                }

                return v;
            }


            // The last item is only used as the hint and is hidden from the list
            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };


// Specify the layout to use when the list of choices appears
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        mEmirateSpinner.setAdapter(dataAdapter);
        // Selecting index getCount() (7 of 8 entries) selects the hidden placeholder, so the
        // spinner starts by showing the hint. Until a real emirate is chosen, getSelectedItem
        // returns the placeholder with id 8.
        mEmirateSpinner.setSelection(dataAdapter.getCount());
    }

    /**
     * Checks whether GPS or network location is enabled. If neither is, it asks the user to enable
     * one; otherwise it goes straight to getDeviceCurrentLocation. A provider check that throws
     * leaves its flag false.
     */
    private void checkLocationEnable() {
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            //do nothing...
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            //do nothing...
        }
        if (!gps_enabled && !network_enabled) {
            // Every way out of the dialog leads to a location lookup. Yes opens settings and the
            // lookup retries in onActivityResult. No, the close icon and cancel call
            // getDeviceCurrentLocation directly, which then falls back to the default coordinates.
            final Dialog dialog = new ConfirmationDialogueBox(mActivity);
            //Overriding the onCancelListener

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getDeviceCurrentLocation();
                }
            });
            TextView dialog_title_tv = (TextView) dialog.findViewById(R.id.dialog_title_tv);

            dialog_title_tv.setText(getStringForSelectedLanguage(R.string.enable_location_heading));

            TextView confirmationTitle = ((TextView) dialog.findViewById(R.id.confirmation_title));
            confirmationTitle.setText(getStringForSelectedLanguage(R.string.enable_location_sentence));
            ((Button) dialog.findViewById(R.id.yes_btn)).setText(getStringForSelectedLanguage(R.string.yes));
            ((Button) dialog.findViewById(R.id.no_btn)).setText(getStringForSelectedLanguage(R.string.no));

            ((Button) dialog.findViewById(R.id.yes_btn)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onActivityResult matches request code 1010 to hide the warning and retry the
                    // lookup after the settings screen closes.
                    dialog.dismiss();
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(myIntent, 1010);
                    return;
                }
            });
            ((Button) dialog.findViewById(R.id.no_btn)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    getDeviceCurrentLocation();
                }
            });
            ((ImageView) dialog.findViewById(R.id.dialog_close_iv)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    getDeviceCurrentLocation();
                }
            });

            //to show the dialog
            if(getActivity() != null){
                // The dialog is shown only while the fragment is attached to an activity.
                dialog.show();
            }

        } else {
            getDeviceCurrentLocation();
        }
    }

    /**
     * Pull-to-refresh handler. setGuestScreen, setG2GScreen and the request callbacks stop the
     * refresh spinner.
     */
    private void refreshLayout() {
        LoadUserProfile();
    }

    /**
     * Sets the list view's height to the measured sum of all its rows, so every row is laid out at
     * full height instead of the list scrolling itself. A list without an adapter is left
     * unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The width spec comes from the list's current width in UNSPECIFIED mode. Rows are
        // measured with no height limit, so getMeasuredHeight gives each row's natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is handed back as convertView, so the adapter may reuse it for
            // each measurement.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        Log.i("Home Fragment", "List View Height: " + totalHeight);
        // Adds the dividers between rows plus 100 extra pixels. Example: 5 rows of 120 px with 2
        // px dividers give 600 + 2 × 4 + 100 = 708 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 100;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Handles two results: the login screen, which may return the signed-in user, and the location
     * settings screen opened with request code 1010.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            // No result data means login returned no user, so the guest layout is shown. Otherwise
            // the stored user type picks the layout, and employers and employees take the user
            // parcel from the result.
            if (data != null) {
                switch (Helper.getUserType(mActivity)) {
                    case "Employer":
                        employerObj = data.getParcelableExtra("LOGGED_IN_USER");
                        setEmployerScreen();
                        break;
                    case "Employee":
                        employeeObj = data.getParcelableExtra("LOGGED_IN_USER");
                        setEmployeeScreen();
                        break;
                    case "G2G":
                        setG2GScreen();

                        break;
                    case "Guest":
                        setGuestScreen();

                        break;
                }
                // Refreshes the side menu once the new user type has been applied.
                BaseActivity.getInstance().UpdateResideMenu();
            } else {
                setGuestScreen();
            }
        }
        // Coming back from location settings retries the lookup whatever the result code, because
        // the user may or may not have enabled a provider.
        if(requestCode == 1010){
            mLocationMapTextRL.setVisibility(View.GONE);
            getDeviceCurrentLocation();
        }
    }


    @Override
    protected void populateControls() {

    }

    /**
     * Each time this page becomes visible, the host activity is told to hide its search icon.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            ((MainActivity) getActivity()).HideSearchIcon();
        }

    }

    private void populateDummyData() {
        String[] titles = {"HealthCare Hospital", "American Hospital Dubai", "Rashid Hospital", "Al Zahra Hospital", "Rashid Hospital"};
        String[] addresses = {"Dubai, Doha Street, Al Qusais 1", "Dubai, Doha Street, Oud Meetha", "Dubai, Zabeel Street, Al Qusais 1", "Dubai, Doha Street, Al Qusais 1", "Dubai, Maktoum Street, Oud Meetha"};
        String[] phones = {"800 665", "800 666", "800 667", "800 668", "800 669"};
        String[] distances = {"6 Km", "7.2 Km", "8 Km", "12 Km", "16 Km"};
        ArrayList<MOLLocation> locations = new ArrayList<MOLLocation>();
        for (int i = 0; i < 5; i++) {
            MOLLocation location = new MOLLocation();
            location.setTitle(titles[i]);
            location.setAddress(addresses[i]);
            location.setPhone(phones[i]);
            location.setImageURL("");
            location.setDistance(distances[i]);
            location.setImageResource(R.drawable.hospital_list_itme);
            location.setLocationPinResource(R.drawable.hospital_pin_map);
            locations.add(location);
        }

    }

    /**
     * Tries the network provider first, then GPS if no fix was found, then the default
     * coordinates. Every path that obtains coordinates calls LoadMedicalCentersData. Updates stay
     * registered only when no last-known fix was found, so the listener can reload with a real fix
     * later.
     */
    private void getDeviceCurrentLocation() {

        Location location = null;

        // getting network status
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Registers for network updates at least 100 ms and 1 m apart before reading the
            // last-known fix, so a fix that arrives later still reaches the listener.
            lm.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    100, 1, locationListener);
            Log.d("Network", "Network Enabled");
            if (lm != null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // A cached fix is used at once and the update registration is dropped, so the
                // listener does not load the centers a second time.
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    if (lm != null && locationListener != null) {
                        lm.removeUpdates(locationListener);
                    }
                    mLocationMapTextRL.setVisibility(View.GONE);
                    LoadMedicalCentersData();
                }
            }
        }
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // GPS is consulted only when the network provider gave no cached fix.
            if (location == null) {
                lm.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        100, 1, locationListener);
                Log.d("GPS", "GPS Enabled");
                if (lm != null) {
                    location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        if (lm != null && locationListener != null) {
                            lm.removeUpdates(locationListener);
                        }
                        mLocationMapTextRL.setVisibility(View.GONE);
                        LoadMedicalCentersData();
                    } else {
                        // GPS has no cached fix: the warning banner is shown and the centers are
                        // loaded around the default coordinates. A later GPS fix arriving through
                        // the listener hides the banner and reloads.
                        mLocationMapTextRL.setVisibility(View.VISIBLE);
                        latitude = DEFAULT_LATITUDE;
                        longitude = DEFAULT_LONGITUDE;
                        LoadMedicalCentersData();
                    }
                }

            }
        } else if (location == null) {
            // GPS is off and no provider produced a fix: the same fallback applies, without any
            // GPS registration.
            mLocationMapTextRL.setVisibility(View.VISIBLE);
            latitude = DEFAULT_LATITUDE;
            longitude = DEFAULT_LONGITUDE;
            LoadMedicalCentersData();
        }

    }

    /**
     * Refreshes the side menu and reloads the profile each time the fragment resumes, so a login
     * or logout done on another screen shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.getInstance().UpdateResideMenu();

        LoadUserProfile();
    }

    /**
     * Shows the profile for the stored user type. Employers and employees are read from the cached
     * JSON under LOGGED_IN_USER. When that parses to null, the profile is requested from the
     * service and applied in onDataReceived, which also stores the JSON so the next call can skip
     * the request. G2G and guest users need no data.
     */
    private void LoadUserProfile() {

        // The login caption is hidden only for G2G users.
        if (Helper.getUserType(mActivity).equals("G2G")) {
            mLoginCaption.setVisibility(View.GONE);
        } else {
            mLoginCaption.setVisibility(View.VISIBLE);
        }
        // This profile spinner is stopped by the guest and G2G setters, by the photo loader's
        // callbacks, or by a profile error.
        mUserProgressView.setVisibility(View.VISIBLE);
        mUserProgressView.startAnimation();
        Helper.getUserInformationFromAccessToken(mActivity);
        switch (Helper.getUserType(mActivity)) {
            case "Employer":
                String employerJSON = Helper.getPreferenceByKey("LOGGED_IN_USER", mActivity);
                employerObj = new Gson().fromJson(employerJSON, Employer.class);
                if (employerObj != null) {
                    setEmployerScreen();

                } else {
                    BusinessRequestParams pack = new BusinessRequestParams();
                    // The request carries IS_PROFILE_ONLY set to true and is tagged
                    // GET_USER_PROFILE, so onDataReceived stores the employer it returns.
                    pack.add(Values.ParametersKeys.IS_PROFILE_ONLY, "true", false);
                    BusinessRequest request = new BusinessRequest(BusinessServices.GET_EMPLOYER, pack);
                    request.setAccessToken(Helper.getAccessToken(mActivity));
                    request.setName(GET_USER_PROFILE);
                    // The provider is created with the language that matches the stored
                    // preference.
                    if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())) {
                        dataManager = new BusinessProvider(request, this, Languages.Arabic);
                    } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())) {
                        dataManager = new BusinessProvider(request, this, Languages.English);
                    }
                    dataManager.execute();
                }

                break;
            case "Employee":
                String employeeJSON = Helper.getPreferenceByKey("LOGGED_IN_USER", mActivity);
                employeeObj = new Gson().fromJson(employeeJSON, Employee.class);
                if (employeeObj != null) {
                    setEmployeeScreen();

                } else {

                    BusinessRequestParams pack = new BusinessRequestParams();
                    // The employee request sends an empty EMPLOYEE_ID together with
                    // IS_PROFILE_ONLY. It is tagged like the employer request, and onDataReceived
                    // picks the parser by user type.
                    pack.add(Values.ParametersKeys.EMPLOYEE_ID, "", false);
                    pack.add(Values.ParametersKeys.IS_PROFILE_ONLY, "true", false);
                    BusinessRequest request = new BusinessRequest(BusinessServices.GET_EMPLOYEE, pack);
                    request.setAccessToken(Helper.getAccessToken(mActivity));
                    request.setName(GET_USER_PROFILE);
                    if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())) {
                        dataManager = new BusinessProvider(request, this, Languages.Arabic);
                    } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())) {
                        dataManager = new BusinessProvider(request, this, Languages.English);
                    }
                    dataManager.execute();
                }
                break;
            case "G2G":
                setG2GScreen();

                break;
            case "Guest":
                setGuestScreen();

                break;
        }

    }

    /**
     * Requests the medical centers near latitude and longitude. The location card and both
     * spinners are shown first. onDataReceived then fills the list and the map, while
     * onErrorOccurred hides the card and shows the warning banner.
     */
    private void LoadMedicalCentersData() {
        if (!isSearchModeOn) {
            mLocationCard.setVisibility(View.VISIBLE);
        }
        mLocationsProgressView.setVisibility(View.VISIBLE);
        mLocationsProgressView.startAnimation();
        mMapImageProgressView.setVisibility(View.VISIBLE);
        mMapImageProgressView.startAnimation();
        BusinessRequestParams pack = new BusinessRequestParams();
        // The coordinates go out as decimal strings, together with a fixed radius of 50, page 1
        // and page range 5.
        pack.add(Values.ParametersKeys.LATITUDE_KEY, String.valueOf(latitude), false);
        pack.add(Values.ParametersKeys.LONGITUDE_KEY, String.valueOf(longitude), false);
        pack.add(Values.ParametersKeys.RADIUS_KEY, "50", false);
        pack.add(Values.ParametersKeys.PAGE_NUMBER_KEY, "1", false);
        pack.add(Values.ParametersKeys.PAGE_RANGE_KEY, "5", false);

        BusinessRequest request = new BusinessRequest(BusinessServices.GET_MEDICAL_CENTERS, pack);
        request.setAccessToken(Helper.getAccessToken(mActivity));
        request.setName(GET_MEDICAL_CENTERS);
        // The provider language follows the stored preference, checked once for Arabic and once
        // for English.
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())) {
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        }
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())) {
            dataManager = new BusinessProvider(request, this, Languages.English);
        }
        dataManager.execute();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home;
    }

    /**
     * Stops location updates when the fragment leaves its activity, so the listener cannot touch
     * the views of a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (lm != null && locationListener != null) {
            lm.removeUpdates(locationListener);
        }
    }


    /**
     * Builds the employee search request for PAGE_NUMBER. One of the name, Emirates ID or passport
     * number fields carries the trimmed text, chosen by G2GCurrentTab, and the others are sent
     * empty. The search button stays disabled until a callback re-enables it.
     */
    private void loadEmployeeList() {

        hideKeyboard();
        BusinessRequestParams params = new BusinessRequestParams();
        params.add(Values.ParametersKeys.PAGE_NUMBER_KEY, PAGE_NUMBER + "", false);


        if (G2GCurrentTab == G2G_CURRENT_TAB_NAME) {
            // Leading and trailing whitespace is stripped, so "  abc  " is sent as "abc".
            params.add(Values.ParametersKeys.EMPLOYEENAME, mG2GSearchBox.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", ""), false);
            params.add(Values.ParametersKeys.EMIRATESID, "", false);
            params.add(Values.ParametersKeys.PASSPORTNO, "", false);

        } else if (G2GCurrentTab == G2G_CURRENT_TAB_CODE) {
            params.add(Values.ParametersKeys.EMPLOYEENAME, "", false);
            params.add(Values.ParametersKeys.EMIRATESID, mG2GSearchBox.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", ""), false);
            params.add(Values.ParametersKeys.PASSPORTNO, "", false);

        } else if (G2GCurrentTab == G2G_CURRENT_TAB_EMIRATE) {

            int emirateId = 0;
            if (mEmirateSpinner != null) {
                emirateId = ((Emirate) mEmirateSpinner.getSelectedItem()).getEmirateId();
            }
            // On the third tab the text is sent as the passport number.
            params.add(Values.ParametersKeys.EMPLOYEENAME, "", false);
            params.add(Values.ParametersKeys.EMIRATESID, "", false);
            params.add(Values.ParametersKeys.PASSPORTNO, mG2GSearchBox.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", ""), false);

        }
        mG2GSearchBtn.setEnabled(false);
        BusinessRequest mSearchEmployee = new BusinessRequest(BusinessServices.GET_SEARCH_EMPLOYEES, params);
        // The request carries the request info built by Helper and the stored access token, and
        // its name routes the reply to the employee branch of the callbacks.
        mSearchEmployee.setxRequestParamInfo(Helper.constructRequestParamInfo(mActivity));
        mSearchEmployee.setAccessToken(Helper.getPreferenceByKey("ACCESS_TOKEN", mActivity));
        mSearchEmployee.setName(GET_G2G_EMPLOYEES_LIST);
        // A request starts only for Arabic or English; the provider is a local variable, so
        // nothing else holds a reference to it.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            BusinessProvider mEmployeeProvider = new BusinessProvider(mSearchEmployee, this, Languages.Arabic);
            mEmployeeProvider.execute();
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            BusinessProvider mEmployeeProvider = new BusinessProvider(mSearchEmployee, this, Languages.English);
            mEmployeeProvider.execute();
        }

    }

    /**
     * Employer counterpart of loadEmployeeList. It uses the same tab-to-field rule with
     * EMPLOYERNAME in place of the employee name, and its replies are tagged
     * GET_G2G_EMPLOYERS_LIST.
     */
    private void loadEmployerList() {

        hideKeyboard();
        BusinessRequestParams params = new BusinessRequestParams();
        params.add(Values.ParametersKeys.PAGE_NUMBER_KEY, "" + PAGE_NUMBER, false);
        if (G2GCurrentTab == G2G_CURRENT_TAB_NAME) {
            params.add(Values.ParametersKeys.EMPLOYERNAME, mG2GSearchBox.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", ""), false);
            params.add(Values.ParametersKeys.EMIRATESID, "", false);
            params.add(Values.ParametersKeys.PASSPORTNO, "", false);

        } else if (G2GCurrentTab == G2G_CURRENT_TAB_CODE) {
            params.add(Values.ParametersKeys.EMPLOYERNAME, "", false);
            params.add(Values.ParametersKeys.EMIRATESID, mG2GSearchBox.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", ""), false);
            params.add(Values.ParametersKeys.PASSPORTNO, "", false);
        } else if (G2GCurrentTab == G2G_CURRENT_TAB_EMIRATE) {
            params.add(Values.ParametersKeys.EMPLOYERNAME, "", false);
            params.add(Values.ParametersKeys.EMIRATESID, "", false);
            params.add(Values.ParametersKeys.PASSPORTNO, mG2GSearchBox.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", ""), false);

        }
        mG2GSearchBtn.setEnabled(false);
        BusinessRequest mSearchEmployer = new BusinessRequest(BusinessServices.GET_SEARCH_EMPLOYERS, params);
        mSearchEmployer.setxRequestParamInfo(Helper.constructRequestParamInfo(mActivity));
        mSearchEmployer.setAccessToken(Helper.getPreferenceByKey("ACCESS_TOKEN", mActivity));
        mSearchEmployer.setName(GET_G2G_EMPLOYERS_LIST);
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            BusinessProvider mEmployerProvider = new BusinessProvider(mSearchEmployer, this, Languages.Arabic);
            mEmployerProvider.execute();
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            BusinessProvider mEmployerProvider = new BusinessProvider(mSearchEmployer, this, Languages.English);
            mEmployerProvider.execute();
        }

    }

    /**
     * Establishment search. The name tab sends the company name with emirate 0, the code tab sends
     * the company code with emirate 0, and the emirate tab sends the name together with the
     * selected spinner id.
     */
    private void loadEstablishmentList() {
        hideKeyboard();

        mG2GSearchBtn.setEnabled(false);
        BusinessRequestParams params = new BusinessRequestParams();
        params.add(Values.ParametersKeys.PAGE_NUMBER_KEY, "" + PAGE_NUMBER, false);
        if (G2GCurrentTab == G2G_CURRENT_TAB_NAME) {
            params.add(Values.ParametersKeys.COMPANYNAME, mG2GSearchBox.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", ""), false);
            params.add(Values.ParametersKeys.COMPANYCODE, "", false);
            params.add(Values.ParametersKeys.EMIRATE, String.valueOf(0), false);

        } else if (G2GCurrentTab == G2G_CURRENT_TAB_CODE) {
            params.add(Values.ParametersKeys.COMPANYNAME, "", false);
            params.add(Values.ParametersKeys.COMPANYCODE, mG2GSearchBox.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", ""), false);
            params.add(Values.ParametersKeys.EMIRATE, String.valueOf(0), false);

        } else if (G2GCurrentTab == G2G_CURRENT_TAB_EMIRATE) {

            // The spinner's selected entry supplies the id; while the placeholder is still
            // selected, its id 8 is sent.
            int emirateId = 0;
            if (mEmirateSpinner != null) {
                emirateId = ((Emirate) mEmirateSpinner.getSelectedItem()).getEmirateId();
            }
            params.add(Values.ParametersKeys.COMPANYNAME, mG2GSearchBox.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", ""), false);
            params.add(Values.ParametersKeys.COMPANYCODE, "", false);
            params.add(Values.ParametersKeys.EMIRATE, String.valueOf(emirateId), false);

        }
        BusinessRequest mSearchEstablishment = new BusinessRequest(BusinessServices.GET_SEARCH_ESTABLISHMENTS, params);
        mSearchEstablishment.setxRequestParamInfo(Helper.constructRequestParamInfo(mActivity));
        mSearchEstablishment.setAccessToken(Helper.getPreferenceByKey("ACCESS_TOKEN", mActivity));
        mSearchEstablishment.setName(GET_G2G_ESTABLISHMENTS_LIST);
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            BusinessProvider mEstablishmentProvider = new BusinessProvider(mSearchEstablishment, this, Languages.Arabic);
            mEstablishmentProvider.execute();
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            BusinessProvider mEstablishmentProvider = new BusinessProvider(mSearchEstablishment, this, Languages.English);
            mEstablishmentProvider.execute();
        }

    }

    /**
     * Hides the soft keyboard for the focused view; any failure, such as no view holding focus, is
     * ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }

    }

    /**
     * Routes clicks by view id for the views registered with this fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves search mode by restoring the home cards and re-enabling pull-to-refresh,
            // which the scroll listener may have disabled.
            case R.id.back_btn:
                mSwipeRefreshLayout.setEnabled(true);
                g2gSearchCard.setVisibility(View.GONE);
                mainActionsCard.setVisibility(View.VISIBLE);
                g2gSearchListCard.setVisibility(View.GONE);
                userProfileCard.setVisibility(View.VISIBLE);

                mapCard.setVisibility(View.VISIBLE);
                mLocationCard.setVisibility(View.VISIBLE);

                isSearchModeOn = false;
                break;
            // The employer tile changes meaning by user type. Employers and guests get the
            // employer service card, employees get the injury report form with their profile, and
            // G2G users get the search screen for that tile.
            case R.id.employer_ll:

                switch (Helper.getUserType(mActivity)) {
                    case "Employer":

                        Intent intentEmployerSC = new Intent(mActivity, EmployerServiceCardActivity.class);
                        startActivity(intentEmployerSC);
                        break;
                    case "Employee":
                        Intent intentNewReq = new Intent(mActivity, ReportInjuryActivity.class);
                        intentNewReq.putExtra("SCREEN_MODE", ReportInjuryActivity.REPORT_INJURY);
                        intentNewReq.putExtra("EMPLOYEE_OBJECT", employeeObj);
                        startActivity(intentNewReq);
                        break;
                    case "Guest":


                        Intent intentEmployerSC1 = new Intent(mActivity, EmployerServiceCardActivity.class);
                        startActivity(intentEmployerSC1);
                        break;
                    case "G2G":

                        loadSearchActivity(R.id.employer_ll);
                        break;

                }


                break;
            // Labour-law tile: G2G users go to search, where this tile reads as employer for them;
            // everyone else goes to the labour-law screen.
            case R.id.labor_law_ll:
                if (Helper.getUserType(mActivity).equals("G2G")) {

                    loadSearchActivity(R.id.labor_law_ll);
                } else {
                    Intent intent = new Intent(mActivity, LabourLawActivity.class);
                    startActivity(intent);
                }
                break;
            // Employees tile: G2G users go to search, and everyone else gets the employee service
            // card with report id 1.
            case R.id.employees_ll:

                if (Helper.getUserType(mActivity).equals("G2G")) {
                    loadSearchActivity(R.id.employees_ll);
                } else {
                    Intent intentESC = new Intent(mActivity, EmployeeServiceCardActivity.class);
                    intentESC.putExtra("SCREEN_MODE", EmployeeServiceCardActivity.EMPLOYEE_CARD);
                    intentESC.putExtra("REPORT_ID", 1);
                    startActivity(intentESC);
                }
                break;
            // The profile area opens the user's own page, or the login screen for guests.
            case R.id.my_page_layout:
                invokeMyPage();
                break;

            // The map warning text opens location settings with the same 1010 request code as the
            // dialog, so returning from settings retries the lookup.
            case R.id.map_text:
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(myIntent, 1010);
                break;
        }
    }

    /**
     * Opens the search screen and passes the tapped tile's view id as ARG_SELECTED_MODE; ids other
     * than the three tiles do nothing.
     */
    private void loadSearchActivity(int selectedOption) {
        switch (selectedOption) {
            case R.id.employer_ll:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("ARG_SELECTED_MODE", R.id.employer_ll);
                startActivity(intent);
                break;
            case R.id.labor_law_ll:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("ARG_SELECTED_MODE", R.id.labor_law_ll);
                startActivity(intent);
                break;
            case R.id.employees_ll:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("ARG_SELECTED_MODE", R.id.employees_ll);
                startActivity(intent);
                break;
        }
    }

    /**
     * Employer and employee pages open without a transition. Guests are sent to login with
     * REQUEST_CODE_LOGIN so onActivityResult can apply the returned user. G2G users fall through
     * with no action.
     */
    private void invokeMyPage() {
        switch (Helper.getUserType(mActivity)) {
            case "Employer":
                Intent intent = new Intent(mActivity, EmployerPageActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(0, 0);
                break;
            case "Employee":
                Intent intentEmployee = new Intent(mActivity, EmployeePageActivity.class);
                intentEmployee.putExtra("EMPLOYEE_ID", "");
                startActivity(intentEmployee);
                mActivity.overridePendingTransition(0, 0);
                break;
            case "Guest":
                Intent intentLogin = new Intent(mActivity, LoginActivity.class);
                startActivityForResult(intentLogin, REQUEST_CODE_LOGIN);
                break;
        }
    }

    /**
     * Applies a layout from an integer user type: 1 gives employer, 2 gives employee and any other
     * value gives guest.
     */
    public void ReloadHomeFragment(int userType) {
        this.userType = userType;
        if (userType == EMPLOYER_TYPE) {
            setEmployerScreen();
        } else if (userType == EMPLOYEE_TYPE) {
            setEmployeeScreen();
        } else if (userType == GUEST_TYPE) {
            setGuestScreen();
        } else {
            setGuestScreen();
        }
        populateDummyData();

    }

    /**
     * Fills the profile card and tiles from employerObj, which must be set beforehand. The photo
     * loads through the image loader with the avatar as fallback, and the subtitle reads "ID "
     * plus the person code.
     */
    private void setEmployerScreen() {
        if (getActivity() != null) {
            mUserImage.setBorderColor(getActivity().getResources().getColor(R.color.color_user_image_border));
        }
       // Each listener branch hides the profile spinner. In grayscale mode the new image is
       // converted again, because the loader has just set a coloured drawable.
       imageLoader.displayImage(employerObj.getPhoto().getContent(), mUserImage, userOptions, new ImageLoadingListener() {
           @Override
           public void onLoadingStarted(String s, View view) {
               mUserProgressView.setVisibility(View.VISIBLE);
               mUserProgressView.startAnimation();
           }

           @Override
           public void onLoadingFailed(String s, View view, FailReason failReason) {
               mUserProgressView.setVisibility(View.GONE);
               if (isGrayscale)
                   mUserImage.setImageBitmap
                           (Helper.toGrayscale
                                   ((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));
           }

           @Override
           public void onLoadingComplete(String s, View view, Bitmap bitmap) {
               mUserProgressView.setVisibility(View.GONE);
               if (isGrayscale)
                   mUserImage.setImageBitmap
                           (Helper.toGrayscale
                                   ((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));
           }

           @Override
           public void onLoadingCancelled(String s, View view) {
               mUserProgressView.setVisibility(View.GONE);
               if (isGrayscale)
                   mUserImage.setImageBitmap
                           (Helper.toGrayscale
                                   ((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));

           }
       });
        mUsername.setText(employerObj.getName());
        mUserIdOrCompany.setText("ID " + employerObj.getPersonCode());
        mEmployerImage.setImageResource(R.drawable.employer_body);
        mUsername.setTextColor(mActivity.getResources().getColor(R.color.color_title_red));
        mUserIdOrCompany.setTextColor(mActivity.getResources().getColor(R.color.color_subtitle_gray));
        if (isGrayscale) {
            mUsername.setTextColor(Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_title_red)));
            mUserIdOrCompany.setTextColor(Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_subtitle_gray)));
        }
        mEmployerTv.setText(getStringForSelectedLanguage(R.string.employer));
        // The grayscale pass converts the current drawables of all three tiles and of the avatar
        // as shown when this line runs, and greys the avatar border.
        if (isGrayscale) {
            mEmployeeImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mEmployeeImage.getDrawable()).getBitmap())));
            mEmployerImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mEmployerImage.getDrawable()).getBitmap())));
            mLaborLawImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mLaborLawImage.getDrawable()).getBitmap())));
            mUserImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));
            mUserImage.setBorderColor(Helper.getGreyVersionForColor(mUserImage.getBorderColor()));
        }
    }

    /**
     * Employee version of setEmployerScreen: the border colour follows gender, the subtitle is the
     * establishment name, and the employer tile becomes a report tile.
     */
    private void setEmployeeScreen() {
        if (getActivity() != null) {
            // Gender is compared after lower-casing, so "Female" and "FEMALE" both get the female
            // border; any other value gets the male one.
            if (employeeObj.getGender().toLowerCase().equals("female")) {
                mUserImage.setBorderColor(getActivity().getResources().getColor(R.color.color_female_image_border_color));
            } else {
                mUserImage.setBorderColor(getActivity().getResources().getColor(R.color.color_male_image_border_color));
            }
        }
       imageLoader.displayImage(employeeObj.getPhoto().getContent(), mUserImage, userOptions, new ImageLoadingListener() {
           @Override
           public void onLoadingStarted(String s, View view) {
               mUserProgressView.setVisibility(View.VISIBLE);
               mUserProgressView.startAnimation();
           }

           @Override
           public void onLoadingFailed(String s, View view, FailReason failReason) {
               mUserProgressView.setVisibility(View.GONE);
               if (isGrayscale)
                   mUserImage.setImageBitmap
                           (Helper.toGrayscale
                                   ((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));
           }

           @Override
           public void onLoadingComplete(String s, View view, Bitmap bitmap) {
               mUserProgressView.setVisibility(View.GONE);
               if (isGrayscale)
                   mUserImage.setImageBitmap
                           (Helper.toGrayscale
                                   ((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));
           }

           @Override
           public void onLoadingCancelled(String s, View view) {
               mUserProgressView.setVisibility(View.GONE);
               if (isGrayscale)
                   mUserImage.setImageBitmap
                           (Helper.toGrayscale
                                   ((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));

           }
       }
            );
        mUsername.setText(employeeObj.getName());
        mUserIdOrCompany.setText(employeeObj.getEstablishment().getName());
        mEmployerImage.setImageResource(R.drawable.report_body);
        mUsername.setTextColor(mActivity.getResources().getColor(R.color.color_title_red));
        mUserIdOrCompany.setTextColor(mActivity.getResources().getColor(R.color.color_subtitle_gray));

        if (isGrayscale) {
            mUsername.setTextColor(Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_title_red)));
            mUserIdOrCompany.setTextColor(Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_subtitle_gray)));
        }
        // The tile text matches onClick, which opens the injury report for employees.
        mEmployerTv.setText(getStringForSelectedLanguage(R.string.report));
        if (isGrayscale) {
            mEmployeeImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mEmployeeImage.getDrawable()).getBitmap())));
            mEmployerImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mEmployerImage.getDrawable()).getBitmap())));
            mLaborLawImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mLaborLawImage.getDrawable()).getBitmap())));

            mUserImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));
            mUserImage.setBorderColor(Helper.getGreyVersionForColor(mUserImage.getBorderColor()));
        }
    }

    /**
     * Resets the card to the guest state: placeholder avatar and name, and a login prompt as
     * subtitle with its colours swapped relative to signed-in users. Both the refresh spinner and
     * the profile spinner are stopped.
     */
    private void setGuestScreen() {
        mUserProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        if (getActivity() != null) {
            mUserImage.setBorderColor(getActivity().getResources().getColor(R.color.color_user_image_border));
        }
        mUserImage.setImageResource(R.drawable.user_avatar);
        mEmployerImage.setImageResource(R.drawable.employer_body);
        mUsername.setText(getStringForSelectedLanguage(R.string.guest));
        mUserIdOrCompany.setText(getStringForSelectedLanguage(R.string.login));
        mEmployerTv.setText(getStringForSelectedLanguage(R.string.employer));
        mEmployeeTv.setText(getStringForSelectedLanguage(R.string.employees));
        mUsername.setTextColor(mActivity.getResources().getColor(R.color.color_subtitle_gray));
        mUserIdOrCompany.setTextColor(mActivity.getResources().getColor(R.color.color_title_red));
        if (isGrayscale) {
            mUsername.setTextColor(Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_subtitle_gray)));
            mUserIdOrCompany.setTextColor(Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_title_red)));
        }

        if (isGrayscale) {
            mEmployeeImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mEmployeeImage.getDrawable()).getBitmap())));
            mEmployerImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mEmployerImage.getDrawable()).getBitmap())));
            mLaborLawImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mLaborLawImage.getDrawable()).getBitmap())));
            mUserImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));
            mUserImage.setBorderColor(Helper.getGreyVersionForColor(mUserImage.getBorderColor()));
        }
    }

    /**
     * G2G layout: the three tiles are relabelled establishment, employees and employer to match
     * the search targets onClick opens for this user type, and the heading changes to the search
     * caption.
     */
    private void setG2GScreen() {
        mUserProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mHeadingText.setText(getStringForSelectedLanguage(R.string.search_by));
        if (getActivity() != null) {
            mUserImage.setBorderColor(getActivity().getResources().getColor(R.color.color_user_image_border));
        }
        mUserImage.setImageResource(R.drawable.g2g_person_image);
        mUsername.setText(getStringForSelectedLanguage(R.string.g2g));
        mUserIdOrCompany.setText("");
        mUsername.setTextColor(mActivity.getResources().getColor(R.color.color_title_red));
        mUserIdOrCompany.setTextColor(mActivity.getResources().getColor(R.color.color_subtitle_gray));
        if (isGrayscale) {
            mUsername.setTextColor(Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_title_red)));
            mUserIdOrCompany.setTextColor(Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_subtitle_gray)));
        }
        mEmployerTv.setText(getStringForSelectedLanguage(R.string.establishment));
        mEmployeeTv.setText(getStringForSelectedLanguage(R.string.employees));
        mLaborLawTv.setText(getStringForSelectedLanguage(R.string.employer));
        mEmployerImage.setImageResource(R.drawable.establishment_icon);
        mLaborLawImage.setImageResource(R.drawable.employer_icon_g2g);
        mEmployeeImage.setImageResource(R.drawable.employee_icon_g2g);
        if (isGrayscale) {
            mEmployeeImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mEmployeeImage.getDrawable()).getBitmap())));
            mEmployerImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mEmployerImage.getDrawable()).getBitmap())));
            mLaborLawImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mLaborLawImage.getDrawable()).getBitmap())));
            mUserImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mUserImage.getDrawable()).getBitmap())));
            mUserImage.setBorderColor(Helper.getGreyVersionForColor(mUserImage.getBorderColor()));
        }
    }

    /**
     * Nothing is needed when a request starts, because the code that starts each request shows its
     * spinners.
     */
    @Override
    public void onStart(BusinessRequest request) {

    }

    /**
     * Failure path for every request: it stops the refresh spinner and re-enables the search
     * button, then handles the failure by request name.
     */
    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        mSwipeRefreshLayout.setRefreshing(false);
        mG2GSearchBtn.setEnabled(true);
        switch (request.getName()) {
            case GET_MEDICAL_CENTERS:
                // A null or empty key is treated as an internal server error before matching.
                if (messageKey == null) {
                    messageKey = getString(R.string.INTERNAL_SERVER_ERROR);
                }
                if (messageKey.equals("")) {
                    messageKey = getString(R.string.INTERNAL_SERVER_ERROR);
                }
                // Known keys pick the banner text and an unauthorized key opens the session dialog
                // instead; any other key leaves the previous banner text.
                if (messageKey.equals(getString(R.string.INTERNET_NOT_AVAILABLE))) {
                    mLocationMapWarningText.setText(getStringForSelectedLanguage(R.string.internet_not_available));
                } else if (messageKey.equals(getString(R.string.ENTITY_NOT_FOUND))) {
                    mLocationMapWarningText.setText(getStringForSelectedLanguage(R.string.no_data_available));
                } else if (messageKey.equals(getString(R.string.INTERNAL_SERVER_ERROR))) {
                    mLocationMapWarningText.setText(getStringForSelectedLanguage(R.string.server_busy));
                } else if (messageKey.equalsIgnoreCase("UNAUTHORIZED")) {
                    showSessionDialog();
                }
                // Whatever the key, the banner is shown, the centers card is hidden, the spinners
                // are stopped and the map returns to the bundled image.
                mLocationMapTextRL.setVisibility(View.VISIBLE);
                mLocationCard.setVisibility(View.GONE);
                mLocationsProgressView.setVisibility(View.GONE);
                mMapImageProgressView.setVisibility(View.GONE);
                mLocationMapImage.setImageResource(R.drawable.map_image_body);
                if (isGrayscale) {
                    mLocationMapImage.setImageBitmap(Helper.toGrayscale((((BitmapDrawable) mLocationMapImage.getDrawable()).getBitmap())));
                }
                break;
            case GET_USER_PROFILE:
                mUserProgressView.setVisibility(View.GONE);
                break;
            // A failed search stops further paging. The error view appears only when the list is
            // empty, so a failure on a later page keeps the rows already shown.
            case GET_G2G_EMPLOYEES_LIST:
                /*
                * Refresh the layout showing error*/
                if (mEmployeeList.size() == 0) {
                    isListLoading = true;
                    isAllDataLoaded = true;
                    showG2GError(messageKey);
                } else {
                    isListLoading = true;
                    isAllDataLoaded = true;
                }

                break;
            case GET_G2G_EMPLOYERS_LIST:
                /*
                * Refresh the layout showing error*/
                if (mEmployerList.size() == 0) {
                    isListLoading = true;
                    isAllDataLoaded = true;
                    showG2GError(messageKey);
                } else {
                    isListLoading = true;
                    isAllDataLoaded = true;
                }
                break;
            case GET_G2G_ESTABLISHMENTS_LIST:
                /*
                * Refresh the layout showing error*/
                if (mEstablishmentList.size() == 0) {
                    isListLoading = true;
                    isAllDataLoaded = true;
                    showG2GError(messageKey);
                } else {
                    isListLoading = true;
                    isAllDataLoaded = true;
                }
                break;
        }
    }

    /**
     * Shows the search error view for a key: server busy for internal errors, no data for
     * not-found, a no-connection view for missing internet, or the session dialog when
     * unauthorized. Fonts are set first by language, keeping each view's current style.
     */
    private void showG2GError(String messageKey) {
        mG2GsearchListProgress.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())) {
            setArabicFont(errorHeading.getTypeface().getStyle(), errorHeading);
            setArabicFont(errorDetails.getTypeface().getStyle(), errorDetails);
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())) {
            setEnglishFont(errorHeading.getTypeface().getStyle(), errorHeading);
            setEnglishFont(errorDetails.getTypeface().getStyle(), errorDetails);
        }
        if (messageKey == null) {
            messageKey = getString(R.string.INTERNAL_SERVER_ERROR);
        }
        if (messageKey.equals("")) {
            messageKey = getString(R.string.INTERNAL_SERVER_ERROR);
        }
        // Unauthorized is matched ignoring case and shows only the session dialog; other unknown
        // keys leave the error view as it was.
        if (messageKey.equalsIgnoreCase("UNAUTHORIZED")) {
            showSessionDialog();
        } else if (messageKey.equals(getString(R.string.INTERNAL_SERVER_ERROR))) {
            errorLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.icon_serverbusy);
            errorHeading.setText(getStringForSelectedLanguage(R.string.server_busy));
            errorDetails.setText("");
            errorDetails.setVisibility(View.GONE);
        } else if (messageKey.equals(getString(R.string.ENTITY_NOT_FOUND))) {
            errorLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.icon_serverbusy);
            errorHeading.setText(getStringForSelectedLanguage(R.string.no_data_available));
            errorDetails.setText("");
            errorDetails.setVisibility(View.GONE);
        } else if (messageKey.equals(getString(R.string.INTERNET_NOT_AVAILABLE))) {
            errorLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.icon_noconnection);
            errorHeading.setText(getStringForSelectedLanguage(R.string.internet_not_available));
            errorDetails.setText(Html.fromHtml(getStringForSelectedLanguage(R.string.internet_not_available_detail)));
            errorDetails.setVisibility(View.VISIBLE);

            // In the no-connection case, tapping the image, the heading or the details opens
            // system settings.
            OnClickListener listner = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            };
            errorImage.setOnClickListener(listner);
            errorHeading.setOnClickListener(listner);
            errorDetails.setOnClickListener(listner);
        }
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {
        // Generic Implementation, just ignore or impleemnt inoder to use for a specific fragment
    }

    /**
     * Success path for every request, routed by request name. It first stops the refresh spinner
     * and re-enables the search button. It then fills the centers list and map, stores and shows
     * the profile, or appends a search page.
     */
    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        mSwipeRefreshLayout.setRefreshing(false);
        mG2GSearchBtn.setEnabled(true);
        if (request.getName().equals(GET_MEDICAL_CENTERS)) {
            mLocationsProgressView.setVisibility(View.GONE);
            LocationsBE locBE = (LocationsBE) result;
            // The list adapter is built only while the fragment is attached, because it needs an
            // activity context; the map URL below is built either way.
            if (getActivity() != null && this.isAdded()) {
                mLocationsListAdapter = new LocationsListAdapter(getActivity(), locBE.getLocationCentersList(), latitude, longitude, null, SCREEN_MODE);
                if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())) {
                    // Rows swing in from the right for Arabic and from the left for English.
                    SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(mLocationsListAdapter);
                    animationAdapter.setAbsListView(mLocationsList);
                    mLocationsList.setAdapter(animationAdapter);
                } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())) {
                    SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(mLocationsListAdapter);
                    animationAdapter.setAbsListView(mLocationsList);
                    mLocationsList.setAdapter(animationAdapter);
                }
                // The list height is fixed to its full content after the adapter is set, so every
                // center is laid out.
                setListViewHeightBasedOnChildren(mLocationsList);
            }
            // Static map with one red marker per returned center.
            String mapUrl = createStaticImageUrl(locBE.getLocationCentersList());
            Log.i("Map Url", mapUrl);
            imageLoader.displayImage(mapUrl, mLocationMapImage, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    mMapImageProgressView.setVisibility(View.GONE);
                    if (isGrayscale)
                        mLocationMapImage.setImageBitmap
                                (Helper.toGrayscale
                                        ((((BitmapDrawable) mLocationMapImage.getDrawable()).getBitmap())));
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    mMapImageProgressView.setVisibility(View.GONE);
                    if (isGrayscale)
                        mLocationMapImage.setImageBitmap
                                (Helper.toGrayscale
                                        ((((BitmapDrawable) mLocationMapImage.getDrawable()).getBitmap())));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    mMapImageProgressView.setVisibility(View.GONE);
                    if (isGrayscale)
                        mLocationMapImage.setImageBitmap
                                (Helper.toGrayscale
                                        ((((BitmapDrawable) mLocationMapImage.getDrawable()).getBitmap())));
                }
            });

        } else if (request.getName().equals(GET_USER_PROFILE)) {

            // The reply is parsed by the stored user type. A reply with no entity errors is cached
            // as JSON under LOGGED_IN_USER for later LoadUserProfile and reloadFragment calls; a
            // reply with errors changes nothing.
            switch (Helper.getUserType(mActivity)) {
                case "Employer":
                    EmployerBE employerBE = (EmployerBE) result;
                    if (employerBE.getEntityErrors().size() == 0) {
                        String ownerJson = new Gson().toJson(employerBE.getEmployer(), Employer.class);
                        Helper.addPreference("LOGGED_IN_USER", ownerJson, mActivity);
                        employerObj = employerBE.getEmployer();
                        BaseActivity.getInstance().UpdateResideMenu();
                        // A null employer in an error-free reply falls back to the guest layout;
                        // the employee branch below follows the same rule.
                        if (employerObj != null) {
                            setEmployerScreen();
                        } else {
                            setGuestScreen();

                        }
                    }
                    break;
                case "Employee":
                    EmployeeBE employeeBE = (EmployeeBE) result;
                    if (employeeBE.getEntityErrors().size() == 0) {
                        String ownerJson = new Gson().toJson(employeeBE.getEmployee(), Employee.class);
                        Helper.addPreference("LOGGED_IN_USER", ownerJson, mActivity);
                        employeeObj = employeeBE.getEmployee();
                        BaseActivity.getInstance().UpdateResideMenu();
                        if (employeeObj != null) {
                            setEmployeeScreen();
                        } else {
                            setGuestScreen();

                        }
                    }
                    break;

                case "Guest":
                    setGuestScreen();

                    break;
            }


        } else if (request.getName().equals(GET_G2G_ESTABLISHMENTS_LIST)) {

            // A page has arrived, so paging may continue; both spinners are hidden.
            isListLoading = false;
            mG2GsearchListProgress.setVisibility(View.GONE);
            mListProgressView.setVisibility(View.GONE);
            estListBE = (EstablishmentListBE) result;
            // A non-empty page is appended. Page 1 builds the adapter, and later pages only notify
            // the existing one. An empty page marks the end, so scrolling stops requesting more.
            if (estListBE.getEstablishmentList().size() > 0) {

                for (int i = 0; i < estListBE.getEstablishmentList().size(); i++) {
                    mEstablishmentList.add(estListBE.getEstablishmentList().get(i));
                }
                if (PAGE_NUMBER == 1) {
                    loadList();
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                isAllDataLoaded = true;
            }
        } else if (request.getName().equals(GET_G2G_EMPLOYERS_LIST)) {

            isListLoading = false;
            mG2GsearchListProgress.setVisibility(View.GONE);
            mListProgressView.setVisibility(View.GONE);
            // Employer and employee pages follow the same rules as establishments: append, build
            // or notify, and mark the end on an empty page.
            employerBE = (OwnerBE) result;
            if (employerBE.getOwners().size() > 0) {
                for (int i = 0; i < employerBE.getOwners().size(); i++) {
                    mEmployerList.add(employerBE.getOwners().get(i));
                }
                if (PAGE_NUMBER == 1) {
                    setEmployerList();
                } else {
                    if (employerAdapter != null) {
                        employerAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                isAllDataLoaded = true;
            }


        } else if (request.getName().equals(GET_G2G_EMPLOYEES_LIST)) {

            isListLoading = false;
            mG2GsearchListProgress.setVisibility(View.GONE);
            mListProgressView.setVisibility(View.GONE);
            employeeBE = (EmployeeListBE) result;
            if (employeeBE.getEmployeesList().size() > 0) {
                for (int i = 0; i < employeeBE.getEmployeesList().size(); i++) {
                    mEmployeeList.add(employeeBE.getEmployeesList().get(i));
                }
                if (PAGE_NUMBER == 1) {
                    setEmployeeList();
                } else {
                    if (employeesAdapter != null) {
                        employeesAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                isAllDataLoaded = true;
            }
        }
    }

    /**
     * Wraps mEstablishmentList in a new adapter with a swing-in animation chosen by language and
     * sets it on the search list; it is skipped when the fragment is not attached. setEmployerList
     * and setEmployeeList do the same for their lists.
     */
    private void loadList() {
        if (mActivity != null && this.isAdded()) {
            // The adapter holds the backing list itself, so pages appended to mEstablishmentList
            // later appear after notifyDataSetChanged.
            adapter = new EstablishmentListAdapter(mActivity, mEstablishmentList, EstablishmentListAdapter.NEW_INJURY);
            if (mCurrentLanguage.equals(Languages.Arabic.name())) {
                SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(adapter);
                animationAdapter.setAbsListView(mG2GsearchListView);
                mG2GsearchListView.setAdapter(animationAdapter);
            } else if (mCurrentLanguage.equals(Languages.English.name())) {
                SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(adapter);
                animationAdapter.setAbsListView(mG2GsearchListView);
                mG2GsearchListView.setAdapter(animationAdapter);
            }
        }
    }

    private void setEmployerList() {

        if (mActivity != null && this.isAdded()) {
            employerAdapter = new EmployerListAdapter(mActivity, 0, mEmployerList);
            if (mCurrentLanguage.equals(Languages.Arabic.name())) {
                SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(employerAdapter);
                animationAdapter.setAbsListView(mG2GsearchListView);
                mG2GsearchListView.setAdapter(animationAdapter);
            } else if (mCurrentLanguage.equals(Languages.English.name())) {
                SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(employerAdapter);
                animationAdapter.setAbsListView(mG2GsearchListView);
                mG2GsearchListView.setAdapter(animationAdapter);
            }
        }
    }

    private void setEmployeeList() {

        if (mActivity != null && this.isAdded()) {
            employeesAdapter = new EmployeesListAdapter(mActivity, mEmployeeList, EmployeesListAdapter.NEW_REQUEST);
            if (mCurrentLanguage.equals(Languages.Arabic.name())) {
                SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(employeesAdapter);
                animationAdapter.setAbsListView(mG2GsearchListView);
                mG2GsearchListView.setAdapter(animationAdapter);
            } else if (mCurrentLanguage.equals(Languages.English.name())) {
                SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(employeesAdapter);
                animationAdapter.setAbsListView(mG2GsearchListView);
                mG2GsearchListView.setAdapter(animationAdapter);
            }
        }
    }

    /**
     * Spinner entry that pairs a display name with the id sent in the establishment search.
     */
    private class Emirate {
        public String emirateName;

        @Override
        public String toString() {
            // ArrayAdapter shows each entry through toString, so this is the text the spinner
            // displays.
            return emirateName;
        }

        public String getEmirateName() {
            return emirateName;
        }

        public void setEmirateName(String emirateName) {
            this.emirateName = emirateName;
        }

        public int getEmirateId() {
            return emirateId;
        }

        public void setEmirateId(int emirateId) {
            this.emirateId = emirateId;
        }

        public int emirateId;

        public Emirate(String emirateName, int emirateId) {
            this.emirateName = emirateName;
            this.emirateId = emirateId;
        }
    }

    /**
     * Builds the static map URL by appending one marker parameter per center, each followed by
     * "|". Example: centers at (25.1, 55.2) and (25.3, 55.4) append
     * "markers=color:red|25.1,55.2|markers=color:red|25.3,55.4|" to the base URL. An empty list
     * yields the base URL alone.
     */
    private String createStaticImageUrl(List<LocationCenters> mLocationsList) {
        String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?scale=2" + "&sensor=false&size=1080x300&maptype=roadmap&";
        StringBuilder markerBuilder =
                new StringBuilder();
        for (LocationCenters loc : mLocationsList) {
            markerBuilder.append(createMarkers("red", String.valueOf(loc.getLocation().getLatitude()), String.valueOf(loc.getLocation().getLongitude())));
            markerBuilder.append("|");
        }
        mapUrl = mapUrl.concat(markerBuilder.toString());
        return mapUrl;
    }

    /**
     * Returns "markers=color:" + colour + "|" + latitude + "," + longitude, for example
     * markers=color:red|25.1,55.2.
     */
    private String createMarkers(String markerColor, String latitude, String longitude) {
        String divider = "|";
        return "markers=color:" + markerColor + divider + latitude + "," + longitude;
    }

    /**
     * Reapplies the layout for the stored user type from cached data only. Unlike LoadUserProfile
     * it never requests the profile, and it falls back to the guest layout when no cached user
     * parses.
     */
    @Override
    public void reloadFragment(Bundle args) {
        switch (Helper.getUserType(mActivity)) {
            case "Employer":
                String employerJSON = Helper.getPreferenceByKey("LOGGED_IN_USER", mActivity);
                employerObj = new Gson().fromJson(employerJSON, Employer.class);
                if (employerObj != null) {
                    setEmployerScreen();

                } else {
                    setGuestScreen();
                }

                break;
            case "Employee":
                String employeeJSON = Helper.getPreferenceByKey("LOGGED_IN_USER", mActivity);
                employeeObj = new Gson().fromJson(employeeJSON, Employee.class);
                if (employeeObj != null) {
                    setEmployeeScreen();

                } else {
                    setGuestScreen();
                }
                break;
            case "G2G":
                setG2GScreen();
                break;
            case "Guest":
                setGuestScreen();

                break;
        }

    }

}
