/*
 * Shows one establishment's employees for a single dashboard category as a paged, searchable list,
 * with a header card and a hidden summary card above it. initializeControls reads the intent
 * extras, starts the spinner and requests page 1 through LoadEmployeesData. onDataReceived appends
 * each page to the shared mEmployeeList, and on the first page builds the cards and attaches the
 * adapter. Scrolling to the last row raises PAGE_NUMBER and asks for the next page, while onSearch
 * resets paging and starts over with the new query. The flags isListLoading and isAllDataLoaded
 * gate paging, and mLatestRequest makes every callback drop answers to earlier requests.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeListBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.adapters.EmployeesListAdapter;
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

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own BusinessClient, so every service answer comes back through onStart,
 * onProgressUpdate, onErrorOccurred and onDataReceived below.
 */
public class DashboardEmployeesActivity extends ToolbarActivity implements BusinessClient {

    CircularProgressView mProgressView;
    CircularProgressView mListProgressView;
    RelativeLayout mRootLayout;
    RelativeLayout mCardContainer;
    SummaryView mEstablishmentSummaryView;
    HeaderView mEmployeesHeaderView;
    LinearLayout mListCardView;
    private BusinessProvider dataManager;
    /**
     * Holds the most recently sent request; callbacks compare against it by reference, so a slow
     * answer to an earlier page or search is ignored.
     */
    private BusinessRequest mLatestRequest;
    ArrayList<Employee> mEmployeeList;
    RelativeLayout circularProgressForListView;
    /**
     * Starts true so the scroll listener cannot ask for another page before the first answer
     * arrives; onDataReceived clears it, and onErrorOccurred and onSearch set it again.
     */
    boolean isListLoading = true;
    /**
     * Set once a page comes back empty or a request fails, after which scrolling to the end
     * requests nothing more until onSearch clears it.
     */
    boolean isAllDataLoaded = false;
    /**
     * While true, the next page-1 answer builds the header, summary and list cards and animates
     * them; onSearch turns it off for a plain reload so existing cards are reused.
     */
    boolean isFirstTimeLoad = true;
    /**
     * One-based page sent with every request; raised by the scroll listener and put back to 1 by
     * onSearch, and onDataReceived tests it to tell a first page from a later one.
     */
    int PAGE_NUMBER = 1;

    EmployeeListBE empListBE;
    ListView empListView;
    EmployeesListAdapter adapter;
    /**
     * These two names tag each request as a plain listing or a search, and onDataReceived reads
     * the tag back to decide whether to rebuild the list.
     */
    public static final String EMPLOYEES_LIST = "EMPLOYEES_LIST";
    public static final String SEARCH_EMPLOYEES_LIST = "SEARCH_EMPLOYEES_LIST";
    public static final String ARG_DASHBOARD_VIEW_MODEL = "ARG_DASHBOARD_VIEW_MODEL";
    public static final String ESTABLISHMENT_OBJECT = "ESTABLISHMENT_OBJECT";
    public static final int ESTABLISHMENT_ACTIVTY = 1;
    public static final String ARG_VIEW_MODE = "ARG_VIEW_MODE";
    Establishment establishment;
    /**
     * Read from ARG_VIEW_MODE, with -1 when the extra is absent; only the value 1 changes
     * behaviour, choosing which count the header shows.
     */
    int viewMode = 0;
    DashboardViewModel mDashboardViewModel;
    /**
     * Compared against the Languages enum names to pick the provider language, the list animation
     * and the order of the summary gateways.
     */
    String mCurrentLanguage = Languages.English.name();
    String query = "";

