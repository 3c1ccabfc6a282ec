/*
 * Shows an employee's injury reports as a paged, searchable list beneath a collapsible employee
 * header and summary card. initializeControls reads the screen mode, the employee and an optional
 * dashboard filter from the intent, then asks LoadInjuriesData for page 1. The BusinessProvider
 * reports back through onDataReceived or onErrorOccurred on this instance. The first non-empty
 * first page builds the cards once through createCards, then loadList attaches the adapter and
 * initAnimations sets up the header animation after layout. Scrolling to the end bumps PAGE_NUMBER
 * and fetches the next page, guarded by the isListLoading and isAllDataLoaded flags, while
 * onSearch resets paging and reloads with the search text.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.InjuryListBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Injury;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.adapters.InjuryReportListAdapter;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.MenuItem;
import ae.gov.jalbenex.salama.entities.ProfileDetailsEntity;
import ae.gov.jalbenex.salama.helpers.AnimationHelpers;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.viewmodels.DashboardViewModel;
import ae.gov.jalbenex.salama.viewmodels.HeaderViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewPagerModel;
import ae.gov.jalbenex.salama.widgets.HeaderView;
import ae.gov.jalbenex.salama.widgets.InjuryReportListView;
import ae.gov.jalbenex.salama.widgets.OptionsMenuManager;
import ae.gov.jalbenex.salama.widgets.ProfileDetailsView;
import ae.gov.jalbenex.salama.widgets.SummaryView;

import android.animation.LayoutTransition;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own BusinessClient, so each request started by LoadInjuriesData reports back to the
 * callbacks below on this same activity, and as the item click listener for the injury list.
 */
public class InjuriesListActivity extends ToolbarActivity implements AdapterView.OnItemClickListener, BusinessClient {

    /**
     * Intent extra keys shared with the screens that open this one and with ReportInjuryActivity,
     * which this screen opens with the same keys.
     */
    public static final String EMPLOYEE_OBJECT = "EMPLOYEE_OBJECT";
    public static final String SCREEN_MODE_TAG = "SCREEN_MODE";
    public static final String DASHBOARD_OBJECT = "DASHBOARD_OBJECT";
    /**
     * These two names are also set on each request, and onDataReceived checks for INJURIES_LIST to
     * tell a plain load from a search.
     */
    public static final String INJURIES_LIST = "INJURIES_LIST";
    public static final String SEARCH_INJURIES_LIST = "SEARCH_INJURIES_LIST";

