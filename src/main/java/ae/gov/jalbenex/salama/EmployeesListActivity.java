/*
 * Shows one establishment's employees in a paged, searchable list, with a header card that can be
 * swapped for a summary card. initializeControls reads the screen mode and establishment from the
 * intent, then starts two async requests at once: the establishment profile and the first employee
 * page. Both responses come back through onDataReceived, which routes them by request name. The
 * profile builds the summary card; list pages are appended to the shared mEmployeeList, and the
 * first page also builds the header, list card and adapter. The scroll listener and onSearch drive
 * later pages through PAGE_NUMBER, isListLoading and isAllDataLoaded, and the mode decides which
 * service is called and where an item click leads.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeListBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.adapters.EmployeesListAdapter;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the BusinessClient callback for every BusinessProvider it starts and as the list's
 * item click listener, so all network results and taps come back to this one object.
 */
public class EmployeesListActivity extends ToolbarActivity implements AdapterView.OnItemClickListener, BusinessClient {

    LinearLayout mListCardView;
    /**
     * Starts true so the scroll listener cannot ask for page 2 before page 1 has arrived; only a
     * list response in onDataReceived clears it.
     */
    boolean isListLoading = true;
    RelativeLayout mRootLayout;
    HeaderView mEstablishmentHeaderView;
    SummaryView mEstablishmentSummaryView;
    RelativeLayout mCardContainer;
    /**
     * Set once a list page comes back empty or a list request fails, which stops further paging;
     * only onSearch resets it.
     */
    boolean isAllDataLoaded = false;
    RelativeLayout circularProgressForListView;
    CircularProgressView mListProgressView;
    /**
     * Holds just the most recently started provider, because each Load method replaces it before
     * calling execute.
     */
    private BusinessProvider dataManager;
    public static final String SCREEN_MODE_TAG = "SCREEN_MODE";
    public static final String ESTABLISHMENT_OBJECT = "ESTABLISHMENT_OBJECT";
    ListView mListView;
    CircularProgressView mProgressView;
    /**
     * Filled only by a successful profile response; the summary card and its gateways read it, so
     * they are built only after that response.
     */
    Establishment establishmentFromServer;
    /**
     * Lets the header's expand item act only once the summary card exists.
     */
    boolean isEstablishmentDataRecieved = false;
    /**
     * Decides whether a first-page response builds the header and list cards or reuses them. It is
     * true at start and after onSearch clears an error layout, and false after refreshLayout or a
     * plain empty search.
     */
    boolean isFirstTimeLoad = true;
    Establishment establishment;
    public static final String ESTABLISHMENT_PROFILE = "ESTABLISHMENT_PROFILE";
    /**
     * Falls back to -1 when the extra is missing; LoadEmployeesData then sends no list request for
     * that value.
     */
    int mCurrentMode;
    public static final int ESTABLISHMENTS = 1;
    public static final int EMPLOYEES = 2;
    public static final int NEW_REQUEST = 3;
    /**
     * One-based page sent with each list request. The scroll listener increments it, and search
     * and refresh reset it to 1 before clearing the list.
     */
    int PAGE_NUMBER = 1;
    public static final String EMPLOYEES_LIST = "EMPLOYEES_LIST";
    public static final String SEARCH_EMPLOYEES_LIST = "SEARCH_EMPLOYEES_LIST";
    EmployeeListBE empListBE;