    @Override
    protected void initializeControls() {
        // Set before the base class initialises, so its setup runs with the pager turned off.
        drawPager = false;
        super.initializeControls();
        query = "";
        mSearchButton.setVisibility(View.VISIBLE);
        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mCardContainer = (RelativeLayout) findViewById(R.id.card_container);
        // The establishment and the dashboard view model must both be in the intent: nearly every
        // later method reads them without a null check.
        establishment = getIntent().getParcelableExtra(ESTABLISHMENT_OBJECT);
        viewMode = getIntent().getIntExtra(ARG_VIEW_MODE, -1);
        mDashboardViewModel = getIntent().getParcelableExtra(ARG_DASHBOARD_VIEW_MODEL);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        // Inflated without a parent so it can be attached later as the list footer; its spinner
        // shows while a further page loads.
        circularProgressForListView = (RelativeLayout) View.inflate(this, R.layout.circular_progress, null);
        mListProgressView = (CircularProgressView) circularProgressForListView.findViewById(R.id.list_progress_view);
        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", this);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();
        isFirstTimeLoad = true;
        mEmployeeList = new ArrayList<Employee>();
        // Starts with an empty query, so the first request asks for page 1 of the full list.
        LoadEmployeesData(query);

    }

    /**
     * Builds the employee request for the current PAGE_NUMBER and sends it asynchronously; the
     * answer arrives in onDataReceived or onErrorOccurred on this activity.
     */
    private void LoadEmployeesData(String query) {
        BusinessRequestParams pack = new BusinessRequestParams();

        pack.add(Values.ParametersKeys.CODE, establishment.getEstablishmentCode(), false);
        pack.add(Values.ParametersKeys.IS_IN_INJURIES, "true", false);
        pack.add(Values.ParametersKeys.IS_OWNER, "false", false);
        // Sent as text, so page 3 becomes "3".
        pack.add(Values.ParametersKeys.PAGE_NUMBER_KEY, "" + PAGE_NUMBER, false);
        // The search parameter is included only for a non-empty query, and the query must not be
        // null because equals is called on it.
        if (!query.equals("")) {
            pack.add(Values.ParametersKeys.SEARCH_PARAMETER, query, false);
        }
        // Filters employees by the dashboard category, using the view model's id as the injury
        // request status.
        pack.add(Values.ParametersKeys.INJURY_REQUEST_STATUS_ID, "" + mDashboardViewModel.getId(), false);
        BusinessRequest request = new BusinessRequest(BusinessServices.GET_ALL_EMPLOYEES, pack);
        // Recorded before sending so that the staleness checks in the callbacks accept only this
        // request's answer.
        mLatestRequest = request;
        request.setAccessToken(Helper.getAccessToken(this));
        request.setxRequestParamInfo(Helper.constructRequestParamInfo(this, establishment.getEstablishmentCode()));

        // The same emptiness test picks the request name, which onDataReceived later uses to
        // choose between rebuilding the list and refreshing it.
        if (!query.equals("")) {
            request.setName(SEARCH_EMPLOYEES_LIST);
        } else {
            request.setName(EMPLOYEES_LIST);
        }


        // A new provider is made for every request, in the language currently stored in
        // preferences.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            dataManager = new BusinessProvider(request, this, Languages.English);
        }
        dataManager.execute();

    }

    @Override
    protected void onRevealComplete() {

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void attachListeners() {
    }

    @Override
    protected void populateObject() {

    }

    @Override
    protected int getToolbarTitle() {
        return R.string.title_activity_dashboard_est;
    }


    private void animateCards() {
        mEmployeesHeaderView.initHeaderAnimations(mListCardView);
    }

    private void loadList() {

        // Wraps the shared mEmployeeList, so pages appended later show up after
        // notifyDataSetChanged without a new adapter; the colour is the view model's value with
        // "#" added in front, so a colour of FF0000 becomes "#FF0000" for Color.parseColor.
        adapter = new EmployeesListAdapter(this, mEmployeeList, EmployeesListAdapter.Employer_Dashboard_Employee, Color.parseColor("#"+mDashboardViewModel.getColor()));

        // Arabic rows get a swing-in animation; the animation adapter must know its list view
        // before it becomes that view's adapter.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(adapter);
            animationAdapter.setAbsListView(empListView);
            empListView.setAdapter(animationAdapter);
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            empListView.setAdapter(adapter);
        }

        empListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Employee emp = (Employee) empListView.getItemAtPosition(position);
                // The footer row has no item and opens nothing.
                if (emp == null)
                    return;

                // Opens the injury reports filtered to the tapped employee and the same dashboard
                // category.
                Intent intent = new Intent(DashboardEmployeesActivity.this, InjuriesListActivity.class);
                intent.putExtra("SCREEN_MODE", InjuriesListActivity.DASHBOARD_FILTERED_INJURY_REPORT_LIST);
                intent.putExtra("EMPLOYEE_OBJECT", emp);
                intent.putExtra("DASHBOARD_OBJECT", mDashboardViewModel);
                startActivity(intent);
            }
        });
    }

    @Override
    protected View getLayoutContentView() {
        return mRootLayout;
    }

    /**
     * Called on the first page-1 answer: adds the header and summary cards to the card container
     * and puts the list card below it, all before loadList attaches an adapter.
     */
    private void createCards() {

        HeaderViewModel headerViewModel = new HeaderViewModel();
        createEmployeesTypeHeader(headerViewModel);
        mEmployeesHeaderView = new HeaderView(this, headerViewModel);
        mEmployeesHeaderView.setId(R.id.header_view);
        mCardContainer.addView(mEmployeesHeaderView);

        SummaryViewModel summaryViewModel = new SummaryViewModel();
        createEstablishmentSummary(summaryViewModel);
        mEstablishmentSummaryView = new SummaryView(this, summaryViewModel);
        mEstablishmentSummaryView.setId(R.id.summary_view);
        mCardContainer.addView(mEstablishmentSummaryView);
        // The summary starts transparent and gone; only its collapse action, which crossfades back
        // to the header, acts on it here.
        mEstablishmentSummaryView.setAlpha(0f);
        mEstablishmentSummaryView.setVisibility(View.GONE);

        // Passing 0 leaves the card without its own id, and the card is laid out below the card
        // container.
        mListCardView = constructCardView(0,R.id.card_container);
        mListCardView.setVisibility(View.INVISIBLE);
        createEmployeesList(mListCardView);
        mRootLayout.addView(mListCardView);

        // Paging is driven from scrolling: reaching the last row while no request is pending loads
        // the next page.
        empListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last row is on screen: with 21 rows (20 employees plus the footer)
                // and 8 visible, a first visible position of 13 gives 21 - 8 = 13, which is <= 13.
                if (!isListLoading && totalItemCount - visibleItemCount <= firstVisibleItem) {
                    if (!isAllDataLoaded) {
                        mListProgressView.setVisibility(View.VISIBLE);
                        mListProgressView.startAnimation();

                        // block further page requests until this one answers
                        isListLoading = true;
                        //increment page number for next request
                        PAGE_NUMBER++;
                        LoadEmployeesData(query);
                    }
                }
            }
        });
        // The footer is added here, before loadList sets the adapter, so it is part of the list
        // from the start and counts in totalItemCount above.
        empListView.addFooterView(circularProgressForListView);

    }



    /**
     * Fills the header model: back closes the activity, the title is the establishment name, and
     * the caption, badge colour and count come from the dashboard view model.
     */
    private void createEmployeesTypeHeader(HeaderViewModel headerViewModel) {

        headerViewModel.setHeaderOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerViewModel.setIsOptionButtonVisible(false);

        // Replaces line breaks in the dashboard model's own label, so the flattened label is also
        // what later goes to InjuriesListActivity.
        if(mDashboardViewModel.getLabel().contains("\n")){
            mDashboardViewModel.setLabel(mDashboardViewModel.getLabel().replace("\n"," "));
        }

        headerViewModel.setHeaderTitle(establishment.getName());
        headerViewModel.setHeaderCaption(mDashboardViewModel.getLabel().toUpperCase());

        headerViewModel.setHeaderCaptionColor(Color.parseColor("#"+mDashboardViewModel.getColor()));
        headerViewModel.setHeaderTitleColor(getResources().getColor(R.color.label_grey));

        // With view mode 1 the badge shows the dashboard category's count; any other mode,
        // including a missing extra, shows the establishment's total injuries.
        if(viewMode == 1){
            headerViewModel.setHeaderImageCount(mDashboardViewModel.getCount());
        }else{
            headerViewModel.setHeaderImageCount(establishment.getTotalInjuries());
        }
        headerViewModel.setHeaderImageColor(Color.parseColor("#"+mDashboardViewModel.getColor()));
        headerViewModel.setHeaderImageTextColor(getResources().getColor(R.color.color_white));
        headerViewModel.setIsCollapsible(false);
    }


    /**
     * Fills the summary model with the logo, emirate and licence expiry fields and three gateways:
     * status, report a new injury, and injured employees.
     */
    private void createEstablishmentSummary(SummaryViewModel summaryViewModel) {
        MenuItem collapseMenuItem = new MenuItem(getStringForSelectedLanguage(R.string.collapse), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEstablishmentSummaryView.setVisibility(View.GONE);
                // Fades the header back in and the summary out over one second, then closes any
                // open context menu.
                AnimationHelpers.crossfade(mEmployeesHeaderView, mEstablishmentSummaryView, 1.0f, 0f, 1000L);
                mEmployeesHeaderView.setVisibility(View.VISIBLE);
                OptionsMenuManager.getInstance().hideContextMenu();
            }
        });
        List<MenuItem> menuItems = Arrays.asList(collapseMenuItem);
        summaryViewModel.setMenuItems(menuItems);

        if(establishment.getLogo() != null){
            summaryViewModel.setSummaryImageUrl(establishment.getLogo().getContent());
            summaryViewModel.setSummaryPlaceHolderImageResource(R.drawable.employer_icon);
        }else{
            summaryViewModel.setSummaryImageResource(R.drawable.employer_icon);
        }
        summaryViewModel.setSummaryTitle(establishment.getName());
        summaryViewModel.setIsSettingsVisible(true);

        SummaryViewModel.FormField emirateCaptionField = new SummaryViewModel.FormField();
        emirateCaptionField.setLabel("EMIRATE");
        emirateCaptionField.setLabelWeight(2.5f);
        emirateCaptionField.setLabelGravity(Gravity.RIGHT);
        emirateCaptionField.setLabelColor(getResources().getColor(R.color.label_grey));
        emirateCaptionField.setValue(Helper.getEmirates(establishment.getEmirate(), this));
        emirateCaptionField.setValueWeight(2.5f);
        emirateCaptionField.setValueMargin(getResources().getDimensionPixelSize(R.dimen.margin_xsmall));
        emirateCaptionField.setValueColor(getResources().getColor(R.color.value_grey));

        SummaryViewModel.FormField expiryField = new SummaryViewModel.FormField();
        expiryField.setLabel("EXPIRY");
        expiryField.setLabelWeight(2.5f);
        expiryField.setLabelGravity(Gravity.RIGHT);
        expiryField.setLabelColor(getResources().getColor(R.color.label_grey));

        // The licence expiry is taken as seconds since the epoch and scaled to milliseconds, so
        // 1000000000 becomes 1000000000000; multiplying by a long keeps the product in long
        // arithmetic.
        Date date = new Date(establishment.getLicenseExpiryDate() * ((long) 1000));
        expiryField.setValue(Helper.getParsedDate(date));
        expiryField.setValueWeight(2.5f);
        expiryField.setValueMargin(getResources().getDimensionPixelSize(R.dimen.margin_xsmall));
        expiryField.setValueColor(getResources().getColor(R.color.value_grey));

        List<SummaryViewModel.FormField> formFieldList = Arrays.asList(emirateCaptionField, expiryField);
        summaryViewModel.setCaptionFieldList(formFieldList);

        SummaryViewModel.Gateways gateway1 = new SummaryViewModel.Gateways();
        gateway1.setOnClickListener(null);

        // Status code "1" shows OK with a tick, "0" shows restricted, any other code shows banned,
        // and a missing code is treated as OK.
        if (establishment.getStatusCode() != null) {
            if(establishment.getStatusCode().equals("1")){

                gateway1.setGatewayTitle(getStringForSelectedLanguage(R.string.status) + "\n" + getStringForSelectedLanguage(R.string.ok));
                gateway1.setGatewayImageResource(R.drawable.tick);
            }else if (establishment.getStatusCode().equals("0")){

                gateway1.setGatewayTitle(getStringForSelectedLanguage(R.string.status) + "\n" + getStringForSelectedLanguage(R.string.restricted));
                gateway1.setGatewayImageResource(R.drawable.blocked);
            }else{
                gateway1.setGatewayTitle(getStringForSelectedLanguage(R.string.status) + "\n" + getStringForSelectedLanguage(R.string.banned));
                gateway1.setGatewayImageResource(R.drawable.blocked);
            }

        } else {
            gateway1.setGatewayTitle(getStringForSelectedLanguage(R.string.status) + "\n" + getStringForSelectedLanguage(R.string.ok));
            gateway1.setGatewayImageResource(R.drawable.tick);
        }
        gateway1.setIsImage(true);

        SummaryViewModel.Gateways gateway2 = new SummaryViewModel.Gateways();
        gateway2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardEmployeesActivity.this, EmployeesListActivity.class);
                intent.putExtra("SCREEN_MODE", EmployeesListActivity.NEW_REQUEST);
                intent.putExtra(ESTABLISHMENT_OBJECT, establishment);
                startActivity(intent);
            }
        });
        gateway2.setGatewayTitle(getStringForSelectedLanguage(R.string.report_injury_with_new_line));
        gateway2.setIsImage(true);
        gateway2.setGatewayImageResource(R.drawable.add_request);

        SummaryViewModel.Gateways gateway3 = new SummaryViewModel.Gateways();
        gateway3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the employee list only when the establishment reports at least one
                // employee; otherwise the tap does nothing.
                if (establishment.getEmployeesCount() > 0) {
                    Intent intent = new Intent(DashboardEmployeesActivity.this, EmployeesListActivity.class);
                    intent.putExtra("SCREEN_MODE", EmployeesListActivity.EMPLOYEES);
                    intent.putExtra(ESTABLISHMENT_OBJECT, establishment);
                    startActivity(intent);
                }

            }
        });
        gateway3.setGatewayTitle(getStringForSelectedLanguage(R.string.employees_reported_with_new_line));
        gateway3.setIsImage(false);
        gateway3.setGatewayCount(establishment.getTotalInjuredEmployee());
        // English lists the gateways left to right, Arabic in reverse order; for any other
        // language no gateway list is set.
        if (mCurrentLanguage.equals(Languages.English.name())) {
            List<SummaryViewModel.Gateways> gatewayList = Arrays.asList(gateway1, gateway2, gateway3);
            summaryViewModel.setGatewaysList(gatewayList);
        } else if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            List<SummaryViewModel.Gateways> gatewayList = Arrays.asList(gateway3, gateway2, gateway1);
            summaryViewModel.setGatewaysList(gatewayList);
        }

        summaryViewModel.setIsCollapsible(false);

    }

    /**
     * Inflates a card and places it below belowId with the top card margin.
     */
    public LinearLayout constructCardView(int cardId,int belowId){
        LinearLayout mCardView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.card_view, null);

        RelativeLayout.LayoutParams cardViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cardViewLayoutParams.addRule(RelativeLayout.BELOW, belowId);
        cardViewLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.card_margin), 0, 0);
        // An id of 0 means the card keeps no id of its own.
        if(cardId!=0) {
            mCardView.setId(cardId);
        }
        mCardView.setLayoutParams(cardViewLayoutParams);

        return mCardView;
    }

    /**
     * The list fills the card both ways and is the view the scroll listener and the adapter attach
     * to.
     */
    private void createEmployeesList(LinearLayout cardView) {
        empListView = new ListView(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        );

        empListView.setLayoutParams(params);

        cardView.addView(empListView);
    }

    /**
     * No fragments are used on this screen.
     */
    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_employees_list;
    }

    @Override
    protected void populateScreen(BusinessEntity businessEntity) {

    }


    @Override
    public void onStart(BusinessRequest request) {

    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        // Drops errors from requests that a later page or search has already replaced.
        if (request != mLatestRequest) {
            return;
        }
        // Stop requesting further pages once the api fails
        isListLoading = true;
        // Setting both flags stops the scroll listener from asking for more pages after a failure
        // until onSearch resets them.
        isAllDataLoaded = true;
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        // Show error message only when nothing is listed yet
        if(mEmployeeList.size() == 0){
            super.showErrorView(messageKey);
        }

    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int progress) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity entity) {
        // Ignores answers to requests that a newer page or search has replaced, so results from an
        // old query never get mixed into the list.
        if (request != mLatestRequest) {
            return;
        }

        isListLoading = false;
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);

        // The cast assumes every request sent from here is the employee list service.
        empListBE =  (EmployeeListBE) entity;

        //Load list in case of search query also
        if(empListBE.getEmployeesList().size() > 0){
            for(int i =0;i<empListBE.getEmployeesList().size();i++){
                mEmployeeList.add(empListBE.getEmployeesList().get(i));
            }
            // Rebuilds the list on page 1 of a plain listing, or on page 1 of a search when the
            // card container is empty, as after the error view was cleared; later pages and
            // in-place search results only refresh the adapter.
            if (PAGE_NUMBER == 1 && (request.getName().equals(EMPLOYEES_LIST)
                    || (mCardContainer.getChildCount() == 0))) {

                //Create cards on receiving data first time
                if (isFirstTimeLoad) {
                    createCards();
                }
                loadList();

                //Add animations on receiving data first time
                if (isFirstTimeLoad) {
                    animateCards();
                }

            } else {
                // The adapter holds the same list object that was just appended to, so a refresh
                // is enough to show the new rows.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }


        }else{
            // An empty page ends paging, and on page 1 it also means no cards or adapter are
            // built.
            isAllDataLoaded = true;
        }
    }

    /**
     * Restarts loading from page 1 with the new query, clearing the list and both paging flags
     * first so the old results and stale flags do not carry over.
     */
    @Override
    protected void onSearch(String query){
        super.onSearch(query);
        this.query = query;

        // Cleared in place because the adapter holds this same list; the refresh at the end then
        // shows it empty at once.
        mEmployeeList.clear();
        PAGE_NUMBER = 1;
        isListLoading = true;
        isAllDataLoaded = false;

        mProgressView.setVisibility(View.VISIBLE);

        RelativeLayout errorView = (RelativeLayout)mRootLayout.findViewById(R.id.error_layout);

        boolean isErrorOccured =false;
        // When the error view is showing, it is removed along with the old cards, and
        // isFirstTimeLoad is set so the next page-1 answer builds and animates fresh cards.
        if(errorView != null){

            isErrorOccured = true;
            isFirstTimeLoad = true;
            mRootLayout.removeView(errorView);
            mCardContainer.removeAllViews();

            mListCardView = constructCardView(0,R.id.card_container);
            mListCardView.setVisibility(View.GONE);

            mRootLayout.addView(mCardContainer);

        }

        if(!query.equals("")){
            LoadEmployeesData(query);
        }else{

            // A plain reload without a prior error keeps the existing cards, so the page-1 answer
            // only sets a new adapter.
            if(!isErrorOccured) {
                isFirstTimeLoad = false;
            }
            LoadEmployeesData(query);
        }

        // Refreshes the adapter right away so the cleared list is shown while the new request
        // runs.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

    }

}