    /**
     * Screen modes passed under SCREEN_MODE_TAG. The first two are sent to ReportInjuryActivity,
     * and the last three decide this screen's header content and whether the dashboard status
     * filter goes out with each request.
     */
    public static final int REPORT_INJURY = 1;
    public static final int VIEW_INJURY_REPORT_DETAILS = 2;
    public static final int TOTAL_INJURY_REPORT_LIST = 3;
    public static final int FILTERED_INJURY_REPORT_LIST = 4;
    public static final int DASHBOARD_FILTERED_INJURY_REPORT_LIST = 5;
    /**
     * The toolbar title is the empty string resource, because the header card shows the employee
     * name instead.
     */
    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }
    HeaderView mEmployeeHeaderView;
    RelativeLayout mRootLayout;
    RelativeLayout mCardContainer;
    SummaryView mEmployeeSummaryView;
    CardView mInjuryReportCardView;
    CardView mWebViewCard;
    InjuryReportListAdapter adapter;
    private ListView injuryListView;
    CircularProgressView mProgressView;
    CircularProgressView mListProgressView;
    ProfileDetailsView mEmployeeInjuryReport;
    InjuryReportListView mInjuryReportView;
    LinearLayout mInjuryListCardView;
    RelativeLayout circularProgressForListView;
    ImageButton backBtn;
    /**
     * Replaced with a new provider on every request, so it only ever refers to the latest call.
     */
    private BusinessProvider dataManager;
    private AdapterView.OnItemClickListener mListViewClickListner;
    /**
     * Gate for the scroll listener. It is true until the first page arrives, while a next-page
     * request is pending and after any error, so no extra page is requested in those states.
     */
    boolean isListLoading = true;
    /**
     * Set once a page comes back empty or a request fails, which stops further paging; onSearch
     * clears it for a new query.
     */
    boolean isAllDataLoaded = false;
    /**
     * True while the next successful first page must also build the header, summary and list cards
     * and set up the animations. A plain reload or search with cards already present sets it to
     * false so they are not built twice.
     */
    boolean isFirstTimeLoad = true;
    /**
     * Rows currently backing the list. Search and refresh clear it, and each received page is
     * appended to it.
     */
    ArrayList<Injury> mInjuryList;
    /**
     * Receives every row of every page as well, but no method in this class clears it.
     */
    ArrayList<Injury> mInjuryAllList;
    /**
     * One-based page index sent to the service. It is reset to 1 for each new query or refresh and
     * bumped by the scroll listener.
     */
    int PAGE_NUMBER = 1;
    /**
     * Overwritten from the stored preference in initializeControls. Every language branch in this
     * class compares against the Arabic and English names only.
     */
    String mCurrentLanguage = Languages.English.name();
    Employee employee;
    DashboardViewModel dashboardItem;
    InjuryListBE injuryListBE;
    /**
     * The empty string means no search, so LoadInjuriesData sends no search parameter.
     */
    String query = "";


    /**
     * One of the mode constants above, taken from the intent, or 0 when the extra is missing; in
     * mode 0 the header gets no count or caption.
     */
    int mViewMode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, so the value is already false during the base
        // class's setup.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_injury_list;
    }

    @Override
    protected View getLayoutContentView() {
        // Returns null until initializeControls assigns mRootLayout.
        return mRootLayout;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();

        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mCardContainer = (RelativeLayout) findViewById(R.id.card_container);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        // CHANGING transitions make the root layout animate size changes of its children, such as
        // cards appearing or the summary collapsing.
        LayoutTransition layoutTransition = mRootLayout.getLayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        mSearchButton.setVisibility(View.VISIBLE);
        // The list card is built here but only attached to the root in createCards. It stays GONE,
        // positioned below the card container with 0 meaning no id of its own.
        mInjuryListCardView = constructCardView(0, R.id.card_container);
        mInjuryListCardView.setVisibility(View.GONE);
        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", this);
        // Defaults to 0 when the caller sent no mode, which selects no header count or caption.
        mViewMode = getIntent().getIntExtra(SCREEN_MODE_TAG, 0);
        employee = getIntent().getParcelableExtra(EMPLOYEE_OBJECT);
        // With no employee in the intent, the logged-in user stored as JSON in preferences is
        // parsed with Gson and shown instead.
        if (employee == null) {
            String employeeJSON = Helper.getPreferenceByKey("LOGGED_IN_USER", this);
            employee = new Gson().fromJson(employeeJSON, Employee.class);
        }
        // In every other mode dashboardItem stays null.
        if(mViewMode == FILTERED_INJURY_REPORT_LIST || mViewMode == DASHBOARD_FILTERED_INJURY_REPORT_LIST)
            dashboardItem = getIntent().getParcelableExtra(DASHBOARD_OBJECT);

        // The footer spinner is inflated without a parent. createCards adds it as the list footer,
        // and the scroll listener shows it while a further page loads.
        circularProgressForListView = (RelativeLayout) View.inflate(InjuriesListActivity.this, R.layout.circular_progress, null);
        mListProgressView = (CircularProgressView) circularProgressForListView.findViewById(R.id.list_progress_view);
        // A full-screen spinner covers the first load, and either callback hides it.
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();
        isFirstTimeLoad = true;
        mInjuryList = new ArrayList<>();
        mInjuryAllList = new ArrayList<>();
        // Starts the first request for page 1 with an empty query. The cards are built only once
        // its data arrives.
        LoadInjuriesData(query);

    }

    /**
     * Reloads page 1 for the current query without rebuilding the cards, since isFirstTimeLoad is
     * set to false before the request.
     */
    private void refreshLayout() {
        isFirstTimeLoad = false;
        PAGE_NUMBER = 1;
        mInjuryList.clear();
        LoadInjuriesData(query);
    }

    /**
     * Builds and starts one GET_ALL_INJURIES request for the current PAGE_NUMBER. For example,
     * page 2 of a search for "fall" in a filtered mode sends the employee id, "2", "fall" and the
     * dashboard item id, under the name SEARCH_INJURIES_LIST. The answer arrives in onDataReceived
     * or onErrorOccurred.
     */
    private void LoadInjuriesData(String query) {
        BusinessRequestParams pack = new BusinessRequestParams();
        pack.add(Values.ParametersKeys.EMPLOYEE_ID, employee.getId() + "", false);
        pack.add(Values.ParametersKeys.PAGE_NUMBER_KEY, PAGE_NUMBER + "", false);
        // An empty query sends no search parameter at all, so the service returns the unfiltered
        // list.
        if (!query.equals(""))
            pack.add(Values.ParametersKeys.SEARCH_PARAMETER, query + "", false);
        // In both filtered modes the dashboard item's id narrows the results to that status.
        // dashboardItem is only read from the intent in these modes.
        if(mViewMode == FILTERED_INJURY_REPORT_LIST || mViewMode == DASHBOARD_FILTERED_INJURY_REPORT_LIST)
            pack.add(Values.ParametersKeys.INJURY_REQUEST_STATUS_ID, dashboardItem.getId() + "", false);

        BusinessRequest request = new BusinessRequest(BusinessServices.GET_ALL_INJURIES, pack);
        request.setAccessToken(Helper.getAccessToken(this));
        // The name lets onDataReceived tell a plain first page, which rebuilds the adapter, from a
        // search page.
        if (query.equals(""))
            request.setName(INJURIES_LIST);
        else
            request.setName(SEARCH_INJURIES_LIST);
        // The provider is told which language to use, matching the language stored in preferences.
        if (mCurrentLanguage.equals(Languages.Arabic.name()))
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        else if (mCurrentLanguage.equals(Languages.English.name()))
            dataManager = new BusinessProvider(request, this, Languages.English);
        dataManager.execute();

    }

    /**
     * Builds the header and summary cards inside the card container and the list card below it,
     * then wires paging. It runs only on the first successful first page, or again after onSearch
     * cleared an error state.
     */
    private void createCards() {

        HeaderViewModel headerViewModel = new HeaderViewModel();
        createEmployeeHeader(headerViewModel);
        mEmployeeHeaderView = new HeaderView(this, headerViewModel);
        mEmployeeHeaderView.setId(R.id.header_view);
        mCardContainer.addView(mEmployeeHeaderView);

        SummaryViewModel employeeSummary = new SummaryViewModel();
        createEmploymeeSummary(employeeSummary);
        mEmployeeSummaryView = new SummaryView(this, employeeSummary);
        // The summary is expanded but starts hidden at alpha 0, ready to be crossfaded in when the
        // header's expand item is chosen.
        mEmployeeSummaryView.onExpand();
        mEmployeeSummaryView.setId(R.id.summary_view);
        mCardContainer.addView(mEmployeeSummaryView);
        mEmployeeSummaryView.setAlpha(0);
        mEmployeeSummaryView.setVisibility(View.GONE);

        // The list card is added to the root layout, not to the card container, and sits below the
        // container through the rule set in constructCardView.
        createInjuryList(mInjuryListCardView);
        mRootLayout.addView(mInjuryListCardView);
        injuryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Requests the next page once the end of the list is reached
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // isListLoading is true until the first page arrives, while a page request is
                // pending and after any failure, so no page is requested in those states.
                if (!isListLoading) {
                    // Worked case: 20 rows plus the footer gives totalItemCount 21, so with 8
                    // visible and firstVisibleItem 13, 21 - 8 = 13 <= 13 triggers a load. The last
                    // test skips lists that already fit on screen and cannot scroll.
                    if (totalItemCount - visibleItemCount <= firstVisibleItem && !isAllDataLoaded && visibleItemCount < totalItemCount) {
                        mListProgressView.setVisibility(View.VISIBLE);
                        mListProgressView.startAnimation();
                        // The page number advances before the request, and isListLoading blocks
                        // repeated triggers from further scroll events until the response arrives.
                        PAGE_NUMBER++;
                        isListLoading = true;
                        LoadInjuriesData(query);
                    }
                }
            }
        });
        // The footer is added before loadList sets the adapter, an order older Android versions
        // require for footers.
        injuryListView.addFooterView(circularProgressForListView);
    }

    /**
     * Creates a new adapter over mInjuryList and wraps it in a swing-in animation adapter whose
     * direction follows the reading direction: right for Arabic, left for English.
     */
    private void loadList() {
        adapter = new InjuryReportListAdapter(this, mInjuryList);
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(adapter);
            animationAdapter.setAbsListView(injuryListView);
            injuryListView.setAdapter(animationAdapter);
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(adapter);
            animationAdapter.setAbsListView(injuryListView);
            injuryListView.setAdapter(animationAdapter);
        }
        // Item clicks go to onItemClick on this activity.
        injuryListView.setOnItemClickListener(this);
    }

    /**
     * Fills the given card with a new ListView that matches the card's width and height, and
     * stores it in injuryListView for the scroll listener and loadList.
     */
    private void createInjuryList(LinearLayout cardView) {
        injuryListView = new ListView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        injuryListView.setLayoutParams(params);
        cardView.addView(injuryListView);
    }

    /**
     * Inflates a card layout with full width and wrapped height, placed below the view with id
     * belowId with a top margin of card_margin. A cardId of 0 leaves the card without an id of its
     * own.
     */
    public LinearLayout constructCardView(int cardId, int belowId) {
        LinearLayout card = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.card_view, null);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootParams.addRule(RelativeLayout.BELOW, belowId);
        if (cardId != 0)
            card.setId(cardId);
        int margin = getResources().getDimensionPixelSize(R.dimen.card_margin);
        rootParams.setMargins(0, margin, 0, 0);
        card.setLayoutParams(rootParams);
        return card;
    }

    /**
     * Fills the header model: an expand menu item that swaps the header for the full summary, a
     * count and caption chosen by screen mode, a back action that closes the screen, and the
     * employee name as title.
     */
    private void createEmployeeHeader(HeaderViewModel headerViewModel) {

        MenuItem expand = new MenuItem(getStringForSelectedLanguage(R.string.expand), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmployeeSummaryView.setVisibility(View.VISIBLE);
                AnimationHelpers.crossfade(mEmployeeSummaryView, mEmployeeHeaderView, 1f, 0f, 1000);
                mEmployeeHeaderView.setVisibility(View.GONE);
                OptionsMenuManager.getInstance().hideContextMenu();
            }
        });
        headerViewModel.setMenuItems(Arrays.asList(expand));

        // Total mode shows the employee's total injury count under a fixed caption.
        if (mViewMode == InjuriesListActivity.TOTAL_INJURY_REPORT_LIST) {
            headerViewModel.setHeaderImageCount(employee.getTotalInjuriesCount());
            headerViewModel.setHeaderCaption(getStringForSelectedLanguage(R.string.total_reported));
        }
        else if (mViewMode == InjuriesListActivity.FILTERED_INJURY_REPORT_LIST) {
            // Filtered mode shows the dashboard item's own count, label and color.
            headerViewModel.setHeaderImageCount(dashboardItem.getCount());
            headerViewModel.setHeaderCaption(dashboardItem.getLabel());
            // The dashboard color is stored without a leading hash, so one is prefixed before
            // Color.parseColor reads it.
            headerViewModel.setHeaderCaptionColor(Color.parseColor("#" + dashboardItem.getColor()));
            headerViewModel.setHeaderImageColor(Color.parseColor("#" + dashboardItem.getColor()));
            headerViewModel.setHeaderImageTextColor(getResources().getColor(R.color.color_white));
        }
        else if (mViewMode == InjuriesListActivity.DASHBOARD_FILTERED_INJURY_REPORT_LIST) {
            // The dashboard filtered mode takes the label and color from the dashboard item but
            // the count from the employee's total.
            headerViewModel.setHeaderImageCount(employee.getTotalInjuriesCount());
            headerViewModel.setHeaderCaption(dashboardItem.getLabel());
            headerViewModel.setHeaderCaptionColor(Color.parseColor("#" + dashboardItem.getColor()));
            headerViewModel.setHeaderImageColor(Color.parseColor("#" + dashboardItem.getColor()));
            headerViewModel.setHeaderImageTextColor(getResources().getColor(R.color.color_white));
        }
        headerViewModel.setHeaderOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerViewModel.setHeaderTitle(employee.getName());

        // The expand click listener is left empty; expanding happens through the menu item set
        // above.
        headerViewModel.setHeaderExpandOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        headerViewModel.setIsCollapsible(true);
    }

    /**
     * Builds one summary page titled "ATTACHMENTS" holding one gateway per attachment of the
     * employee's establishment, each showing the attachment content as its image URL. An
     * establishment with no attachments gives a page with an empty gateway list.
     */
    private void createEmployeeSummaryPages(SummaryViewPagerModel summaryViewPagerModel) {
        SummaryViewPagerModel.SummaryPage page = new SummaryViewPagerModel.SummaryPage();

        List<SummaryViewModel.Gateways> gatewaysList = new ArrayList<>();
        for (int i = 0; i < employee.getEstablishment().getAttachments().size(); i++) {
            SummaryViewModel.Gateways estCard = new SummaryViewModel.Gateways();
            estCard.setGatewayImageURL(employee.getEstablishment().getAttachments().get(i).getContent());
            estCard.setGatewayTitle("Establishment\n Card");
            estCard.setGatewayTitleColor(getResources().getColor(R.color.label_grey));
            estCard.setGatewayWeight(3.33f);
            gatewaysList.add(estCard);
        }

        page.setPageTitle("ATTACHMENTS");
        page.setGatewaysList(gatewaysList);

        summaryViewPagerModel.setSummaryPageList(Arrays.asList(page));
    }

    /**
     * Fills the summary model from the employee: photo, name and establishment, a collapse menu
     * item and back action that both return to the header, two gateways, and nine labelled form
     * fields whose layout depends on the language.
     */
    private void createEmploymeeSummary(SummaryViewModel summaryViewModel) {

        summaryViewModel.setSummaryImageUrl(employee.getPhoto().getContent());
        summaryViewModel.setSummaryTitle(employee.getName());
        summaryViewModel.setSummaryCaption(employee.getEstablishment().getName());
        summaryViewModel.setSummaryPlaceHolderImageResource(R.drawable.user_avatar);
        // The gender comparison ignores case, and any value other than "female" gets the male
        // border color.
        if (employee.getGender().toLowerCase().equals("female")) {
            summaryViewModel.setSummaryImageBorderColor(getResources().getColor(R.color.color_female_image_border_color));
        } else {
            summaryViewModel.setSummaryImageBorderColor(getResources().getColor(R.color.color_male_image_border_color));
        }
        summaryViewModel.setIsSettingsVisible(true);
        MenuItem expand = new MenuItem(getStringForSelectedLanguage(R.string.collapse), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSummaryView();
                OptionsMenuManager.getInstance().hideContextMenu();
            }
        });
        summaryViewModel.setMenuItems(Arrays.asList(expand));

        summaryViewModel.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSummaryView();
            }
        });

        // The total count gateway acts only when the employee has reported injuries. In total mode
        // it simply collapses the summary, since the list already shows everything.
        SummaryViewModel.Gateways totalReported = new SummaryViewModel.Gateways();
        totalReported.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (employee.getTotalInjuriesCount() > 0) {
                    if(mViewMode == InjuriesListActivity.TOTAL_INJURY_REPORT_LIST) {
                        hideSummaryView();
                    }
                    else {
                        // From a filtered mode it reopens this screen in total mode for the same
                        // employee and finishes the current one, so Back does not return to the
                        // filtered list.
                        Intent intent = new Intent(InjuriesListActivity.this, InjuriesListActivity.class);
                        intent.putExtra(InjuriesListActivity.SCREEN_MODE_TAG, InjuriesListActivity.TOTAL_INJURY_REPORT_LIST);
                        intent.putExtra(InjuriesListActivity.EMPLOYEE_OBJECT, employee);
                        InjuriesListActivity.this.startActivity(intent);
                        InjuriesListActivity.this.finish();
                    }
                }
            }
        });
        totalReported.setGatewayTitle(getStringForSelectedLanguage(R.string.total_reported_with_new_line));
        totalReported.setIsImage(false);
        totalReported.setGatewayCount(employee.getTotalInjuriesCount());
        SummaryViewModel.Gateways request = new SummaryViewModel.Gateways();
        // Opens ReportInjuryActivity in REPORT_INJURY mode for this employee. Users of type "G2G"
        // get no action here.
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Helper.getUserType(InjuriesListActivity.this).equals("G2G")) {
                    Intent intent = new Intent(InjuriesListActivity.this, ReportInjuryActivity.class);
                    intent.putExtra(SCREEN_MODE_TAG, REPORT_INJURY);
                    intent.putExtra(EMPLOYEE_OBJECT, employee);
                    InjuriesListActivity.this.startActivity(intent);
                }
            }
        });
        request.setGatewayTitle(getStringForSelectedLanguage(R.string.report_injury_with_new_line));
        request.setIsImage(true);
        // "G2G" users see the cross image instead of the add image, matching the disabled click
        // above.
        if (!Helper.getUserType(this).equals("G2G"))
            request.setGatewayImageResource(R.drawable.add_request);
        else
            request.setGatewayImageResource(R.drawable.cross);

        // The gateway order is reversed for Arabic so that the total count still reads first in
        // right-to-left order.
        if (mCurrentLanguage.equals(Languages.English.name()))
            summaryViewModel.setGatewaysList(Arrays.asList(totalReported, request));
        else if (mCurrentLanguage.equals(Languages.Arabic.name()))
            summaryViewModel.setGatewaysList(Arrays.asList(request, totalReported));

        String mNotAvailable = getStringForSelectedLanguage(R.string.not_available);

        // Each text field below follows the same rule: a null or whitespace-only value is replaced
        // by the not-available string, so "  " trims to "" and shows that string.
        String mPersonCodeFromServer = mNotAvailable;
        if (employee != null) {
            mPersonCodeFromServer = employee.getPersonCode();
            if (mPersonCodeFromServer == null) {
                mPersonCodeFromServer = getStringForSelectedLanguage(R.string.not_available);
            } else if (mPersonCodeFromServer.trim().equals("")) {
                mPersonCodeFromServer = getStringForSelectedLanguage(R.string.not_available);
            }
        }

        mNotAvailable = getStringForSelectedLanguage(R.string.not_available);
        String mEmployeeLabourCardNumber  = mNotAvailable;
        if (employee != null) {
            mEmployeeLabourCardNumber = employee.getEmployeeLabourCardNumber();
            if (mEmployeeLabourCardNumber == null) {
                mEmployeeLabourCardNumber = getStringForSelectedLanguage(R.string.not_available);
            } else if (mEmployeeLabourCardNumber.trim().equals("")) {
                mEmployeeLabourCardNumber = getStringForSelectedLanguage(R.string.not_available);
            }
        }

        mNotAvailable = getStringForSelectedLanguage(R.string.not_available);
        String mEmployeeCardExpire  = mNotAvailable;
        if (employee != null) {
            // Dates are read as seconds and multiplied by 1000 because Date takes milliseconds.
            // For example, 1,000,000 becomes 1,000,000,000 ms, while 0 means the date is not set
            // and shows the not-available string.
            if (employee.getEmployeeCardExpire() == 0) {
                mEmployeeCardExpire = getStringForSelectedLanguage(R.string.not_available);
            }else{
                mEmployeeCardExpire = Helper.getParsedDate(new Date(employee.getEmployeeCardExpire() * 1000));
            }
        }

        mNotAvailable = getStringForSelectedLanguage(R.string.not_available);
        String mEmployeeProffession  = mNotAvailable;
        if (employee != null) {
            mEmployeeProffession = employee.getProfession();
            if (mEmployeeProffession == null) {
                mEmployeeProffession = getStringForSelectedLanguage(R.string.not_available);
            } else if (mEmployeeProffession.trim().equals("")) {
                mEmployeeProffession = getStringForSelectedLanguage(R.string.not_available);
            }
        }

        mNotAvailable = getStringForSelectedLanguage(R.string.not_available);
        String mEmployeeNationality  = mNotAvailable;
        if (employee != null) {
            mEmployeeNationality = employee.getNationality();
            if (mEmployeeNationality == null) {
                mEmployeeNationality = getStringForSelectedLanguage(R.string.not_available);
            } else if (mEmployeeNationality.trim().equals("")) {
                mEmployeeNationality = getStringForSelectedLanguage(R.string.not_available);
            }
        }

        mNotAvailable = getStringForSelectedLanguage(R.string.not_available);
        String mEmployeePassNo  = mNotAvailable;
        if (employee != null) {
            mEmployeePassNo = employee.getPassportNo();
            if (mEmployeePassNo == null) {
                mEmployeePassNo = getStringForSelectedLanguage(R.string.not_available);
            } else if (mEmployeePassNo.trim().equals("")) {
                mEmployeePassNo = getStringForSelectedLanguage(R.string.not_available);
            }
        }

        mNotAvailable = getStringForSelectedLanguage(R.string.not_available);
        String mEmployeePassIssDate  = mNotAvailable;
        if (employee != null) {
            if (employee.getPassportIssueDate() == 0) {
                mEmployeePassIssDate = getStringForSelectedLanguage(R.string.not_available);
            }else{
                mEmployeePassIssDate = Helper.getParsedDate(new Date(employee.getPassportIssueDate() * 1000));
            }
        }

        mNotAvailable = getStringForSelectedLanguage(R.string.not_available);
        String mEmployeePassExpDate  = mNotAvailable;
        if (employee != null) {
            if (employee.getPassportExpiryDate() == 0) {
                mEmployeePassExpDate = getStringForSelectedLanguage(R.string.not_available);
            }else{
                mEmployeePassExpDate = Helper.getParsedDate(new Date(employee.getPassportExpiryDate() * 1000));
            }
        }

        mNotAvailable = getStringForSelectedLanguage(R.string.not_available);
        String mEmployeeEstablishment  = mNotAvailable;
        // A missing establishment keeps the not-available default set above.
        if (employee != null) {
            if(employee.getEstablishment() != null) {
                mEmployeeEstablishment = employee.getEstablishment().getName();
                if (mEmployeeEstablishment == null) {
                    mEmployeeEstablishment = getStringForSelectedLanguage(R.string.not_available);
                } else if (mEmployeeEstablishment.trim().equals("")) {
                    mEmployeeEstablishment = getStringForSelectedLanguage(R.string.not_available);
                }
            }
        }


        // Both language branches build the same nine fields in the same order; only which slot
        // holds the caption, the weights, the gravity and the colors differ.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            // In Arabic the value is shown on the left and the caption on the right
            float labelWeight = 6.5f, valueWeight = 3.5f;
            SummaryViewModel.FormField formFieldCode = new SummaryViewModel.FormField();
            formFieldCode.setLabel(mPersonCodeFromServer);
            formFieldCode.setLabelWeight(labelWeight);
            formFieldCode.setLabelGravity(Gravity.RIGHT);
            formFieldCode.setLabelColor(getResources().getColor(R.color.value_grey));
            formFieldCode.setValue(getString(R.string.personal_code_label_ar));
            formFieldCode.setValueWeight(valueWeight);
            formFieldCode.setValueGravity(Gravity.RIGHT);
            formFieldCode.setValueColor(getResources().getColor(R.color.label_grey));

            SummaryViewModel.FormField formFieldLabour = new SummaryViewModel.FormField();
            formFieldLabour.setLabel(mEmployeeLabourCardNumber);
            formFieldLabour.setLabelWeight(labelWeight);
            formFieldLabour.setLabelGravity(Gravity.RIGHT);
            formFieldLabour.setLabelColor(getResources().getColor(R.color.value_grey));
            formFieldLabour.setValue(getString(R.string.labour_card_label_ar));
            formFieldLabour.setValueWeight(valueWeight);
            formFieldLabour.setValueGravity(Gravity.RIGHT);
            formFieldLabour.setValueColor(getResources().getColor(R.color.label_grey));

            SummaryViewModel.FormField formFieldLabourCE = new SummaryViewModel.FormField();
            formFieldLabourCE.setLabel(mEmployeeCardExpire);
            formFieldLabourCE.setLabelWeight(labelWeight);
            formFieldLabourCE.setLabelGravity(Gravity.RIGHT);
            formFieldLabourCE.setLabelColor(getResources().getColor(R.color.value_grey));
            formFieldLabourCE.setValue(getString(R.string.expiry_label_ar));
            formFieldLabourCE.setValueWeight(valueWeight);
            formFieldLabourCE.setValueGravity(Gravity.RIGHT);
            formFieldLabourCE.setValueColor(getResources().getColor(R.color.label_grey));

            SummaryViewModel.FormField formFieldProfession = new SummaryViewModel.FormField();
            formFieldProfession.setLabel(mEmployeeProffession);
            formFieldProfession.setLabelWeight(labelWeight);
            formFieldProfession.setLabelGravity(Gravity.RIGHT);
            formFieldProfession.setLabelColor(getResources().getColor(R.color.value_grey));
            formFieldProfession.setValue(getString(R.string.profession_label_ar));
            formFieldProfession.setValueWeight(valueWeight);
            formFieldProfession.setValueGravity(Gravity.RIGHT);
            formFieldProfession.setValueColor(getResources().getColor(R.color.label_grey));

            SummaryViewModel.FormField formFieldNationality = new SummaryViewModel.FormField();
            formFieldNationality.setLabel(mEmployeeNationality);
            formFieldNationality.setLabelWeight(labelWeight);
            formFieldNationality.setLabelGravity(Gravity.RIGHT);
            formFieldNationality.setLabelColor(getResources().getColor(R.color.value_grey));
            formFieldNationality.setValue(getString(R.string.nationality_ar));
            formFieldNationality.setValueWeight(valueWeight);
            formFieldNationality.setValueGravity(Gravity.RIGHT);
            formFieldNationality.setValueColor(getResources().getColor(R.color.label_grey));

            SummaryViewModel.FormField formFieldPassport = new SummaryViewModel.FormField();
            formFieldPassport.setLabel(mEmployeePassNo);
            formFieldPassport.setLabelWeight(labelWeight);
            formFieldPassport.setLabelGravity(Gravity.RIGHT);
            formFieldPassport.setLabelColor(getResources().getColor(R.color.label_grey));
            formFieldPassport.setValue(getString(R.string.passport_label_ar));
            formFieldPassport.setValueWeight(valueWeight);
            formFieldPassport.setValueGravity(Gravity.RIGHT);
            formFieldPassport.setValueColor(getResources().getColor(R.color.value_grey));

            SummaryViewModel.FormField formFieldIssued = new SummaryViewModel.FormField();
            formFieldIssued.setLabel(mEmployeePassIssDate);
            formFieldIssued.setLabelWeight(labelWeight);
            formFieldIssued.setLabelGravity(Gravity.RIGHT);
            formFieldIssued.setLabelColor(getResources().getColor(R.color.value_grey));
            formFieldIssued.setValue(getString(R.string.issued_label_ar));
            formFieldIssued.setValueWeight(valueWeight);
            formFieldIssued.setValueGravity(Gravity.RIGHT);
            formFieldIssued.setValueColor(getResources().getColor(R.color.label_grey));

            SummaryViewModel.FormField formFieldExpiry = new SummaryViewModel.FormField();
            formFieldExpiry.setLabel(mEmployeePassExpDate);
            formFieldExpiry.setLabelWeight(labelWeight);
            formFieldExpiry.setLabelGravity(Gravity.RIGHT);
            formFieldExpiry.setLabelColor(getResources().getColor(R.color.value_grey));
            formFieldExpiry.setValue(getString(R.string.expiry_label_ar));
            formFieldExpiry.setValueWeight(valueWeight);
            formFieldExpiry.setValueGravity(Gravity.RIGHT);
            formFieldExpiry.setValueColor(getResources().getColor(R.color.label_grey));

            SummaryViewModel.FormField formFieldEst = new SummaryViewModel.FormField();
            formFieldEst.setLabel(mEmployeeEstablishment);
            formFieldEst.setLabelWeight(labelWeight);
            // The establishment value is shown in red, in this slot for Arabic and in the value
            // slot for English.
            formFieldEst.setLabelColor(getResources().getColor(R.color.value_red));
            formFieldEst.setValue(getString(R.string.establishment_label_ar));
            formFieldEst.setValueWeight(valueWeight);
            formFieldEst.setValueColor(getResources().getColor(R.color.label_grey));

            summaryViewModel.setFormFieldList(Arrays.asList(formFieldCode, formFieldLabour, formFieldLabourCE,
                    formFieldProfession, formFieldNationality, formFieldPassport, formFieldIssued, formFieldExpiry,
                    formFieldEst));
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            // Captions are fixed English text except the labour card expiry, which comes from the
            // language resource; values take the weights 3.5 to 6.5 caption to value.
            float labelWeight = 3.5f, valueWeight = 6.5f;
            SummaryViewModel.FormField formFieldCode = new SummaryViewModel.FormField();
            formFieldCode.setLabel("PERSONAL CODE");
            formFieldCode.setLabelWeight(labelWeight);
            formFieldCode.setLabelColor(getResources().getColor(R.color.label_grey));
            formFieldCode.setValue(mPersonCodeFromServer);
            formFieldCode.setValueWeight(valueWeight);
            formFieldCode.setValueColor(getResources().getColor(R.color.value_grey));

            SummaryViewModel.FormField formFieldLabour = new SummaryViewModel.FormField();
            formFieldLabour.setLabel("LABOUR CARD");
            formFieldLabour.setLabelWeight(labelWeight);
            formFieldLabour.setLabelColor(getResources().getColor(R.color.label_grey));
            formFieldLabour.setValue(mEmployeeLabourCardNumber);
            formFieldLabour.setValueWeight(valueWeight);
            formFieldLabour.setValueColor(getResources().getColor(R.color.value_grey));

            SummaryViewModel.FormField formFieldLabourCE = new SummaryViewModel.FormField();
            formFieldLabourCE.setLabel(getStringForSelectedLanguage(R.string.expiry_label));
            formFieldLabourCE.setLabelWeight(labelWeight);
            formFieldLabourCE.setLabelColor(getResources().getColor(R.color.label_grey));
            formFieldLabourCE.setValue(mEmployeeCardExpire);
            formFieldLabourCE.setValueWeight(valueWeight);
            formFieldLabourCE.setValueColor(getResources().getColor(R.color.value_grey));

            SummaryViewModel.FormField formFieldProfession = new SummaryViewModel.FormField();
            formFieldProfession.setLabel("PROFESSION");
            formFieldProfession.setLabelWeight(labelWeight);
            formFieldProfession.setLabelColor(getResources().getColor(R.color.label_grey));
            formFieldProfession.setValue(mEmployeeProffession);
            formFieldProfession.setValueWeight(valueWeight);
            formFieldProfession.setValueColor(getResources().getColor(R.color.value_grey));

            SummaryViewModel.FormField formFieldNationality = new SummaryViewModel.FormField();
            formFieldNationality.setLabel("NATIONALITY");
            formFieldNationality.setLabelWeight(labelWeight);
            formFieldNationality.setLabelColor(getResources().getColor(R.color.label_grey));
            formFieldNationality.setValue(mEmployeeNationality);
            formFieldNationality.setValueWeight(valueWeight);
            formFieldNationality.setValueColor(getResources().getColor(R.color.value_grey));

            SummaryViewModel.FormField formFieldPassport = new SummaryViewModel.FormField();
            formFieldPassport.setLabel("PASSPORT");
            formFieldPassport.setLabelWeight(labelWeight);
            formFieldPassport.setLabelColor(getResources().getColor(R.color.label_grey));
            formFieldPassport.setValue(mEmployeePassNo);
            formFieldPassport.setValueWeight(valueWeight);
            formFieldPassport.setValueColor(getResources().getColor(R.color.value_grey));

            SummaryViewModel.FormField formFieldIssued = new SummaryViewModel.FormField();
            formFieldIssued.setLabel("ISSUED");
            formFieldIssued.setLabelWeight(labelWeight);
            formFieldIssued.setLabelColor(getResources().getColor(R.color.label_grey));
            formFieldIssued.setValue(mEmployeePassIssDate);
            formFieldIssued.setValueWeight(valueWeight);
            formFieldIssued.setValueColor(getResources().getColor(R.color.value_grey));

            SummaryViewModel.FormField formFieldExpiry = new SummaryViewModel.FormField();
            formFieldExpiry.setLabel("EXPIRY");
            formFieldExpiry.setLabelWeight(labelWeight);
            formFieldExpiry.setLabelColor(getResources().getColor(R.color.label_grey));
            formFieldExpiry.setValue(mEmployeePassExpDate);
            formFieldExpiry.setValueWeight(valueWeight);
            formFieldExpiry.setValueColor(getResources().getColor(R.color.value_grey));

            SummaryViewModel.FormField formFieldEst = new SummaryViewModel.FormField();
            formFieldEst.setLabel("ESTABLISHMENT");
            formFieldEst.setLabelWeight(labelWeight);
            formFieldEst.setLabelColor(getResources().getColor(R.color.label_grey));
            formFieldEst.setValue(mEmployeeEstablishment);
            formFieldEst.setValueWeight(valueWeight);
            formFieldEst.setValueColor(getResources().getColor(R.color.value_red));

            summaryViewModel.setFormFieldList(Arrays.asList(formFieldCode, formFieldLabour, formFieldLabourCE,
                    formFieldProfession, formFieldNationality, formFieldPassport, formFieldIssued, formFieldExpiry,
                    formFieldEst));
        }
        // Marks the summary as collapsible, like the header, so the two can swap places.
        summaryViewModel.setIsCollapsible(true);
    }

    /**
     * Crossfades the header back in over the summary and removes the summary from layout, the
     * reverse of the header's expand item.
     */
    private void hideSummaryView() {
        AnimationHelpers.crossfade(mEmployeeHeaderView, mEmployeeSummaryView, 1f, 0f, 1000);
        mEmployeeSummaryView.setVisibility(View.GONE);
    }

    /**
     * Appends ten rows to itemsList, each row in its own inner list: six labelled detail rows with
     * fixed text, of which the third carries the location icon, then a separator, a status row, a
     * treatment row and a full-width UPDATE button.
     */
    private void createReportInjuryView(ArrayList<ArrayList<ProfileDetailsEntity>> itemsList) {
        float labelWeight = 0.5f, valueWeight = 0.35f, imageWeight = 0.15f;
        ArrayList<ProfileDetailsEntity> items = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity dateItem = AddItemToEstablishmentProfile("DATE", getResources().getColor(R.color.label_grey), Gravity.LEFT,
                labelWeight, "13/05/2013", getResources().getColor(R.color.value_grey), Gravity.LEFT, valueWeight, "", 0, 0,
                imageWeight, 0, true, false, false, null, 0, 0, false);
        items.add(dateItem);
        itemsList.add(items);

        ArrayList<ProfileDetailsEntity> items1 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity timeItem = AddItemToEstablishmentProfile("TIME", getResources().getColor(R.color.label_grey), Gravity.LEFT,
                labelWeight, "13:45 pm", getResources().getColor(R.color.value_grey), Gravity.LEFT, valueWeight, "", 0, 0,
                imageWeight, 0, true, false, false, null, 0, 0, false);
        items1.add(timeItem);
        itemsList.add(items1);

        ArrayList<ProfileDetailsEntity> items2 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity locationItem = AddItemToEstablishmentProfile("DATE", getResources().getColor(R.color.label_grey), Gravity.LEFT,
                labelWeight, "13/05/2013", getResources().getColor(R.color.value_grey), Gravity.LEFT, valueWeight, "", 0, 0,
                imageWeight, R.drawable.location_icon, true, false, false, null, 0, 0, false);
        items2.add(locationItem);
        itemsList.add(items2);

        ArrayList<ProfileDetailsEntity> items3 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity causeOfInjuryItem = AddItemToEstablishmentProfile("CAUSE OF INJURY", getResources().getColor(R.color.label_grey), Gravity.LEFT,
                labelWeight, "Fall of height floor", getResources().getColor(R.color.value_grey), Gravity.LEFT, valueWeight, "", 0, 0,
                imageWeight, 0, true, false, false, null, 0, 0, false);
        items3.add(causeOfInjuryItem);
        itemsList.add(items3);

        ArrayList<ProfileDetailsEntity> items4 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity levelOfInjuryItem = AddItemToEstablishmentProfile("LEVEL OF INJURY", getResources().getColor(R.color.label_grey), Gravity.LEFT,
                labelWeight, "High", getResources().getColor(R.color.value_orange), Gravity.LEFT, valueWeight, "", 0, 0,
                imageWeight, 0, true, false, false, null, 0, 0, false);
        items4.add(levelOfInjuryItem);
        itemsList.add(items4);

        ArrayList<ProfileDetailsEntity> items5 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity reportedByItem = AddItemToEstablishmentProfile("REPORTED BY", getResources().getColor(R.color.label_grey), Gravity.LEFT,
                labelWeight, "Sample Reporter", getResources().getColor(R.color.value_red), Gravity.LEFT, valueWeight, "", 0, 0,
                imageWeight, 0, true, false, false, null, 0, 0, false);
        items5.add(reportedByItem);
        itemsList.add(items5);

        ArrayList<ProfileDetailsEntity> items6 = new ArrayList<ProfileDetailsEntity>();
        // A separator-only row: no text or image, just a divider of divider_height in label grey.
        ProfileDetailsEntity separatorItem = AddItemToEstablishmentProfile("", 0, 0,
                0, "", 0, 0, 0, "", 0, 0,
                0, 0, false, false, false, null, getResources().getDimensionPixelSize(R.dimen.divider_height), getResources().getColor(R.color.label_grey), true);
        items6.add(separatorItem);
        itemsList.add(items6);

        ArrayList<ProfileDetailsEntity> items7 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity reportStatusItem = AddItemToEstablishmentProfile("REPORT STATUS", getResources().getColor(R.color.label_grey), Gravity.LEFT,
                labelWeight, "Under Review", getResources().getColor(R.color.value_red), Gravity.LEFT, valueWeight, "", 0, 0,
                imageWeight, 0, true, false, false, null, 0, 0, false);
        items7.add(reportStatusItem);
        itemsList.add(items7);

        ArrayList<ProfileDetailsEntity> items8 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity treatmentItem = AddItemToEstablishmentProfile("TREATMENT", getResources().getColor(R.color.label_grey), Gravity.LEFT,
                labelWeight, "Admited in Rashid Hospital, Ward 23", getResources().getColor(R.color.value_grey), Gravity.LEFT, valueWeight, "", 0, 0,
                imageWeight, 0, true, false, false, null, 0, 0, false);
        items8.add(treatmentItem);
        itemsList.add(items8);

        // The UPDATE button shows only a short "Test" toast.
        View.OnClickListener updateListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Test", Toast.LENGTH_SHORT).show();
            }
        };
        ArrayList<ProfileDetailsEntity> items9 = new ArrayList<ProfileDetailsEntity>();
        ProfileDetailsEntity updateItem = AddButtonToEstablishmentProfile("", 0, 0,
                0, "UPDATE", getResources().getColor(R.color.color_white), Gravity.CENTER, 1.0f, true, R.drawable.green_round_corner_button, "", 0, 0,
                0, 0, false, false, true, updateListner, 0, 0, false);
        items9.add(updateItem);
        itemsList.add(items9);

    }

    /**
     * Copies each argument onto a new ProfileDetailsEntity without validating it; zero colors,
     * weights and resource ids are passed through as given. It differs from
     * AddButtonToEstablishmentProfile only in leaving the button settings unset.
     */
    private ProfileDetailsEntity AddItemToEstablishmentProfile(String label, int labelColor, int labelGravity, float labelWeight,
                                                               String value, int valueColor, int valueGravity, float valueWeight,
                                                               String imageText, int imageTextColor, int imageGravity, float imageWeight,
                                                               int imageResourceId, boolean isImageAvailable, boolean isEditable, boolean isClickable, View.OnClickListener clickListner,
                                                               int separatorheight, int separatorColor, boolean isSeparatorAvailable) {
        ProfileDetailsEntity itemCode = new ProfileDetailsEntity();
        itemCode.setLabel(label);
        itemCode.setLabelColor(labelColor);
        itemCode.setLabelGravity(labelGravity);
        itemCode.setLabelWeight(labelWeight);
        itemCode.setValue(value);
        itemCode.setValueColor(valueColor);
        itemCode.setValueGravity(valueGravity);
        itemCode.setValueWeight(valueWeight);
        itemCode.setIsImageAvailable(isImageAvailable);
        itemCode.setRowImageResource(imageResourceId);
        itemCode.setImageText(imageText);
        itemCode.setImageTextColor(imageTextColor);
        itemCode.setImageGravity(imageGravity);
        itemCode.setImageWeight(imageWeight);
        itemCode.setSeparatorColor(separatorColor);
        itemCode.setSeparatorHeight(separatorheight);
        itemCode.setIsSeparatorAvailabel(isSeparatorAvailable);
        itemCode.setIsClickable(isClickable);
        itemCode.setIsValueEditable(isEditable);
        itemCode.setOnClickListener(clickListner);
        return itemCode;
    }

    /**
     * Same as AddItemToEstablishmentProfile, plus the button flag and the background resource for
     * the button.
     */
    private ProfileDetailsEntity AddButtonToEstablishmentProfile(String label, int labelColor, int labelGravity, float labelWeight,
                                                                 String value, int valueColor, int valueGravity, float valueWeight,
                                                                 boolean isButton, int buttonResourceId, String imageText, int imageTextColor, int imageGravity, float imageWeight,
                                                                 int imageResourceId, boolean isImageAvailable, boolean isEditable, boolean isClickable, View.OnClickListener clickListner,
                                                                 int separatorheight, int separatorColor, boolean isSeparatorAvailable) {
        ProfileDetailsEntity itemCode = new ProfileDetailsEntity();
        itemCode.setLabel(label);
        itemCode.setLabelColor(labelColor);
        itemCode.setLabelGravity(labelGravity);
        itemCode.setLabelWeight(labelWeight);
        itemCode.setValue(value);
        itemCode.setValueColor(valueColor);
        itemCode.setValueGravity(valueGravity);
        itemCode.setValueWeight(valueWeight);
        itemCode.setIsButton(isButton);
        itemCode.setButtonResource(buttonResourceId);
        itemCode.setIsImageAvailable(isImageAvailable);
        itemCode.setRowImageResource(imageResourceId);
        itemCode.setImageText(imageText);
        itemCode.setImageTextColor(imageTextColor);
        itemCode.setImageGravity(imageGravity);
        itemCode.setImageWeight(imageWeight);
        itemCode.setSeparatorColor(separatorColor);
        itemCode.setSeparatorHeight(separatorheight);
        itemCode.setIsSeparatorAvailabel(isSeparatorAvailable);
        itemCode.setIsClickable(isClickable);
        itemCode.setIsValueEditable(isEditable);
        itemCode.setOnClickListener(clickListner);
        return itemCode;
    }

    /**
     * The base class's listener, populate and load hooks are left empty here; this screen wires
     * its listeners in createCards and loadList and loads data through LoadInjuriesData.
     */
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
     * Returns null, so this screen hands no fragment map to the base class.
     */
    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    /**
     * Defers the header animation setup until the root layout has been laid out, so the header and
     * list card have real sizes. The listener removes itself after its first call, so setup runs
     * once per registration.
     */
    private void initAnimations() {
        ViewTreeObserver vto = mRootLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mEmployeeHeaderView.initHeaderAnimations(mInjuryListCardView);
                removeOnGlobalLayoutListener(mRootLayout, this);
            }
        });
    }

    /**
     * Removes a global layout listener using the method name each platform level provides;
     * versions below Jelly Bean only have removeGlobalOnLayoutListener.
     */
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Nothing is shown when a request starts; the spinners are already made visible before each
     * request is sent.
     */
    @Override
    public void onStart(BusinessRequest request) {

    }

    /**
     * A failed request stops all further paging by setting both flags until onSearch or a later
     * successful page resets them. Both spinners are hidden.
     */
    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        isListLoading = true;
        isAllDataLoaded = true;
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        // The error view replaces the screen only when no rows have loaded yet; a failed later
        // page leaves the loaded rows in view.
        if(mInjuryList.size() == 0)
            super.showErrorView(messageKey);
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    /**
     * Appends the page's rows and either builds the screen, rebuilds the adapter, or refreshes the
     * existing one. An empty page only marks the end of the data.
     */
    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        isListLoading = false;
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);

        // The result is cast to InjuryListBE, the entity GET_ALL_INJURIES returns here.
        injuryListBE = (InjuryListBE) result;
        if (injuryListBE.getInjuryList().size() > 0) {
            for (int i = 0; i < injuryListBE.getInjuryList().size(); i++) {
                mInjuryList.add(injuryListBE.getInjuryList().get(i));
                mInjuryAllList.add(injuryListBE.getInjuryList().get(i));
            }

            // A plain first page, or a first search page when no cards exist, creates the cards if
            // needed and a new adapter. A first search page with cards already present, or any
            // later page, only refreshes the adapter. For example, page 1 of a search after the
            // list has been shown takes the refresh branch.
            if (PAGE_NUMBER == 1 && (request.getName().equals(INJURIES_LIST) || mCardContainer.getChildCount() == 0)) {
                if (isFirstTimeLoad)
                    createCards();
                loadList();
                // The header animation is hooked up only on the load that also built the cards.
                if (isFirstTimeLoad)
                    initAnimations();
            } else if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty page, including an empty first page, stops the scroll listener from asking
            // for more. No cards are built in that case.
            isAllDataLoaded = true;
        }
    }

    /**
     * The position indexes mInjuryList; the footer row below it opens nothing. G2G users cannot
     * open report details.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!Helper.getUserType(this).equals("G2G") && position < mInjuryList.size()) {
            Intent intent = new Intent(this, ReportInjuryActivity.class);
            intent.putExtra(SCREEN_MODE_TAG, VIEW_INJURY_REPORT_DETAILS);
            intent.putExtra("INJURY_ID", mInjuryList.get(position).getId());
            startActivity(intent);
        }
    }

    /**
     * Restarts the list for a new query from page 1. If the error view is showing, it is removed
     * and the card container rebuilt, so the next first page creates the cards again. The request
     * name set in LoadInjuriesData then decides whether the adapter is rebuilt or refreshed.
     */
    @Override
    protected void onSearch(String query) {
        super.onSearch(query);
        this.query = query;
        mInjuryList.clear();
        PAGE_NUMBER = 1;
        isAllDataLoaded = false;
        mProgressView.setVisibility(View.VISIBLE);
        // The error layout is only present after showErrorView ran for a failed first load, so its
        // presence marks that state.
        RelativeLayout errorLayout = (RelativeLayout) mRootLayout.findViewById(R.id.error_layout);
        boolean checked = false;
        if (errorLayout != null) {
            checked = true;
            isFirstTimeLoad = true;
            mRootLayout.removeView(errorLayout);
            mCardContainer.removeAllViews();
            // A fresh, hidden list card replaces the old one, and createCards will add it to the
            // root again.
            mInjuryListCardView = constructCardView(0, R.id.card_container);
            mInjuryListCardView.setVisibility(View.GONE);
            mRootLayout.addView(mCardContainer);
        }
        if (!query.equals("")) {
            LoadInjuriesData(query);
        } else {
            // Clearing the search with the cards already built only reloads the list, so
            // createCards is skipped while loadList still makes a new adapter.
            if (!checked)
                isFirstTimeLoad = false;
            LoadInjuriesData(query);
        }
        // Refreshes the adapter right away after the list was cleared, without waiting for the
        // response.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

}
