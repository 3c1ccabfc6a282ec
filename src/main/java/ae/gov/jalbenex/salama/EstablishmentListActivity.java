/*
 * Shows a paged, searchable list of establishments for the signed-in employer, in one of four
 * screen modes read from the launching Intent. initializeControls reads the extras and language,
 * then calls LoadEstablishmentData, which builds a BusinessRequest for the current page and query
 * and runs it through a BusinessProvider with this activity as the callback. onDataReceived
 * appends each page to mEstablishmentList; the first non-empty first page builds the header,
 * summary and list cards, and later pages only notify the adapter. Scrolling near the end bumps
 * PAGE_NUMBER and requests the next page, guarded by isListLoading and isAllDataLoaded. Tapping a
 * row opens a different screen depending on the mode.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentListBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Service;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.adapters.EstablishmentListAdapter;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.MenuItem;
import ae.gov.jalbenex.salama.helpers.AnimationHelpers;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.viewmodels.HeaderViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewModel;
import ae.gov.jalbenex.salama.widgets.HeaderView;
import ae.gov.jalbenex.salama.widgets.OptionsMenuManager;
import ae.gov.jalbenex.salama.widgets.SummaryView;

import android.animation.LayoutTransition;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class EstablishmentListActivity extends ToolbarActivity implements AdapterView.OnItemClickListener, BusinessClient {

    /**
     * Intent extra keys this screen reads in initializeControls; other screens use them to pass a
     * chosen establishment, employee, service or dynamic-request flag.
     */
    public static final String ESTABLISHMENT_ARG = "ESTABLISHMENT_ARG";
    public static final String EMPLOYEE_ARG = "EMPLOYEE_ARG";
    public static final String SERVICE_ARG = "SERVICE_ARG";
    public static final String DYNAMIC_REQUEST_ARG = "DYNAMIC_REQUEST_ARG";
    /**
     * Key for the int screen mode; its value must be one of ESTABLISHMENTS, EMPLOYEES, NEW_REQUEST
     * or ACCIDENTS_REPORTS, and a missing extra reads as -1.
     */
    public static final String SCREEN_MODE_TAG = "SCREEN_MODE";
    /**
     * Request names set in LoadEstablishmentData: the plain list name when the query is empty, the
     * search name otherwise.
     */
    public static final String ESTABLISHMENT_LIST = "ESTABLISHMENT_LIST";
    public static final String SEARCH_ESTABLISHMENT_LIST = "SEARCH_ESTABLISHMENT_LIST";

    /**
     * Screen modes. They choose the web service and parameters in LoadEstablishmentData, the
     * adapter layout in loadList, the header caption and the screen opened on a row tap.
     */
    public static final int ESTABLISHMENTS = 1;
    public static final int EMPLOYEES = 2;
    public static final int NEW_REQUEST = 3;
    public static final int ACCIDENTS_REPORTS = 4;
    public static final String EMPLOYER_OBJECT = "ARG_EMPLOYER";

    /**
     * Comes from the Intent or, failing that, from the LOGGED_IN_USER preference; its person code
     * goes into every request, so it must be set before LoadEstablishmentData runs.
     */
    Employer employer;
    int mCurrentMode;
    private Service mCurrentService;
    HeaderView mEstablishmentHeaderView;
    SummaryView mEstablishmentSummaryView;
    ListView mListView;
    LinearLayout mListCardView;
    LinearLayout mCardContainer;
    RelativeLayout mRootLayout;
    private BusinessProvider dataManager;
    BusinessRequest request;
    EstablishmentListAdapter adapter;
    /**
     * Rows shown by the adapter. Search and refresh clear it, and each received page is appended
     * to it.
     */
    ArrayList<Establishment> mEstablishmentList;
    /**
     * Collects every received row as well, but unlike mEstablishmentList it is not cleared by
     * onSearch or refreshLayout.
     */
    ArrayList<Establishment> mEstablishmentAllList;
    RelativeLayout circularProgressForListView;
    private Employee mCurrentEmployee;
    private Establishment mCurrentEstablishment;
    /**
     * Starts true so the scroll listener cannot request a page before the first response;
     * onDataReceived sets it false and the scroll listener sets it true again while a page is in
     * flight.
     */
    boolean isListLoading = true;
    /**
     * Set once a page comes back empty or a request fails; the scroll listener then stops asking
     * for more pages until a new search resets it.
     */
    boolean isAllDataLoaded = false;
    /**
     * When true, the first page builds the cards and starts the header animations; when false, the
     * first page only rebuilds the adapter.
     */
    boolean isFirstTimeLoad = true;
    /**
     * One-based page index sent with each request; reset to 1 by search and refresh and
     * incremented by the scroll listener.
     */
    int PAGE_NUMBER = 1;
    String query = "";
    /**
     * Only Arabic or English; it picks the provider language, the list swing direction and the
     * gateway order.
     */
    String mCurrentLanguage = Languages.English.name();
    EstablishmentListBE estListBE;
    public boolean mIsDynamicRequest = false;
    CircularProgressView mProgressView;
    CircularProgressView mListProgressView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        drawPager  = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Runs before any data is requested. It wires the views, reads the Intent extras and language,
     * restores the employer if needed, and then asks for the first page.
     */
    @Override
    protected void initializeControls() {
        super.initializeControls();
        mSearchButton.setVisibility(View.VISIBLE);

        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mCardContainer = (LinearLayout) findViewById(R.id.card_container);
        // Turning on CHANGING transitions makes the root layout animate size changes of its
        // children, such as the summary card showing or hiding.
        mRootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        mSearchButton.setVisibility(View.VISIBLE);

        // A stored Arabic or English value overrides the default; any other stored value leaves
        // English in place.
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", EstablishmentListActivity.this).equals(Languages.Arabic.name())){
            mCurrentLanguage = Languages.Arabic.name();
        }
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", EstablishmentListActivity.this).equals(Languages.English.name())){
            mCurrentLanguage = Languages.English.name();
        }

        // The footer spinner is inflated once and reused; it is attached below the list in
        // createCards and shown while a further page loads.
        circularProgressForListView = (RelativeLayout) View.inflate(EstablishmentListActivity.this, R.layout.circular_progress, null);
        mListProgressView = (CircularProgressView)circularProgressForListView.findViewById(R.id.list_progress_view);

        // The full-screen spinner stays visible until the first response or error hides it.
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();

        employer = (Employer)getIntent().getParcelableExtra(EMPLOYER_OBJECT);
        mCurrentMode = getIntent().getIntExtra(SCREEN_MODE_TAG, -1);
        mCurrentService = getIntent().getParcelableExtra(SERVICE_ARG);
        mCurrentEstablishment = getIntent().getParcelableExtra(ESTABLISHMENT_ARG);
        mCurrentEmployee = getIntent().getParcelableExtra(EMPLOYEE_ARG);
        mIsDynamicRequest = getIntent().getBooleanExtra(DYNAMIC_REQUEST_ARG, false);

        // With no employer extra, the JSON saved under LOGGED_IN_USER is parsed with Gson. The
        // employees gateway restarts this screen without the extra, so that path depends on the
        // fallback.
        if (employer == null) {
            String employerJSON = Helper.getPreferenceByKey("LOGGED_IN_USER", this);
            if (employerJSON != null){
                employer = new Gson().fromJson(employerJSON, Employer.class);
            }
        }

        isFirstTimeLoad = true;
        mEstablishmentList = new ArrayList<Establishment>();
        mEstablishmentAllList = new ArrayList<Establishment>();
        LoadEstablishmentData(query);
    }

    /**
     * Reloads from page 1 with the current query. With isFirstTimeLoad false the cards are not
     * rebuilt, and because the card container still holds them, the first page takes the notify
     * branch in onDataReceived.
     */
    private void refreshLayout(){

        isFirstTimeLoad = false;
        PAGE_NUMBER = 1;
        mEstablishmentList.clear();
        LoadEstablishmentData(query);
    }
    @Override
    protected View getLayoutContentView() {
        return mRootLayout;
    }

    /**
     * Starts a new search from page 1 with the list emptied and paging re-enabled.
     */
    @Override
    protected void onSearch(String query) {
        super.onSearch(query);
        this.query = query;
        mEstablishmentList.clear();
        PAGE_NUMBER = 1;
        isAllDataLoaded = false;
        mProgressView.setVisibility(View.VISIBLE);
        // An error layout here means an earlier request showed the error view. It is removed, the
        // card container is emptied and re-added, and isFirstTimeLoad is set, so the next first
        // page finds an empty container and rebuilds the cards.
        RelativeLayout errorLayout = (RelativeLayout) mRootLayout.findViewById(R.id.error_layout);
        boolean checked = false;
        if (errorLayout != null) {
            checked = true;
            isFirstTimeLoad = true;
            mRootLayout.removeView(errorLayout);
            mCardContainer.removeAllViews();
            mRootLayout.addView(mCardContainer);
        }

        // Both branches issue the same request. An empty query with no error layout clears
        // isFirstTimeLoad, so the existing cards stay and only the adapter is rebuilt.
        if(!query.equals("")){
            LoadEstablishmentData(query);
        }
        else{
            if(!checked){
                isFirstTimeLoad = false;
            }
            LoadEstablishmentData(query);

        }
        // Notifying right after clearing empties the visible list before the new results arrive.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds one request from PAGE_NUMBER, the query and the screen mode, then starts it; the
     * response comes back through onDataReceived or onErrorOccurred. For example, page 3 with
     * query "abc" in ESTABLISHMENTS mode sends page "3", the search text, the person code and the
     * injuries-count flag, under the search request name.
     */
    private void LoadEstablishmentData(String query){
        BusinessRequestParams pack = new BusinessRequestParams();
        // The page number is sent as text, so page 2 becomes "2".
        pack.add(Values.ParametersKeys.PAGE_NUMBER_KEY, ""+PAGE_NUMBER, false);
        if(!query.equals("")){
            pack.add(Values.ParametersKeys.SEARCH_PARAMETER, query, false);
        }

        // The ESTABLISHMENTS and EMPLOYEES modes call the same service with the employer's person
        // code, differing only in which count flag is added.
        if(mCurrentMode == EstablishmentListActivity.ESTABLISHMENTS){
            pack.add(Values.ParametersKeys.PERSON_CODE, employer.getPersonCode(), false);
            pack.add(Values.ParametersKeys.IS_INJURIES_COUNT, "true", false);
            request = new BusinessRequest(BusinessServices.GET_ALL_ESTABLISHMENTS, pack);
            request.setAccessToken(Helper.getAccessToken(this));
        }
        else if (mCurrentMode == EstablishmentListActivity.NEW_REQUEST || mCurrentMode == EstablishmentListActivity.ACCIDENTS_REPORTS) {
            if(query.equals("")){
            pack.add(Values.ParametersKeys.SEARCH, "", true);
        }
        else{
            pack.add(Values.ParametersKeys.SEARCH, "search", true);
        }
        request = new BusinessRequest(BusinessServices.GET_ALL_MOL_ESTABLISHMENTS, pack);
        request.setAccessToken(Helper.getAccessToken(this));
        } else if (mCurrentMode == EMPLOYEES) {
            pack.add(Values.ParametersKeys.PERSON_CODE, employer.getPersonCode(), false);
            pack.add(Values.ParametersKeys.IS_INJURED_EMPLOYEE_COUNT, "true", false);
            request = new BusinessRequest(BusinessServices.GET_ALL_ESTABLISHMENTS, pack);
            request.setAccessToken(Helper.getAccessToken(this));
        }

        // Every request carries the param-info header built from the employer's person code, so
        // employer must not be null here.
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(this, employer.getPersonCode()));
        if(query.equals("")){
            request.setName(ESTABLISHMENT_LIST);
        }
        else{
            request.setName(SEARCH_ESTABLISHMENT_LIST);
        }
        // A new provider is built for each call; the request language follows the stored
        // preference.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            dataManager = new BusinessProvider(request, this, Languages.English);
        }
        dataManager.execute();
    }

    /**
     * Waits for the first layout pass, so the list card has been laid out when the header sets up
     * its animations, then removes the listener so this runs only once.
     */
    private void initAnimations() {
        ViewTreeObserver vto = mRootLayout.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mEstablishmentHeaderView.initHeaderAnimations(mListCardView);
                removeOnGlobalLayoutListener(mRootLayout, this);
            }

        });
    }

    /**
     * Removes a global layout listener on any API level: before API 16 the method carried the
     * older removeGlobalOnLayoutListener name.
     */
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < 16) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Builds the adapter over mEstablishmentList, so later appends show up through
     * notifyDataSetChanged. ACCIDENTS_REPORTS reuses the NEW_REQUEST row layout, and EMPLOYEES
     * uses the adapter's employees-reported layout.
     */
    private void loadList(){



        if(mCurrentMode == NEW_REQUEST || mCurrentMode == ACCIDENTS_REPORTS){
            adapter = new EstablishmentListAdapter(EstablishmentListActivity.this, mEstablishmentList, NEW_REQUEST);
        }
        if(mCurrentMode == ESTABLISHMENTS){
            adapter = new EstablishmentListAdapter(EstablishmentListActivity.this, mEstablishmentList, ESTABLISHMENTS);
        }
        if(mCurrentMode == EMPLOYEES){
            adapter = new EstablishmentListAdapter(EstablishmentListActivity.this, mEstablishmentList, EstablishmentListAdapter.Employer_Employees_Reported);
        }

        // The animation wrapper must be given the list before it becomes the list's adapter. Rows
        // swing in from the right in Arabic and from the left in English.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(adapter);
            animationAdapter.setAbsListView(mListView);
            mListView.setAdapter(animationAdapter);
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(adapter);
            animationAdapter.setAbsListView(mListView);
            mListView.setAdapter(animationAdapter);
        }

        mListView.setOnItemClickListener(this);
    }



    /**
     * Builds the card stack once: header, then the hidden summary, then the list card. It also
     * attaches the paging listener and footer, and must run before loadList because that uses
     * mListView.
     */
    private void createCards() {
        HeaderViewModel headerViewModel = new HeaderViewModel();
        createOwnerHeader(headerViewModel);
        mEstablishmentHeaderView = new HeaderView(EstablishmentListActivity.this, headerViewModel);
        mEstablishmentHeaderView.setId(R.id.header_view);
        mCardContainer.addView(mEstablishmentHeaderView);
        SummaryViewModel summaryViewModel = new SummaryViewModel();
        createOwnerSummary(summaryViewModel);
        mEstablishmentSummaryView = new SummaryView(EstablishmentListActivity.this, summaryViewModel);
        mEstablishmentSummaryView.setId(R.id.summary_view);
        mCardContainer.addView(mEstablishmentSummaryView);
        // The summary starts fully transparent and gone, so the expand action can fade it in from
        // nothing.
        mEstablishmentSummaryView.setAlpha(0);
        mEstablishmentSummaryView.setVisibility(View.GONE);

        mListCardView = constructCardView(0, R.id.card_container);
        mListCardView.setVisibility(View.INVISIBLE);
        createEstablishmentList(mListCardView);

        mCardContainer.addView(mListCardView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //do nothing
            }

            // Fires the next-page load when the last row comes into view. For example, with 20
            // rows plus the footer, totalItemCount is 21; with 8 visible, scrolling to
            // firstVisibleItem 13 gives 21 - 8 = 13 <= 13. visibleItemCount < totalItemCount keeps
            // a list that fits the screen from paging on its own.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //load continuously unless everything is completely loaded
                if (!isListLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem) && !isAllDataLoaded && visibleItemCount < totalItemCount) {
                    //show progress at end of list
                    mListProgressView.setVisibility(View.VISIBLE);
                    mListProgressView.startAnimation();
                    // Setting the flag before the request blocks repeated loads from later scroll
                    // events until onDataReceived clears it.
                    isListLoading = true;
                    PAGE_NUMBER++;
                    LoadEstablishmentData(query);
                }
            }
        });
        // The footer is added here, before loadList sets the adapter, which older Android versions
        // require for footer views.
        mListView.addFooterView(circularProgressForListView);

        translateCards();
    }

    private void translateCards() {
    }

    /**
     * Inflates a card that fills the width, wraps its content and has only a top margin of
     * card_margin; neither argument is read.
     */
    public LinearLayout constructCardView(int cardId, int belowId) {
        // Card View
        LinearLayout card = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.card_view, null,
                true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.card_margin);
        params.setMargins(0, margin, 0, 0);

        card.setLayoutParams(params);
        return card;
    }

    /**
     * The list fills its card in both directions, and it is created here so the scroll listener
     * and footer can be attached before loadList.
     */
    private void createEstablishmentList(LinearLayout cardView){

        mListView = new ListView(EstablishmentListActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        cardView.addView(mListView);
    }

    /**
     * Fills the collapsed header. Back closes the screen, the title falls back to an empty string
     * when the employer has no name, and the caption and count or image depend on the mode.
     */
    private void createOwnerHeader(HeaderViewModel headerViewModel){
        headerViewModel.setHeaderOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //set the title
        if (employer.getName() != null) {
            headerViewModel.setHeaderTitle(employer.getName());
        } else {
            headerViewModel.setHeaderTitle("");
        }

        //creating expand menu item
        MenuItem expand = new MenuItem(getStringForSelectedLanguage(R.string.expand), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOwnerSummary();
                OptionsMenuManager.getInstance().hideContextMenu();
            }
        });

        //creating menu list
        headerViewModel.setMenuItems(Arrays.asList(expand));

        // The counting modes show the employer's establishment or employee count. The two request
        // modes show a fixed image instead.
        if(mCurrentMode == ESTABLISHMENTS){
            headerViewModel.setHeaderImageCount(employer.getEstablishmentsCount());
            headerViewModel.setHeaderCaption(getStringForSelectedLanguage(R.string.establishment_reported));
        }
        else if(mCurrentMode == EMPLOYEES){
            headerViewModel.setHeaderImageCount(employer.getEmployeesCount());
            headerViewModel.setHeaderCaption(getStringForSelectedLanguage(R.string.employees_reported));
        }
        else if(mCurrentMode == NEW_REQUEST){
            headerViewModel.setHeaderCaption(getStringForSelectedLanguage(R.string.report_injury));
            headerViewModel.setHeaderImageResource(R.drawable.add_request_transparent);
        }
        else if(mCurrentMode == ACCIDENTS_REPORTS){
            headerViewModel.setHeaderCaption(getStringForSelectedLanguage(R.string.accidents_records));
            headerViewModel.setHeaderImageResource(R.drawable.add_request_transparent);
        }

        // The header's expand button does the same crossfade as the menu item's
        // animateOwnerSummary.
        headerViewModel.setHeaderExpandOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEstablishmentSummaryView.setVisibility(View.VISIBLE);
                AnimationHelpers.crossfade(mEstablishmentSummaryView, mEstablishmentHeaderView, 1, 0, 1000);
                mEstablishmentHeaderView.setVisibility(View.GONE);
            }
        });
        headerViewModel.setIsCollapsible(true);
    }

    /**
     * Makes the summary visible before the crossfade so it can fade in, then takes the header out
     * of the layout.
     */
    private void animateOwnerSummary() {
        mEstablishmentSummaryView.setVisibility(View.VISIBLE);
        AnimationHelpers.crossfade(mEstablishmentSummaryView, mEstablishmentHeaderView, 1, 0, 1000);
        mEstablishmentHeaderView.setVisibility(View.GONE);
    }

    /**
     * Fills the expanded summary with the employer's photo, name and person code, plus three
     * gateways. Each gateway either restarts this screen in another mode or, when already in that
     * mode, just closes the summary.
     */
    private void createOwnerSummary(SummaryViewModel summaryViewModel) {
        //setting the summary Image
        summaryViewModel.setSummaryImageUrl(employer.getPhoto().getContent());
        summaryViewModel.setSummaryPlaceHolderImageResource(R.drawable.user_avatar);
        summaryViewModel.setSummaryImageBorderColor(getResources().getColor(R.color.color_user_image_border));

        //setting the title
        summaryViewModel.setSummaryTitle(employer.getName());

        //set the caption
        summaryViewModel.setSummaryCaption("ID " + employer.getPersonCode());

        //set the visibility of settings button
        summaryViewModel.setIsSettingsVisible(true);

        //set the menu for settings button
        MenuItem expand = new MenuItem(getStringForSelectedLanguage(R.string.collapse),new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mEstablishmentSummaryView.setVisibility(View.GONE);
                AnimationHelpers.crossfade(mEstablishmentHeaderView, mEstablishmentSummaryView, 1, 0, 1000);
                mEstablishmentHeaderView.setVisibility(View.VISIBLE);
                OptionsMenuManager.getInstance().hideContextMenu();
            }
        });

        summaryViewModel.setMenuItems(Arrays.asList(expand));

        //set the back button click
        summaryViewModel.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSummaryView();
            }
        });

        // Only reacts when the employer has at least one establishment. Another mode restarts this
        // screen in ESTABLISHMENTS mode with the employer passed along, and the current one is
        // finished so the old mode is not left on the back stack.
        SummaryViewModel.Gateways establishments = new SummaryViewModel.Gateways();
        establishments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (employer.getEstablishmentsCount() > 0) {
                    if(mCurrentMode != ESTABLISHMENTS){
                        Intent intent = new Intent(EstablishmentListActivity.this, EstablishmentListActivity.class);
                        intent.putExtra(SCREEN_MODE_TAG, ESTABLISHMENTS);
                        intent.putExtra(EMPLOYER_OBJECT, employer);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        hideSummaryView();
                    }

                }
            }
        });
        establishments.setGatewayTitle(getStringForSelectedLanguage(R.string.establishment_reported_with_new_line));
        establishments.setIsImage(false);
        establishments.setGatewayCount(employer.getEstablishmentsCount());

        // Same pattern for employees, but the Intent carries no employer, so the new instance
        // reads it from the LOGGED_IN_USER preference.
        SummaryViewModel.Gateways employers = new SummaryViewModel.Gateways();
        employers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (employer.getEmployeesCount() > 0) {
                    if(mCurrentMode != EMPLOYEES){
                        Intent intent = new Intent(EstablishmentListActivity.this, EstablishmentListActivity.class);
                        intent.putExtra(SCREEN_MODE_TAG, EMPLOYEES);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        hideSummaryView();
                    }
                }
            }
        });
        employers.setGatewayTitle(getStringForSelectedLanguage(R.string.employees_reported_with_new_line));
        employers.setIsImage(false);
        employers.setGatewayCount(employer.getEmployeesCount());


        // Users of type G2G cannot open a new request from here, and their gateway shows the cross
        // image instead of the add image. If the screen is already in a request mode, the tap only
        // closes the summary.
        SummaryViewModel.Gateways request = new SummaryViewModel.Gateways();
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mCurrentMode != NEW_REQUEST  && mCurrentMode != ACCIDENTS_REPORTS) {
                    if (!Helper.getUserType(EstablishmentListActivity.this).equals("G2G")) {
                        Intent intent = new Intent(EstablishmentListActivity.this, EstablishmentListActivity.class);
                        intent.putExtra(SCREEN_MODE_TAG, NEW_REQUEST);
                        startActivity(intent);
                        finish();
                    }
                }
                else{
                    hideSummaryView();
                }
            }
        });
        request.setGatewayTitle(getStringForSelectedLanguage(R.string.report_injury_with_new_line));
        request.setIsImage(true);

        if(!Helper.getUserType(this).equals("G2G")){
            request.setGatewayImageResource(R.drawable.add_request);
        }
        else{
            request.setGatewayImageResource(R.drawable.cross);
        }


        // Arabic gets the mirrored order with employees first, so the gateways read right to left;
        // the request gateway stays in the middle either way.
        if(mCurrentLanguage.equals(Languages.English.name())){
            summaryViewModel.setGatewaysList(Arrays.asList(establishments, request, employers));
        }
        else if(mCurrentLanguage.equals(Languages.Arabic.name())){
            summaryViewModel.setGatewaysList(Arrays.asList(employers, request, establishments));
        }
    }


    //hide the summary view for owner
    private void hideSummaryView() {
        // Crossfades back to the header and then takes the summary out of the layout. isShown in
        // onBackPressed relies on that.
        AnimationHelpers.crossfade(mEstablishmentHeaderView, mEstablishmentSummaryView, 1, 0, 1000);
        mEstablishmentSummaryView.setVisibility(View.GONE);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_establishment_list;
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
        return null;
    }

    /**
     * While the summary is showing, Back collapses it instead of leaving the screen;
     * mEstablishmentSummaryView is null until the first page has built the cards.
     */
    @Override
    public void onBackPressed() {
        if (mEstablishmentSummaryView != null && mEstablishmentSummaryView.isShown()) {
            hideSummaryView();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes mEstablishmentList directly. The check skips clicks while no rows have
        // loaded and on the footer row below the last establishment.
        if(mEstablishmentList != null && mEstablishmentList.size() > 0 && position < mEstablishmentList.size()) {
            // Chooses the next screen by mode. EMPLOYEES and NEW_REQUEST open the employee list,
            // and ESTABLISHMENTS opens the establishment details with no transition animation.
            if (mCurrentMode == EstablishmentListActivity.EMPLOYEES) {
                Intent intent = new Intent(EstablishmentListActivity.this, EmployeesListActivity.class);
                intent.putExtra(EstablishmentListActivity.SCREEN_MODE_TAG, EstablishmentListActivity.EMPLOYEES);
                intent.putExtra("ESTABLISHMENT_OBJECT", mEstablishmentList.get(position));
                startActivity(intent);
            } else if (mCurrentMode == EstablishmentListActivity.ESTABLISHMENTS) {
                Intent intent = new Intent(EstablishmentListActivity.this, EstablishmentActivity.class);
                intent.putExtra("ESTABLISHMENT_ID", mEstablishmentList.get(position).getEstablishmentCode());
                intent.putExtra("ESTABLISHMENT_OBJECT", mEstablishmentList.get(position));
                startActivity(intent);
                overridePendingTransition(0, 0);
            } else if (mCurrentMode == EstablishmentListActivity.NEW_REQUEST && mIsDynamicRequest
                    && mCurrentService.getCode() != ServiceListActivity.NEW_INJURY_SERVICE_CODE) {
                // A service chosen before its establishment opens that service's page.
                Intent intent = new Intent(EstablishmentListActivity.this, ServicePageActivity.class);
                intent.putExtra("SCREEN_MODE", 1);
                intent.putExtra(EstablishmentListActivity.ESTABLISHMENT_ARG, mEstablishmentList.get(position));
                intent.putExtra("SERVICE_ARG", mCurrentService);
                startActivity(intent);
            } else if (mCurrentMode == EstablishmentListActivity.NEW_REQUEST) {
                Intent intent = new Intent(EstablishmentListActivity.this, EmployeesListActivity.class);
                intent.putExtra(EstablishmentListActivity.SCREEN_MODE_TAG, EstablishmentListActivity.NEW_REQUEST);
                intent.putExtra("ESTABLISHMENT_OBJECT", mEstablishmentList.get(position));
                startActivity(intent);
            }

            else if(mCurrentMode == EstablishmentListActivity.ACCIDENTS_REPORTS)
            {
                // With no service passed in, a Service with code 210 and the Tasheel page URL is
                // built and kept in mCurrentService, so later taps reuse it.
                if(mCurrentService == null) {
                    mCurrentService = new Service();
                    mCurrentService.setCode(210);
                    mCurrentService.setPageUrl(Values.WebServices.SALAMA_TASHEEL_URL);
                }
                Intent intent = new Intent(EstablishmentListActivity.this, ServicePageActivity.class);
                intent.putExtra("SCREEN_MODE", 2);
                intent.putExtra(EstablishmentListActivity.ESTABLISHMENT_ARG, mEstablishmentList.get(position));
                intent.putExtra("SERVICE_ARG", mCurrentService);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onStart(BusinessRequest request) {

    }

    /**
     * Marking the list as both loading and fully loaded stops the scroll listener from requesting
     * more pages after a failure. Both spinners are hidden, and the error view replaces the screen
     * only when no rows have arrived.
     */
    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        isListLoading = true;
        isAllDataLoaded = true;
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        if(mEstablishmentList.size() == 0){
            super.showErrorView(messageKey);
        }
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    /**
     * Handles every page response. Rows are appended to both lists; a non-empty first page with an
     * empty card container builds the UI, and any other non-empty page just refreshes the adapter.
     */
    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {

        isListLoading = false;
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        // The cast assumes every request from this screen returns an EstablishmentListBE.
        estListBE = (EstablishmentListBE)result;
        if(estListBE.getEstablishmentList().size() > 0) {

            for(int i = 0; i < estListBE.getEstablishmentList().size(); i++) {
                mEstablishmentList.add(estListBE.getEstablishmentList().get(i));
                mEstablishmentAllList.add(estListBE.getEstablishmentList().get(i));
            }

            // The container is empty only on the very first load or after onSearch cleared it to
            // drop an error view. In both cases isFirstTimeLoad is true, so the cards are built
            // before loadList needs mListView.
            if(PAGE_NUMBER == 1 && mCardContainer.getChildCount() == 0) {
                if (isFirstTimeLoad) {
                    createCards();
                }
                loadList();
                if (isFirstTimeLoad) {
                    initAnimations();
                }
            }
            else{
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        else{
            // An empty page ends paging. Only an empty first page shows the not-found error; an
            // empty later page leaves the rows already shown in place.
            isAllDataLoaded = true;
            if(PAGE_NUMBER == 1) {
                super.showErrorView(getString(R.string.ENTITY_NOT_FOUND));
            }
        }
    }


}
