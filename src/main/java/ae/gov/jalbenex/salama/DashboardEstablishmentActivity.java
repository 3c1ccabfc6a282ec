/*
 * Shows an employer's establishments for one dashboard status as a paged, searchable list whose
 * rows open that establishment's employees screen. initializeControls picks the language, the
 * employer and the dashboard view model, shows a spinner and requests page 1. Each page arrives
 * through the BusinessClient callbacks. onDataReceived appends the rows, builds the header,
 * summary and list cards on the first page, and otherwise only refreshes the adapter. The scroll
 * listener asks for the next page, and onSearch resets the paging state and starts again from page
 * 1. The flags isListLoading and isAllDataLoaded, PAGE_NUMBER, query and mLatestRequest are shared
 * by all these paths.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentListBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.adapters.EstablishmentListAdapter;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.MenuItem;
import ae.gov.jalbenex.salama.helpers.AnimationHelpers;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.viewmodels.DashboardViewModel;
import ae.gov.jalbenex.salama.viewmodels.HeaderViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewModel;
import ae.gov.jalbenex.salama.widgets.HeaderView;
import ae.gov.jalbenex.salama.widgets.OptionsMenuManager;
import ae.gov.jalbenex.salama.widgets.SummaryView;

import android.animation.LayoutTransition;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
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

/**
 * Passes itself as the BusinessClient to every BusinessProvider it creates, so each page response
 * comes back to onDataReceived or onErrorOccurred.
 */