    ArrayList<Employee> mEmployeeList;
    EmployeesListAdapter mEmployeeAdapter;
    /**
     * An empty query requests the full list; any other text renames the request to
     * SEARCH_EMPLOYEES_LIST.
     */
    String query = "";
    /**
     * Every language-dependent branch below tests only the Arabic and English names.
     */
    String mCurrentLanguage = Languages.English.name();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate, so the value is already in place while the base class runs
        // its setup.
        drawPager = false;
        super.onCreate(savedInstanceState);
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
        // No fragments are supplied; the screen's content is built in code from cards.
        return null;
    }

    @Override
    protected void initializeControls() {
        // Intent extras are read before the two Load calls at the end, because both requests use
        // establishment and mCurrentMode.
        super.initializeControls();
        query = "";
        mSearchButton.setVisibility(View.VISIBLE);
        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mCardContainer = (RelativeLayout) findViewById(R.id.card_container);
        // Turns on CHANGING transitions on the root so that size changes of its children animate,
        // for example when the summary card replaces the header.
        mRootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        mCurrentMode = getIntent().getIntExtra(SCREEN_MODE_TAG, -1);
        establishment = getIntent().getParcelableExtra(ESTABLISHMENT_OBJECT);

        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", EmployeesListActivity.this);

        // A card id of 0 leaves the card without an id. The card is placed below card_container
        // but is not attached until createCards runs on the first page.
        mListCardView=constructCardView(0, R.id.card_container);
        mListCardView.setVisibility(View.GONE);

        // The footer spinner is inflated here but attached to the list only in createCards; the
        // scroll listener shows it while a further page loads.
        circularProgressForListView = (RelativeLayout) View.inflate(EmployeesListActivity.this, R.layout.circular_progress, null);
        mListProgressView = (CircularProgressView) circularProgressForListView.findViewById(R.id.list_progress_view);

        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();
        isFirstTimeLoad = true;

        mEmployeeList = new ArrayList<Employee>();

        // Both requests are in flight together and may finish in either order; onDataReceived
        // tells them apart by request name.
        LoadEstablishmentProfile();
        LoadEmployeesData(query);
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_employees_list;
    }

    /**
     * Clears the list and reloads page 1 with isFirstTimeLoad false. The first-page response then
     * rebinds a new adapter to the existing list card instead of building the cards again.
     */
    private void refreshLayout() {
        isFirstTimeLoad = false;
        PAGE_NUMBER = 1;
        mEmployeeList.clear();
        LoadEmployeesData(query);
    }

    /**
     * The establishment code is sent under the user-id key. The request is named
     * ESTABLISHMENT_PROFILE so onDataReceived can route its response, and the provider is created
     * for the current language.
     */
    private void LoadEstablishmentProfile() {
        BusinessRequestParams pack = new BusinessRequestParams();
        pack.add(Values.ParametersKeys.USER_ID_KEY, "" + establishment.getEstablishmentCode(), false);
        BusinessRequest request = new BusinessRequest(BusinessServices.GET_ESTABLISHMENT, pack);
        request.setAccessToken(Helper.getAccessToken(this));
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(EmployeesListActivity.this, establishment.getEstablishmentCode()));
        request.setName(ESTABLISHMENT_PROFILE);
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            dataManager = new BusinessProvider(request, this, Languages.English);
        }
        dataManager.execute();
    }


    /**
     * Builds the request for page PAGE_NUMBER, and the service depends on the mode. NEW_REQUEST
     * calls GET_ALL_MOL_EMPLOYEES, always sends the search parameter (even when empty) and adds a
     * fixed "search" value. EMPLOYEES calls GET_ALL_EMPLOYEES with the injuries and owner flags
     * and sends the search text only when it is not empty. Any other mode sends nothing.
     */
    private void LoadEmployeesData(String query) {
        BusinessRequestParams pack = new BusinessRequestParams();
        pack.add(Values.ParametersKeys.PAGE_NUMBER_KEY, "" + PAGE_NUMBER, false);

        if (mCurrentMode == NEW_REQUEST) {
            pack.add(Values.ParametersKeys.CODE, "" + establishment.getEstablishmentCode(), true);
            pack.add(Values.ParametersKeys.EMPLOYEES, "search", true);
            pack.add(Values.ParametersKeys.SEARCH_PARAMETER, query, false);
            BusinessRequest request = new BusinessRequest(BusinessServices.GET_ALL_MOL_EMPLOYEES, pack);
            request.setAccessToken(Helper.getAccessToken(EmployeesListActivity.this));
            request.setxRequestParamInfo(Helper.constructRequestParamInfo(EmployeesListActivity.this, establishment.getEstablishmentCode()));
            // The request name carries the search state through to the response. For example, a
            // query "ali" gives SEARCH_EMPLOYEES_LIST, and onDataReceived uses that name to decide
            // whether to rebuild the cards.
            if (!query.equals("")) {
                request.setName(SEARCH_EMPLOYEES_LIST);
            } else {
                request.setName(EMPLOYEES_LIST);
            }
            if (mCurrentLanguage.equals(Languages.Arabic.name())) {
                dataManager = new BusinessProvider(request, this, Languages.Arabic);
            } else if (mCurrentLanguage.equals(Languages.English.name())) {
                dataManager = new BusinessProvider(request, this, Languages.English);
            }
            dataManager.execute();
        } else if (mCurrentMode == EMPLOYEES) {
            pack.add(Values.ParametersKeys.CODE, establishment.getEstablishmentCode(), false);
            pack.add(Values.ParametersKeys.IS_IN_INJURIES, "true", false);
            pack.add(Values.ParametersKeys.IS_OWNER, "false", false);
            if (!query.equals("")) {
                pack.add(Values.ParametersKeys.SEARCH_PARAMETER, query, false);
            }
            BusinessRequest request = new BusinessRequest(BusinessServices.GET_ALL_EMPLOYEES, pack);
            request.setAccessToken(Helper.getAccessToken(EmployeesListActivity.this));
            request.setxRequestParamInfo(Helper.constructRequestParamInfo(EmployeesListActivity.this, establishment.getEstablishmentCode()));
            if (!query.equals("")) {
                request.setName(SEARCH_EMPLOYEES_LIST);
            } else {
                request.setName(EMPLOYEES_LIST);
            }
            if (mCurrentLanguage.equals(Languages.Arabic.name())) {
                dataManager = new BusinessProvider(request, this, Languages.Arabic);
            } else if (mCurrentLanguage.equals(Languages.English.name())) {
                dataManager = new BusinessProvider(request, this, Languages.English);
            }
            dataManager.execute();
        }
    }

    @Override
    protected View getLayoutContentView() {
        return mRootLayout;
    }


    /**
     * Builds a new adapter over the shared mEmployeeList, so pages appended to that list later
     * appear after a notifyDataSetChanged. NEW_REQUEST is passed through as the adapter mode, and
     * every other mode uses ESTABLISHMENTS.
     */
    private void loadList() {

        if (mCurrentMode == NEW_REQUEST) {
            mEmployeeAdapter = new EmployeesListAdapter(EmployeesListActivity.this, mEmployeeList, NEW_REQUEST);
        } else {
            mEmployeeAdapter = new EmployeesListAdapter(EmployeesListActivity.this, mEmployeeList, ESTABLISHMENTS);
        }

        // Rows swing in from the right for Arabic and from the left for English. The animation
        // adapter needs the list view set on it before it is attached.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(mEmployeeAdapter);
            animationAdapter.setAbsListView(mListView);
            mListView.setAdapter(animationAdapter);

        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(mEmployeeAdapter);
            animationAdapter.setAbsListView(mListView);
            mListView.setAdapter(animationAdapter);

        }
        mListView.setOnItemClickListener(this);

    }

    /**
     * Header content comes from the intent's establishment, not the server copy, so the header can
     * be shown before the profile arrives.
     */
    private void createHeaderCard() {
        HeaderViewModel headerViewModel = new HeaderViewModel();
        createEstablishmentHeader(headerViewModel);
        mEstablishmentHeaderView = new HeaderView(this, headerViewModel);
        mEstablishmentHeaderView.setId(R.id.header_view);
        mCardContainer.addView(mEstablishmentHeaderView);
    }

    /**
     * Needs establishmentFromServer to be set, and is called only from the profile response. The
     * card starts hidden with zero alpha and appears only through the header's expand item.
     */
    private void createSummaryCard() {
        SummaryViewModel summaryViewModel = new SummaryViewModel();
        createEstablishmentSummary(summaryViewModel);
        mEstablishmentSummaryView = new SummaryView(EmployeesListActivity.this, summaryViewModel);
        mEstablishmentSummaryView.setId(R.id.summary_view);

        mCardContainer.addView(mEstablishmentSummaryView);

        mEstablishmentSummaryView.setAlpha(0.0f);
        mEstablishmentSummaryView.setVisibility(View.GONE);
    }

    /**
     * mListView is created by createEstablishmentList, so the listener and footer can only be
     * attached after that call.
     */
    private void createCards() {
        createEstablishmentList(mListCardView);
        mRootLayout.addView(mListCardView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is reached
                if (!isListLoading && ((totalItemCount - visibleItemCount) <= firstVisibleItem)) {
                    if (!isAllDataLoaded) {
                        // Skips loading when everything already fits on screen, so a short list
                        // does not keep asking for pages on every layout pass.
                        if (visibleItemCount < totalItemCount) {
                            mListProgressView.setVisibility(View.VISIBLE);
                            mListProgressView.startAnimation();
                            // The flag is set before the request goes out so that the many
                            // onScroll calls that follow cannot request the same page twice.
                            isListLoading = true;
                            PAGE_NUMBER++;
                            LoadEmployeesData(query);
                        }
                    }
                }
            }
        });
        // The footer is added before loadList sets the adapter; before KitKat a ListView only
        // accepts footers added before its adapter is set.
        mListView.addFooterView(circularProgressForListView);

    }

    /**
     * Waits for the first global layout so the header sets up its animations against a measured
     * list card. The listener then removes itself, so the setup runs once.
     */
    private void initAnimations() {
        final ViewTreeObserver vto = mRootLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mEstablishmentHeaderView.initHeaderAnimations(mListCardView);
                removeOnGlobalLayoutListener(mRootLayout, this);
            }
        });
    }

    /**
     * removeGlobalOnLayoutListener is the name used before API 16; removeOnGlobalLayoutListener
     * replaces it from API 16 on.
     */
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < 16) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Returns a full-width card that is not yet attached, with a top margin of card_margin, placed
     * below belowId; an id of 0 leaves the id unset.
     */
    public LinearLayout constructCardView(int cardId, int belowId) {
        LinearLayout card = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.card_view, null);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParams.addRule(RelativeLayout.BELOW, belowId);
        if (cardId != 0) {
            card.setId(cardId);
        }

        int dimension = getResources().getDimensionPixelSize(R.dimen.card_margin);

        rootParams.setMargins(0, dimension, 0, 0);
        card.setLayoutParams(rootParams);

        return card;
    }

    /**
     * The list fills the card it is given and is kept in mListView for the adapter, scroll
     * listener and click handling.
     */
    private void createEstablishmentList(LinearLayout cardView) {
        mListView = new ListView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        cardView.addView(mListView);
    }

    /**
     * A null establishment name gives an empty title rather than a null one.
     */
    private void createEstablishmentHeader(HeaderViewModel headerViewModel) {
        if (establishment.getName() != null) {
            headerViewModel.setHeaderTitle(establishment.getName());
        } else {
            headerViewModel.setHeaderTitle("");
        }

        // The expand item does nothing until the profile has arrived. After that it shows the
        // summary, crossfades from the header to it, hides the header and closes the context menu.
        MenuItem expand = new MenuItem(getStringForSelectedLanguage(R.string.expand), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isEstablishmentDataRecieved) {
                    mEstablishmentSummaryView.setVisibility(View.VISIBLE);
                    AnimationHelpers.crossfade(mEstablishmentSummaryView, mEstablishmentHeaderView, 1, 0, 1000L);
                    mEstablishmentHeaderView.setVisibility(View.GONE);
                    OptionsMenuManager.getInstance().hideContextMenu();
                }
            }
        });
        headerViewModel.setMenuItems(Arrays.asList(expand));
        // NEW_REQUEST shows an image with the report-injury caption. EMPLOYEES shows the
        // injured-employee count from the intent's establishment, and any other mode shows a count
        // of 0.
        if (mCurrentMode == NEW_REQUEST) {
            headerViewModel.setHeaderCaption(getStringForSelectedLanguage(R.string.report_injury));
            headerViewModel.setHeaderImageResource(R.drawable.add_request_transparent);
        } else if (mCurrentMode == EMPLOYEES) {
            headerViewModel.setHeaderImageCount(establishment.getTotalInjuredEmployee());
            headerViewModel.setHeaderCaption(getStringForSelectedLanguage(R.string.employees_reported));
        } else {
            headerViewModel.setHeaderImageCount(0);
            headerViewModel.setHeaderCaption(getStringForSelectedLanguage(R.string.employees_reported));
        }

        headerViewModel.setHeaderOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Left empty; expanding happens only through the expand menu item.
        headerViewModel.setHeaderExpandOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        headerViewModel.setIsCollapsible(true);
    }

    private void createEstablishmentSummary(SummaryViewModel summaryViewModel) {

        // Although the variable is named expand, this item carries the collapse label. It hides
        // the summary and brings the header back.
        MenuItem expand = new MenuItem(getStringForSelectedLanguage(R.string.collapse), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEstablishmentSummaryView.setVisibility(View.GONE);
                AnimationHelpers.crossfade(mEstablishmentHeaderView, mEstablishmentSummaryView, 1, 0, 1000L);
                mEstablishmentHeaderView.setVisibility(View.VISIBLE);
                OptionsMenuManager.getInstance().hideContextMenu();
            }
        });

        summaryViewModel.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSummaryView();
            }
        });

        summaryViewModel.setMenuItems(Arrays.asList(expand));
        summaryViewModel.setSummaryImageResource(R.drawable.establishment_icon);
        summaryViewModel.setSummaryTitle(establishmentFromServer.getName());
        summaryViewModel.setIsSettingsVisible(true);


        SummaryViewModel.FormField captionFieldEmirate = new SummaryViewModel.FormField();
        SummaryViewModel.FormField expiryFieldEmirate = new SummaryViewModel.FormField();

        // For Arabic, label and value are swapped: the label holds the emirate name and the date,
        // the value holds the caption text, and the list order is reversed. That is why expiry
        // colouring goes on the label here but on the value in the English branch.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            captionFieldEmirate.setLabel(Helper.getEmirates(establishmentFromServer.getEmirate(), EmployeesListActivity.this));
            captionFieldEmirate.setLabelWeight((float) 2.5);
            captionFieldEmirate.setLabelGravity(Gravity.RIGHT);
            captionFieldEmirate.setLabelColor(getResources().getColor(R.color.value_grey));
            captionFieldEmirate.setValue(getString(R.string.emirate_label_ar));
            captionFieldEmirate.setValueWeight((float) 2.5);
            captionFieldEmirate.setValueMargin(getResources().getDimensionPixelSize(R.dimen.margin_xsmall));
            captionFieldEmirate.setValueColor(getResources().getColor(R.color.label_grey));

            // The licence expiry is given in seconds since the epoch and is multiplied by 1000 for
            // Date's milliseconds; for example, 1700000000 becomes 1700000000000.
            Date expDate = new Date(establishmentFromServer.getLicenseExpiryDate().longValue() * 1000L);
            Date currDate = new Date();

            // In grayscale mode the expiry is never red. Otherwise an expiry at or before the
            // current time is coloured red.
            if (isGrayscale) {
                expiryFieldEmirate.setValueColor(getResources().getColor(R.color.value_grey));
            } else {
                if (expDate.compareTo(currDate) <= 0) {
                    expiryFieldEmirate.setLabelColor(getResources().getColor(R.color.red));
                } else {
                    expiryFieldEmirate.setLabelColor(getResources().getColor(R.color.value_grey));
                }
            }

            expiryFieldEmirate.setLabel(Helper.getParsedDate(expDate));
            expiryFieldEmirate.setLabelWeight((float) 2.5);
            expiryFieldEmirate.setLabelGravity(Gravity.RIGHT);
            expiryFieldEmirate.setValue(getString(R.string.expiry_label_ar));
            expiryFieldEmirate.setValueWeight((float) 2.5);
            expiryFieldEmirate.setValueMargin(getResources().getDimensionPixelSize(R.dimen.margin_xsmall));
            expiryFieldEmirate.setValueColor(getResources().getColor(R.color.label_grey));

            summaryViewModel.setCaptionFieldList(Arrays.asList(expiryFieldEmirate, captionFieldEmirate));

        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            captionFieldEmirate.setLabel("EMIRATE");
            captionFieldEmirate.setLabelWeight((float) 2.5);
            captionFieldEmirate.setLabelGravity(Gravity.RIGHT);
            captionFieldEmirate.setLabelColor(getResources().getColor(R.color.label_grey));
            captionFieldEmirate.setValue(Helper.getEmirates(establishmentFromServer.getEmirate(), EmployeesListActivity.this));
            captionFieldEmirate.setValueWeight((float) 2.5);
            captionFieldEmirate.setValueMargin(getResources().getDimensionPixelSize(R.dimen.margin_xsmall));
            captionFieldEmirate.setValueColor(getResources().getColor(R.color.value_grey));

            expiryFieldEmirate.setLabel("EXPIRY");
            expiryFieldEmirate.setLabelWeight((float) 2.5);
            expiryFieldEmirate.setLabelGravity(Gravity.RIGHT);
            expiryFieldEmirate.setLabelColor(getResources().getColor(R.color.label_grey));

            Date expDate = new Date(establishmentFromServer.getLicenseExpiryDate().longValue() * 1000L);
            Date currDate = new Date();

            if (isGrayscale) {
                expiryFieldEmirate.setValueColor(getResources().getColor(R.color.value_grey));
            } else {
                if (expDate.compareTo(currDate) <= 0) {
                    expiryFieldEmirate.setValueColor(getResources().getColor(R.color.red));
                } else {
                    expiryFieldEmirate.setValueColor(getResources().getColor(R.color.value_grey));
                }
            }

            expiryFieldEmirate.setValue(Helper.getParsedDate(expDate));
            expiryFieldEmirate.setValueWeight((float) 2.5);
            expiryFieldEmirate.setValueMargin(getResources().getDimensionPixelSize(R.dimen.margin_xsmall));

            summaryViewModel.setCaptionFieldList(Arrays.asList(captionFieldEmirate, expiryFieldEmirate));
        }


        // The status gateway has no click action. Code "1" shows ok with a tick; "0" shows
        // restricted, "9" shows cancelled, and any other code shows banned, each with the blocked
        // icon. A null code also shows ok with a tick.
        SummaryViewModel.Gateways status = new SummaryViewModel.Gateways();
        status.setOnClickListener(null);
        if (establishmentFromServer.getStatusCode() != null) {
            if (establishmentFromServer.getStatusCode().equals("1")) {
                status.setGatewayTitle(getStringForSelectedLanguage(R.string.status) + "\n" + getStringForSelectedLanguage(R.string.ok));
                status.setGatewayImageResource(R.drawable.tick);

            } else if (establishmentFromServer.getStatusCode().equals("0")) {
                status.setGatewayTitle(getStringForSelectedLanguage(R.string.status) + "\n" + getStringForSelectedLanguage(R.string.restricted));
                status.setGatewayImageResource(R.drawable.blocked);

            } else if (establishmentFromServer.getStatusCode().equals("9")) {

                status.setGatewayTitle(getStringForSelectedLanguage(R.string.status) + "\n" + getStringForSelectedLanguage(R.string.cancelled));
                status.setGatewayImageResource(R.drawable.blocked);

            } else {

                status.setGatewayTitle(getStringForSelectedLanguage(R.string.status) + "\n" + getStringForSelectedLanguage(R.string.banned));
                status.setGatewayImageResource(R.drawable.blocked);

            }
        } else {
            status.setGatewayTitle(getStringForSelectedLanguage(R.string.status) + "\n" + getStringForSelectedLanguage(R.string.ok));
            status.setGatewayImageResource(R.drawable.tick);
        }
        status.setIsImage(true);

        // In NEW_REQUEST mode this screen is already the report screen, so the gateway only hides
        // the summary. Otherwise, for user types other than "G2G", it restarts this activity in
        // NEW_REQUEST mode with the server establishment and finishes this one. For "G2G" the tap
        // does nothing and a cross icon is shown.
        SummaryViewModel.Gateways request = new SummaryViewModel.Gateways();
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentMode == NEW_REQUEST) {
                    hideSummaryView();
                } else {
                    if (!Helper.getUserType(EmployeesListActivity.this).equals("G2G")) {
                        Intent intent = new Intent(EmployeesListActivity.this, EmployeesListActivity.class);
                        intent.putExtra(SCREEN_MODE_TAG, NEW_REQUEST);
                        intent.putExtra(ESTABLISHMENT_OBJECT, establishmentFromServer);
                        startActivity(intent);

                        finish();
                    }
                }

            }
        });
        request.setGatewayTitle(getStringForSelectedLanguage(R.string.report_injury_with_new_line));
        request.setIsImage(true);
        if (!Helper.getUserType(EmployeesListActivity.this).equals("G2G")) {
            request.setGatewayImageResource(R.drawable.add_request);
        } else {
            request.setGatewayImageResource(R.drawable.cross);
        }

        // Acts only when the establishment has at least one employee. From NEW_REQUEST it opens
        // this activity in EMPLOYEES mode; otherwise it hides the summary. The count shown is the
        // injured total, not the employee count.
        SummaryViewModel.Gateways employees = new SummaryViewModel.Gateways();
        employees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (establishmentFromServer.getEmployeesCount() > 0) {
                    if (establishmentFromServer.getEmployeesCount() > 0) {
                        if (mCurrentMode == NEW_REQUEST) {
                            Intent intent = new Intent(EmployeesListActivity.this, EmployeesListActivity.class);
                            intent.putExtra(SCREEN_MODE_TAG, EMPLOYEES);
                            intent.putExtra(ESTABLISHMENT_OBJECT, establishmentFromServer);
                            startActivity(intent);

                            finish();
                        } else {
                            hideSummaryView();
                        }
                    }
                }
            }
        });
        employees.setGatewayTitle(getStringForSelectedLanguage(R.string.employees_reported_with_new_line));
        employees.setIsImage(false);
        employees.setGatewayCount(establishmentFromServer.getTotalInjuredEmployee());
        // The three gateways appear in reverse order for Arabic, so they read the same way right
        // to left.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            summaryViewModel.setGatewaysList(Arrays.asList(employees, request, status));
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            summaryViewModel.setGatewaysList(Arrays.asList(status, request, employees));
        }
        summaryViewModel.setIsCollapsible(false);

    }

    /**
     * Shared by the summary's back action and the gateways to return to the header card.
     */
    private void hideSummaryView() {
        AnimationHelpers.crossfade(mEstablishmentHeaderView, mEstablishmentSummaryView, 1, 0, 1000L);
        mEstablishmentSummaryView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the footer spinner yields null here, and the method returns without doing
        // anything.
        Employee emp = (Employee) mListView.getItemAtPosition(position);
        if (emp == null) {
            return;
        }
        // The list has no header views, so position indexes mEmployeeList directly and picks the
        // same employee as emp.
        if (mCurrentMode == NEW_REQUEST) {
            Intent intent = new Intent(EmployeesListActivity.this, ReportInjuryActivity.class);
            intent.putExtra(SCREEN_MODE_TAG, ReportInjuryActivity.REPORT_INJURY);
            intent.putExtra("EMPLOYEE_OBJECT", mEmployeeList.get(position));
            startActivity(intent);
        } else {
            // The employee page receives only the labour card number, passed as a string, and
            // opens without a transition animation.
            Intent intent = new Intent(EmployeesListActivity.this, EmployeePageActivity.class);
            intent.putExtra("EMPLOYEE_ID", "" + emp.getEmployeeLabourCardNumber());
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

    }

    @Override
    public void onStart(BusinessRequest currentRequest) {

    }

    @Override
    public void onErrorOccurred(BusinessRequest currentRequest, String _status) {

        // After a failed list request both flags stay set, so scrolling never asks for another page
        // until a response from a list request clears isListLoading.
        // A failed establishment-profile request leaves the list state alone. In that case the summary
        // card is never built, and the header's expand item does nothing.
        if (currentRequest.getName().equals(EMPLOYEES_LIST) || currentRequest.getName().equals(SEARCH_EMPLOYEES_LIST)) {
            isListLoading = true;
            isAllDataLoaded = true;
            mProgressView.setVisibility(View.GONE);
            mListProgressView.setVisibility(View.GONE);
            super.showErrorView(_status);
        }


    }

    @Override
    public void onProgressUpdate(BusinessRequest currentRequest, int progressCount) {

    }

    @Override
    public void onDataReceived(BusinessRequest currentRequest, BusinessEntity result) {

        // A profile response that carries entity errors is ignored, so the summary card is never
        // built.
        if (currentRequest.getName().equals(ESTABLISHMENT_PROFILE)) {
            EstablishmentBE establishmentBE = (EstablishmentBE) result;
            if (establishmentBE.getEntityErrors().size() == 0) {
                establishmentFromServer = establishmentBE.getEstablishment();
                isEstablishmentDataRecieved = true;
                createSummaryCard();
            }
        } else if (currentRequest.getName().equals(EMPLOYEES_LIST) || currentRequest.getName().equals(SEARCH_EMPLOYEES_LIST)) {
            // Paging is allowed again and both spinners are hidden before the page is examined,
            // whether or not it holds rows.
            isListLoading = false;
            mProgressView.setVisibility(View.GONE);
            mListProgressView.setVisibility(View.GONE);

            empListBE = (EmployeeListBE) result;
            if (empListBE.getEmployeesList().size() > 0) {
                for (int i = 0; i < empListBE.getEmployeesList().size(); i++) {
                    mEmployeeList.add(empListBE.getEmployeesList().get(i));
                }
                // The cards are (re)built on page 1 for a full-list request, or when the card
                // container is empty, as after onSearch cleared an error. For example, a search
                // for "ali" page 1 while the cards exist skips this and only notifies the existing
                // adapter, which already shares mEmployeeList.
                if (PAGE_NUMBER == 1 && (currentRequest.getName().equals(EMPLOYEES_LIST) || mCardContainer.getChildCount() == 0)) {
                    // Header and list cards are built only on a first load. loadList still runs
                    // every time, so a refresh gets a fresh adapter on the existing list.
                    if (isFirstTimeLoad) {
                        createHeaderCard();
                        createCards();
                    }
                    loadList();
                    if (isFirstTimeLoad) {
                        initAnimations();
                    }
                } else {
                    if (mEmployeeAdapter != null) {
                        mEmployeeAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // An empty page ends paging. On page 1 it means nothing matched, so the not-found
                // error is shown; on later pages the list simply stops growing.
                isAllDataLoaded = true;
                if (PAGE_NUMBER == 1) {
                    super.showErrorView(getString(R.string.ENTITY_NOT_FOUND));
                }
            }
        }
    }

    /**
     * Restarts the list for the new query: the text is stored, rows are cleared, the page is reset
     * to 1, paging is re-enabled and the main spinner is shown.
     */
    @Override
    protected void onSearch(String query) {
        super.onSearch(query);
        this.query = query;
        mEmployeeList.clear();
        PAGE_NUMBER = 1;
        isAllDataLoaded = false;
        mProgressView.setVisibility(View.VISIBLE);
        boolean checked = false;
        RelativeLayout errorLayout = (RelativeLayout) mRootLayout.findViewById(R.id.error_layout);
        // If an error layout is showing, the screen is rebuilt from scratch. The error view is
        // removed, the card container is emptied, a new list card is made, and isFirstTimeLoad is
        // set so the next page-1 response creates the header and list again.
        if (errorLayout != null) {
            checked = true;
            isFirstTimeLoad = true;
            mRootLayout.removeView(errorLayout);
            mCardContainer.removeAllViews();
            mListCardView = constructCardView(0, R.id.card_container);
            mListCardView.setVisibility(View.GONE);
            mRootLayout.addView(mCardContainer);
        }
        if (!query.equals("")) {
            LoadEmployeesData(query);
        } else {
            // An empty query with the cards still in place sets isFirstTimeLoad false, so the
            // page-1 response reuses the existing cards and only rebinds the adapter.
            if (!checked) {
                isFirstTimeLoad = false;
            }
            LoadEmployeesData(query);
        }
        // Notifying right away makes the cleared list show as empty while the new page loads.
        if (mEmployeeAdapter != null) {
            mEmployeeAdapter.notifyDataSetChanged();
        }
    }

}