public class DashboardEstablishmentActivity extends ToolbarActivity implements
        BusinessClient {

    //region Constants

    public static final String ESTABLISHMENT_LIST = "ESTABLISHMENT_LIST";
    /**
     * These are request names: ESTABLISHMENT_LIST for unfiltered loads and
     * SEARCH_ESTABLISHMENT_LIST when a query is set. onDataReceived reads the name back to decide
     * whether the list must be rebuilt.
     */
    public static final String SEARCH_ESTABLISHMENT_LIST = "SEARCH_ESTABLISHMENT_LIST";
    public static final String INJURY_TITLE = "INJURY_TITLE";

    /**
     * Intent extra keys. The dashboard view model is read from the incoming intent and forwarded
     * unchanged, under the same key, to the employees screen.
     */
    public static final String ARG_DASHBOARD_VIEW_MODEL = "ARG_DASHBOARD_VIEW_MODEL";
    public static final String EMPLOYER_OBJECT = "EMPLOYER_OBJECT";

    //endregion

    //region Members

    private BusinessProvider dataManager;
    /**
     * Supplies the status id sent with every request, plus the label, colour and count shown in
     * the header.
     */
    DashboardViewModel mDashboardViewModel;

    LinearLayout mCardContainer;
    HeaderView mEstablishmentHeaderView;
    SummaryView mOwnerSummaryView;
    CircularProgressView mProgressView, mListProgressView;
    LinearLayout mListCardView;
    ListView mListView;
    RelativeLayout mRootLayout;
    /**
     * Taken from the intent extra if present, else parsed from the stored logged-in user; its
     * person code is sent with every request.
     */
    Employer employer;
    /**
     * Empty string means no search filter; onSearch replaces it.
     */
    String query = "";
    boolean isListLoading = true;  //blocks further page requests while a page is loading
    boolean isAllDataLoaded = false; //this variable is checked to stop calling api if all data is loaded.
    /**
     * While true, the first non-empty page 1 also creates the cards and header animation;
     * otherwise page 1 only rebuilds the adapter.
     */
    boolean isFirstTimeLoad = true;
    /**
     * One-based page index: the scroll listener increments it and onSearch resets it to 1.
     */
    int PAGE_NUMBER = 1;
    EstablishmentListAdapter adapter; //List adapter
    ArrayList<Establishment> mEstablishmentList; //Establishment list
    EstablishmentListBE estListBE; //List business entity object
    BusinessRequest mLatestRequest; //Most recently sent request; responses to older ones are ignored
    String mCurrentLanguage = Languages.English.name(); //Current Language
    RelativeLayout circularProgressForListView; //For Pagination footer progress view

    //endregion

    @Override
    protected View getLayoutContentView() {
        return mRootLayout;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.title_activity_dashboard_est;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_establishment_list;
    }

    /**
     * Order matters: views and extras are resolved before LoadEstablishmentData, which reads
     * employer and mDashboardViewModel.
     */
    @Override
    protected void initializeControls() {
        // Set before super.initializeControls() so the base setup already sees it.
        drawPager = false;

        super.initializeControls();

        //Setting search to visible
        mSearchButton.setVisibility(View.VISIBLE);

        //Getting Current Language
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {
            // A stored value that is neither Arabic nor English leaves mCurrentLanguage at its
            // English default.
            mCurrentLanguage = Languages.Arabic.name();
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())) {
            mCurrentLanguage = Languages.English.name();
        }

        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mCardContainer = (LinearLayout) findViewById(R.id.card_container);

        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        // Animates size changes of children inside the root layout, such as the cards appearing or
        // collapsing.
        mRootLayout.getLayoutTransition().enableTransitionType(
                LayoutTransition.CHANGING);

        employer = getIntent().getParcelableExtra(EMPLOYER_OBJECT);

        //Fall back to the logged-in user stored in preferences
        if (employer == null) {
            String employerJSON = Helper.getPreferenceByKey("LOGGED_IN_USER", this);
            Gson gson = new Gson();
            employer = gson.fromJson(employerJSON, Employer.class);
        }

        // Required: getId(), getLabel(), getColor() and getCount() are called on it without a null
        // check.
        mDashboardViewModel = getIntent().getParcelableExtra(
                ARG_DASHBOARD_VIEW_MODEL);

        //Inflating circular progress view

        circularProgressForListView = (RelativeLayout) View.inflate(this, R.layout.circular_progress, null);
        // Inflated with no parent; createCards attaches it as the list footer, and the callbacks
        // hide it when a page finishes.
        mListProgressView = (CircularProgressView) circularProgressForListView
                .findViewById(R.id.list_progress_view);

        //Showing progress view
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();

        //Setting first time load value
        isFirstTimeLoad = true;

        //Loading Data from API
        mEstablishmentList = new ArrayList<>();
        // The first call uses PAGE_NUMBER 1 and an empty query, so the request is named
        // ESTABLISHMENT_LIST.
        LoadEstablishmentData(query);
    }

    //Loading data from API
    private void LoadEstablishmentData(String query) {
        // Builds one page request from the current employer, dashboard status id and PAGE_NUMBER,
        // then runs it asynchronously; the caller sets paging flags.
        BusinessRequestParams pack = new BusinessRequestParams();
        pack.add(Values.ParametersKeys.PERSON_CODE, employer.getPersonCode(), false);
        pack.add(Values.ParametersKeys.IS_INJURIES_COUNT, "true", false);
        pack.add(Values.ParametersKeys.INJURY_REQUEST_STATUS_ID, mDashboardViewModel.getId() + "", false);
        pack.add(Values.ParametersKeys.PAGE_NUMBER_KEY, PAGE_NUMBER + "", false);
        // An empty query omits the search parameter entirely, so the server returns the unfiltered
        // list.
        if (!query.equals(""))
            pack.add(Values.ParametersKeys.SEARCH_PARAMETER, query, false);

        BusinessRequest request = new BusinessRequest(
                BusinessServices.GET_ALL_ESTABLISHMENTS, pack);
        request.setAccessToken(Helper.getAccessToken(this));
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(this, employer.getPersonCode()));
        // Recorded before execution so both callbacks can drop responses to any earlier request,
        // such as a page still loading when a new search starts.
        mLatestRequest = request;

        if (query.equals(""))
            request.setName(ESTABLISHMENT_LIST);
        else
            request.setName(SEARCH_ESTABLISHMENT_LIST);

        // A new provider per request, in the current language; the response arrives via this
        // activity's callbacks.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            dataManager = new BusinessProvider(request, this, Languages.English);
        }

        dataManager.execute();
    }

    @Override
    protected void onRevealComplete() {
        //Not using default animations
    }

    /**
     * Defers header animation setup until the next global layout pass, when the newly added cards
     * have been laid out; the listener runs once.
     */
    private void animateCards() {

        final ViewTreeObserver vto = mRootLayout.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                // Initialize header animation and stop listening for layout changes
                mEstablishmentHeaderView.initHeaderAnimations(mListCardView);

                removeOnGlobalLayoutListener(mRootLayout, this);
            }
        });
    }

    //Initializing establishment list
    private void loadList() {
        // Builds a fresh adapter over the shared mEstablishmentList, tinted with the dashboard
        // colour, e.g. color "E53935" becomes "#E53935"; Color.parseColor throws on a malformed
        // value.
        adapter = new EstablishmentListAdapter(this, mEstablishmentList, EstablishmentListAdapter.Employer_Dashboard, Color.parseColor("#" + mDashboardViewModel.getColor()));

        // Rows swing in from the right for Arabic and from the left for English; the wrapper needs
        // the ListView to drive its animations.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            SwingRightInAnimationAdapter wrapper = new SwingRightInAnimationAdapter(adapter);
            wrapper.setAbsListView(mListView);
            mListView.setAdapter(wrapper);
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            SwingLeftInAnimationAdapter wrapper = new SwingLeftInAnimationAdapter(adapter);
            wrapper.setAbsListView(mListView);
            mListView.setAdapter(wrapper);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Establishment est = (Establishment) (mListView.getItemAtPosition(position));
                // The footer row has no item and opens nothing.
                if (est == null)
                    return;
                Intent intent = new Intent(DashboardEstablishmentActivity.this, DashboardEmployeesActivity.class);
                intent.putExtra("ESTABLISHMENT_OBJECT", est);

                // The forwarded view model carries the label with newlines already replaced by
                // createEstablishmentTypeHeader.
                intent.putExtra(ARG_DASHBOARD_VIEW_MODEL, mDashboardViewModel);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs once per first load: adds header, hidden owner summary and list card to mCardContainer
     * in that order, then wires paging and the footer.
     */
    private void createCards() {

        HeaderViewModel headerViewModel = new HeaderViewModel();
        createEstablishmentTypeHeader(headerViewModel);
        mEstablishmentHeaderView = new HeaderView(this, headerViewModel);
        mEstablishmentHeaderView.setId(R.id.header_view);
        mCardContainer.addView(mEstablishmentHeaderView);

        SummaryViewModel createEstablishmentViewModel = new SummaryViewModel();
        createOwnerSummary(createEstablishmentViewModel);
        mOwnerSummaryView = new SummaryView(this,
                createEstablishmentViewModel);
        mCardContainer.addView(mOwnerSummaryView);
        // Starts hidden; the collapse menu item and back button keep it hidden and show the
        // header.
        mOwnerSummaryView.setVisibility(View.GONE);

        mListCardView = constructCardView(0, R.id.card_container);
        // The list card is added invisible; it is passed to initHeaderAnimations in animateCards.
        mListCardView.setVisibility(View.INVISIBLE);
        createEstablishmentList(mListCardView);
        mCardContainer.addView(mListCardView);

        //Setting on scroll listener to handle pagination
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last row, counting the footer, is visible: with total 21, visible
                // 8 and first 13, 21 - 8 = 13 <= 13 triggers a load. Both flags block it while a
                // page is loading or after the final page.
                if (!isListLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem) && !isAllDataLoaded) {
                    mListProgressView.setVisibility(View.VISIBLE);
                    mListProgressView.startAnimation();
                    isListLoading = true;
                    // Set the loading flag and bump the page before the request so further scroll
                    // events cannot send the same page again.
                    PAGE_NUMBER++;
                    LoadEstablishmentData(query);
                }
            }
        });

        // The footer is a list row with no data item, which is why the click handler checks for
        // null.
        mListView.addFooterView(circularProgressForListView);
    }

    //Constructing summary
    private void createOwnerSummary(SummaryViewModel createOwnerViewModel) {
        // Fills the owner summary card from the employer: photo, gender-based border colour, name,
        // ID caption, a collapse menu item and three gateways.
        createOwnerViewModel
                .setSummaryImageUrl(employer.getPhoto().getContent());
        createOwnerViewModel
                .setSummaryPlaceHolderImageResource(R.drawable.user_avatar);

        // Any gender other than "female", in any letter case, gets the male border colour.
        if (employer.getGender().toLowerCase().equals("female")) {
            createOwnerViewModel.setSummaryImageBorderColor(getResources().getColor(R.color.color_female_image_border_color));
        } else {
            createOwnerViewModel.setSummaryImageBorderColor(getResources().getColor(R.color.color_male_image_border_color));
        }
        createOwnerViewModel.setSummaryTitle(employer.getName());
        createOwnerViewModel.setSummaryCaption("ID " + employer.getPersonCode());

        createOwnerViewModel.setIsSettingsVisible(true);

        // The menu item is labelled with the collapse string; it hides the summary, crossfades
        // back to the header and closes the context menu.
        MenuItem expand = new MenuItem(getStringForSelectedLanguage(R.string.collapse),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOwnerSummaryView.setVisibility(View.GONE);
                        AnimationHelpers.crossfade(mEstablishmentHeaderView, mOwnerSummaryView, 1, 0, 1000);
                        mEstablishmentHeaderView.setVisibility(View.VISIBLE);
                        OptionsMenuManager.getInstance().hideContextMenu();
                    }
                });

        createOwnerViewModel.setMenuItems(Arrays.asList(expand));

        createOwnerViewModel.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSummaryView();
            }
        });

        SummaryViewModel.Gateways reportedEstablishments = new SummaryViewModel.Gateways();
        reportedEstablishments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens only when the employer has establishments, and finishes this screen so the
                // new list replaces it; the employees gateway follows the same rule.
                if (employer.getEstablishmentsCount() > 0) {
                    Intent intent = new Intent(
                            DashboardEstablishmentActivity.this,
                            EstablishmentListActivity.class);
                    intent.putExtra("SCREEN_MODE", EstablishmentListActivity.ESTABLISHMENTS);
                    // Only this gateway passes the employer along; the employees and report-injury
                    // gateways send just the screen mode.
                    intent.putExtra("ARG_EMPLOYER", employer);
                    startActivity(intent);

                    finish();
                }
            }
        });
        reportedEstablishments
                .setGatewayTitle(getStringForSelectedLanguage(R.string.establishment_reported_with_new_line));
        reportedEstablishments.setIsImage(false);
        reportedEstablishments
                .setGatewayCount(employer.getEstablishmentsCount());

        SummaryViewModel.Gateways reportedEmployers = new SummaryViewModel.Gateways();
        reportedEmployers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (employer.getEmployeesCount() > 0) {
                    Intent intent = new Intent(
                            DashboardEstablishmentActivity.this,
                            EstablishmentListActivity.class);
                    intent.putExtra("SCREEN_MODE", EstablishmentListActivity.EMPLOYEES);
                    startActivity(intent);

                    finish();
                }
            }
        });
        reportedEmployers
                .setGatewayTitle(getStringForSelectedLanguage(R.string.employees_reported_with_new_line));
        reportedEmployers.setIsImage(false);
        reportedEmployers.setGatewayCount(employer.getEmployeesCount());

        SummaryViewModel.Gateways reportInjury = new SummaryViewModel.Gateways();
        reportInjury.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        DashboardEstablishmentActivity.this,
                        EstablishmentListActivity.class);
                intent.putExtra("SCREEN_MODE", EstablishmentListActivity.NEW_REQUEST);
                startActivity(intent);

                finish();
            }
        });
        reportInjury
                .setGatewayTitle(getStringForSelectedLanguage(R.string.report_injury_with_new_line));
        reportInjury.setIsImage(true);
        reportInjury
                .setGatewayImageResource(R.drawable.add_request);

        // The gateway order is mirrored between the two languages, with the report-injury gateway
        // in the middle in both.
        if (mCurrentLanguage.equals(Languages.English.name())) {
            createOwnerViewModel.setGatewaysList(Arrays.asList(
                    reportedEstablishments, reportInjury, reportedEmployers));
        } else if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            createOwnerViewModel.setGatewaysList(Arrays.asList(
                    reportedEmployers, reportInjury, reportedEstablishments));
        }
    }

    /**
     * Inflates an empty card layout, full width and wrapping its height, with only a top margin of
     * card_margin; the two arguments do not affect the result.
     */
    public LinearLayout constructCardView(int cardId, int belowId) {
        LinearLayout card = (LinearLayout) LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.card_view, null, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int cardMargin = this.getResources().getDimensionPixelSize(
                R.dimen.card_margin);
        params.setMargins(0, cardMargin, 0, 0);
        card.setLayoutParams(params);
        return card;
    }

    /**
     * The ListView fills the card, and mListView is assigned here, so createCards must call this
     * before it sets the scroll listener and footer.
     */
    private void createEstablishmentList(LinearLayout cardView) {
        mListView = new ListView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        cardView.addView(mListView);
    }

    /**
     * The summary is set to GONE after the crossfade starts, so only the header remains visible.
     */
    private void hideSummaryView() {
        AnimationHelpers.crossfade(mEstablishmentHeaderView, mOwnerSummaryView, 1, 0, 1000);
        mOwnerSummaryView.setVisibility(View.GONE);
    }

    private void createEstablishmentTypeHeader(HeaderViewModel headerViewModel) {
        headerViewModel.setHeaderOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Newlines in the label are replaced with spaces and written back into the shared view
        // model, so later screens receive the single-line label too.
        if (mDashboardViewModel.getLabel().contains("\n")) {
            String label = mDashboardViewModel.getLabel().replace("\n", " ");
            mDashboardViewModel.setLabel(label);
        }

        headerViewModel.setIsOptionButtonVisible(false);
        headerViewModel.setHeaderTitle(employer.getName());
        // The caption is the label in upper case, coloured with the same dashboard colour as the
        // count badge.
        headerViewModel.setHeaderCaption(mDashboardViewModel.getLabel().toUpperCase());
        headerViewModel.setHeaderCaptionColor(Color.parseColor("#" + mDashboardViewModel.getColor()));
        headerViewModel.setHeaderTitleColor(getResources().getColor(R.color.label_grey));
        headerViewModel.setHeaderImageCount(mDashboardViewModel.getCount());
        headerViewModel.setHeaderImageColor(Color.parseColor("#" + mDashboardViewModel.getColor()));
        headerViewModel.setHeaderImageTextColor(getResources().getColor(R.color.color_white));
        headerViewModel.setIsCollapsible(false);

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

    /**
     * This screen uses no fragments, so it supplies no fragment map.
     */
    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    public void onStart(BusinessRequest request) {

    }

    @Override
    public void onErrorOccurred(BusinessRequest request, final String messageKey) {
        // Errors for superseded requests are ignored, so they cannot stop paging for the current
        // one.
        if (request != mLatestRequest)
            return;
        // After an error both flags are true, so the scroll listener stops requesting pages until
        // onSearch resets them.
        isListLoading = true;
        isAllDataLoaded = true;
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        // If rows are already shown, they stay and only the spinners hide; the error view replaces
        // the screen only when nothing has loaded.
        if (mEstablishmentList.size() == 0)
            super.showErrorView(messageKey);
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    //getting data from api and appending it in list
    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        // A response to anything but the latest request is dropped, so its rows never mix into the
        // current list.
        if (request != mLatestRequest)
            return;
        isListLoading = false;

        mProgressView.setVisibility(View.GONE);

        mListProgressView.setVisibility(View.GONE);

        estListBE = (EstablishmentListBE) result;

        // An empty page marks the end of data. If it is page 1, no cards are built and no error
        // view is shown.
        if (estListBE.getEstablishmentList().size() > 0) {

            for (int i = 0; i < estListBE.getEstablishmentList().size(); i++) {
                mEstablishmentList.add(estListBE.getEstablishmentList().get(i));
            }

            // A rebuild happens on page 1 of an unfiltered load, or when the card container is
            // empty after an error reset. A first search page while cards exist takes the else
            // branch and only refreshes the existing adapter.
            if (PAGE_NUMBER == 1 && (request.getName().equals(ESTABLISHMENT_LIST) || mCardContainer.getChildCount() == 0)) {
                if (isFirstTimeLoad)
                    createCards();
                loadList();
                if (isFirstTimeLoad)
                    animateCards();
            } else {
                // Later pages only notify the existing adapter, since the new rows were appended
                // to the list it already wraps.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

        } else {
            isAllDataLoaded = true;
        }

    }

    //Search
    @Override
    protected void onSearch(String query) {
        // Every search discards loaded rows and paging state, then reloads from page 1 with the
        // new query.
        super.onSearch(query);

        this.query = query;

        mEstablishmentList.clear();

        PAGE_NUMBER = 1;
        // Kept true until the response arrives so scrolling cannot request page 2 of the new query
        // early.
        isListLoading = true;
        isAllDataLoaded = false;
        mProgressView.setVisibility(View.VISIBLE);
        // A present error view means an earlier load failed: it is removed, the cards are cleared
        // and the card container is re-added, so the next page 1 rebuilds everything.
        RelativeLayout mErrorView = (RelativeLayout) mRootLayout.findViewById(R.id.error_layout);
        if (mErrorView != null) {
            isFirstTimeLoad = true;
            mRootLayout.removeView(mErrorView);
            mCardContainer.removeAllViews();
            mRootLayout.addView(mCardContainer);
        }
        //Loading data from api
        if (!query.equals("")) {
            LoadEstablishmentData(query);
        } else {
            // Clearing the query without a prior error keeps the existing cards; the unfiltered
            // page 1 then only rebuilds the adapter.
            if (mErrorView == null)
                isFirstTimeLoad = false;
            LoadEstablishmentData(query);
        }

        // Refreshes right away so the cleared list shows as empty while the new page loads.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
