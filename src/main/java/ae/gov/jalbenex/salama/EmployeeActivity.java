/*
 * Builds an employee screen from a collapsible header, an expandable summary pager and two hidden
 * cards: an injury report detail card and a card that hosts a web page for registering an injury.
 * initializeControls reads a call-from mode and the employee's name, establishment, gender and
 * image from the launching intent, then builds the header and summary, the report card and the web
 * card, in that order, and registers a one-shot layout listener. The header and summary swap
 * through crossfades started by their menu items, the summary's back click and the system back
 * button. The call-from mode picks which hidden card the header animation is tied to, and it
 * decides whether the report-injury gateway swaps the web card in.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.MenuItem;
import ae.gov.jalbenex.salama.entities.ProfileDetailsEntity;
import ae.gov.jalbenex.salama.helpers.AnimationHelpers;
import ae.gov.jalbenex.salama.viewmodels.HeaderViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewPagerModel;
import ae.gov.jalbenex.salama.widgets.HeaderView;
import ae.gov.jalbenex.salama.widgets.OptionsMenuManager;
import ae.gov.jalbenex.salama.widgets.ProfileDetailsView;
import ae.gov.jalbenex.salama.widgets.SummaryView;
import ae.gov.jalbenex.salama.widgets.SummaryViewPager;

import android.animation.LayoutTransition;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class EmployeeActivity extends ToolbarActivity {

    /**
     * Mode value compared with viewMode: when they match, the header animation is tied to the web
     * card and the report-injury gateway's click does nothing.
     */
    public static final int REPORT_INJURY = 1;
    /**
     * Mode value that ties the header animation to the injury report card instead of the web card.
     */
    public static final int VIEW_INJURY_REPORT_DETAILS = 2;
    public static final String SCREEN_MODE_TAG = "SCREEN_MODE";

    /**
     * Parent of both hidden cards, which are appended after the views inflated from the layout;
     * its layout transition also animates size changes of its children.
     */
    RelativeLayout mRootLayout;
    /**
     * Holds the header and the summary pager; only one of the two is meant to be visible at a
     * time.
     */
    RelativeLayout mCardContainer;

    HeaderView mEmployeeHeaderView;
    /**
     * Declared as SummaryView but assigned a SummaryViewPager, so that class must extend
     * SummaryView.
     */
    SummaryView mEmployeeSummaryView;
    ProfileDetailsView mEmployeeInjuryReport;
    LinearLayout mEmployeeInjuryReportCardView;
    /**
     * Defaults to 0, which matches neither mode constant: no header animation is wired, and the
     * report-injury gateway does swap cards.
     */
    int viewMode = 0;

    /**
     * The four employee fields start empty, but getStringExtra returns null for an absent extra,
     * so after initializeControls they may be null. They are shown in the header and summary and
     * forwarded unchanged to InjuriesListActivity.
     */
    String empName = "";
    String empGender = "";
    String empEstablishment = "";
    String empImage = "";
    int empId;

    LinearLayout mWebViewCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that any read of it inside the base class's onCreate
        // already sees false.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeControls() {
        // The base setup runs first; the lookups below assume the layout from getLayoutResourceId
        // is already inflated.
        super.initializeControls();

        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mCardContainer = (RelativeLayout) findViewById(R.id.card_container);
        // getLayoutTransition returns null unless the root layout has layout transitions enabled
        // in its resource, so this line depends on that. Enabling CHANGING makes bounds changes of
        // children animate, not only additions and removals.
        mRootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        // The mode defaults to 0 when the extra is absent. If any read throws, the exception is
        // swallowed and the fields not yet read keep their earlier values.
        try {
            Intent intent = getIntent();
            viewMode = intent.getIntExtra(getString(R.string.key_call_from), 0);
            empName = intent.getStringExtra(getString(R.string.key_employee_name));
            empEstablishment = intent.getStringExtra(getString(R.string.key_employee_establishment));
            empGender = intent.getStringExtra(getString(R.string.key_employee_gender));
            empImage = intent.getStringExtra(getString(R.string.key_employee_image));
        } catch (Exception ex) {
        }

        // Header and summary are built first because their models read the employee fields set
        // above. The listeners that refer to the two cards only run on click, after every card
        // exists.
        createHeaderAndSummaryCard();
        createViewInjuryReportCard();
        // The web card is appended to the root after the report card, so it is the later child of
        // the two.
        createRegisterReportInjuryCard();

        // Must run last, because its layout listener reads the card fields assigned by the three
        // calls above.
        initAnimations();
    }


    /**
     * Fills a header model, then builds the view from it, so the model must be complete before the
     * HeaderView constructor runs. The summary pager is built the same way and starts hidden, so
     * the header is what shows first.
     */
    private void createHeaderAndSummaryCard() {
        HeaderViewModel headerViewModel = new HeaderViewModel();
        this.createEmployeeHeader(headerViewModel);
        mEmployeeHeaderView = new HeaderView(this, headerViewModel);
        mEmployeeHeaderView.setId(R.id.header_view);
        mCardContainer.addView(mEmployeeHeaderView);

        SummaryViewPagerModel summaryViewPagerModel = new SummaryViewPagerModel();
        // createEmployeeSummary takes a SummaryViewModel, so passing the pager model here means
        // SummaryViewPagerModel is a subtype of it. The summary fields and the extra pages land on
        // one object.
        this.createEmployeeSummary(summaryViewPagerModel);
        this.createEmployeePages(summaryViewPagerModel);
        mEmployeeSummaryView = new SummaryViewPager(this, summaryViewPagerModel);
        mEmployeeSummaryView.onExpand();
        mEmployeeSummaryView.setId(R.id.summary_view);
        mCardContainer.addView(mEmployeeSummaryView);

        // Fully transparent and gone, so the first EXPAND crossfade fades it in from zero rather
        // than appearing at once.
        mEmployeeSummaryView.setAlpha(0);
        mEmployeeSummaryView.setVisibility(View.GONE);

    }

    /**
     * The web page begins loading here, at creation, even though the card stays hidden until it is
     * swapped in.
     */
    private void createRegisterReportInjuryCard() {
        mWebViewCard = constructCardView();
        createRegistrationWebView(mWebViewCard);

        mRootLayout.addView(mWebViewCard);
        // INVISIBLE rather than GONE, so the card still takes its space in the root layout while
        // hidden.
        mWebViewCard.setVisibility(View.INVISIBLE);
    }

    /**
     * Each row of the report is its own inner list, filled by createReportInjuryView.
     * ProfileDetailsView receives the whole nested list with a fixed title.
     */
    private void createViewInjuryReportCard() {
        //EmployeeInjury Card Report View
        mEmployeeInjuryReportCardView = constructCardView();
        ArrayList<ArrayList<ProfileDetailsEntity>> itemsList = new ArrayList<ArrayList<ProfileDetailsEntity>>();
        createReportInjuryView(itemsList);
        mEmployeeInjuryReport = new ProfileDetailsView(this, "INJURY REPORT", itemsList);
        mEmployeeInjuryReport.setSaveAndCloseListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        mEmployeeInjuryReportCardView.addView(mEmployeeInjuryReport);

        mRootLayout.addView(mEmployeeInjuryReportCardView);
        // Hidden like the web card; it only appears through the header animation set up in
        // initAnimations.
        mEmployeeInjuryReportCardView.setVisibility(View.INVISIBLE);
    }

    /**
     * Inflating with a null parent drops the layout params declared on the card's root in XML.
     * That is why explicit RelativeLayout params are set: full width, wrapped height and a top
     * margin of card_margin.
     */
    public LinearLayout constructCardView() {
        LinearLayout card = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.card_view, null);

        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        rootParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.card_margin), 0, 0);
        card.setLayoutParams(rootParams);
        return card;
    }


    /**
     * Builds a full-width, wrap-height WebView with JavaScript enabled and adds it to the given
     * card.
     */
    private void createRegistrationWebView(LinearLayout cardView) {
        WebView regWV = new WebView(this);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        regWV.setLayoutParams(rootParams);
        regWV.getSettings().setJavaScriptEnabled(true);

        // Installing a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app. The overridden error callback has an empty body.
        regWV.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        regWV.loadUrl("https://203.0.113.10/salamah/Client/RegInjury");
        cardView.addView(regWV);
    }

    /**
     * Fills the header model: one EXPAND menu item, a fixed image, a back click that finishes the
     * activity, the employee name as title and the establishment as caption.
     */
    private void createEmployeeHeader(HeaderViewModel headerViewModel) {

        MenuItem menuItem1 = new MenuItem("EXPAND", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary is GONE until now, so it is made visible before the crossfade, or
                // the fade-in would not show. The header is set GONE right after the fade starts,
                // and the open context menu is closed.
                mEmployeeSummaryView.setVisibility(View.VISIBLE);
                AnimationHelpers.crossfade(mEmployeeSummaryView, mEmployeeHeaderView, 1f, 0f, 1000);
                mEmployeeHeaderView.setVisibility(View.GONE);
                OptionsMenuManager.getInstance().hideContextMenu();
            }
        });
        headerViewModel.setMenuItems(Arrays.asList(menuItem1));
        headerViewModel.setHeaderImageCount(0);
        headerViewModel.setHeaderImageResource(R.drawable.employee_sample);
        headerViewModel.setHeaderOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerViewModel.setHeaderTitle(empName);

        headerViewModel.setHeaderCaption(empEstablishment);
        headerViewModel.setHeaderExpandOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        headerViewModel.setIsCollapsible(true);
    }

    /**
     * Fills the summary model with image, title and caption, a COLLAPSE menu item, a back click,
     * two gateways and eight label/value form fields.
     */
    private void createEmployeeSummary(SummaryViewModel summaryViewModel) {
        summaryViewModel.setSummaryImageResource(R.drawable.employee_sample);
        summaryViewModel.setSummaryTitle(empName);
        summaryViewModel.setSummaryCaption(empEstablishment);
        summaryViewModel.setIsSettingsVisible(true);

        MenuItem menuItem1 = new MenuItem("COLLAPSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSummaryView();
                OptionsMenuManager.getInstance().hideContextMenu();

            }

        });
        summaryViewModel.setMenuItems(Arrays.asList(menuItem1));
        // Reverses EXPAND inline: the header is made visible first so it can fade in, then the
        // summary is set GONE.
        summaryViewModel.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmployeeHeaderView.setVisibility(View.VISIBLE);
                AnimationHelpers.crossfade(mEmployeeHeaderView, mEmployeeSummaryView, 1f, 0f, 1000);
                mEmployeeSummaryView.setVisibility(View.GONE);
            }
        });

        // The first gateway opens InjuriesListActivity with call-from value 3. It passes the
        // employee fields under the same keys initializeControls reads, so the next screen can
        // fill its header the same way.
        SummaryViewModel.Gateways gateway1 = new SummaryViewModel.Gateways();
        gateway1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(EmployeeActivity.this, InjuriesListActivity.class);
                myIntent.putExtra(getString(R.string.key_call_from), 3);
                myIntent.putExtra(getString(R.string.key_employee_name), empName);
                myIntent.putExtra(getString(R.string.key_employee_establishment), empEstablishment);
                myIntent.putExtra(getString(R.string.key_employee_gender), empGender);
                myIntent.putExtra(getString(R.string.key_employee_image), empImage);
                EmployeeActivity.this.startActivity(myIntent);
            }
        });
        gateway1.setGatewayTitle(getString(R.string.total_reported));
        gateway1.setIsImage(false);
        gateway1.setGatewayCount(2);

        SummaryViewModel.Gateways gateway2 = new SummaryViewModel.Gateways();
        gateway2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swap only happens outside REPORT_INJURY mode. It shows the web card, fades
                // it in over the report card, and then sets the report card GONE so it no longer
                // takes space.
                if (viewMode != REPORT_INJURY) {
                    mWebViewCard.setVisibility(View.VISIBLE);
                    AnimationHelpers.crossfade(mWebViewCard, mEmployeeInjuryReportCardView, 1f, 0f, 1000);
                    mEmployeeInjuryReportCardView.setVisibility(View.GONE);

                }
            }
        });
        gateway2.setGatewayTitle(getString(R.string.report_injury));
        gateway2.setIsImage(true);
        gateway2.setGatewayImageResource(R.drawable.add_request);

        summaryViewModel.setGatewaysList(Arrays.asList(gateway1, gateway2));

        SummaryViewModel.FormField formField1 = new SummaryViewModel.FormField();
        // Shared by all eight fields, giving every row the same 4:6 split between label and value,
        // so the two columns line up.
        float labelWeight = 4f, valueWeight = 6f;
        formField1.setLabel("PERSONAL CODE");
        formField1.setLabelWeight(labelWeight);
        formField1.setLabelColor(getResources().getColor(R.color.label_grey));
        formField1.setValue("123123132123");
        formField1.setValueWeight(valueWeight);
        formField1.setValueColor(getResources().getColor(R.color.value_grey));

        SummaryViewModel.FormField formField2 = new SummaryViewModel.FormField();
        formField2.setLabel("LABOUR CARD");
        formField2.setLabelWeight(labelWeight);
        formField2.setLabelColor(getResources().getColor(R.color.label_grey));
        formField2.setValue("54779921");
        formField2.setValueWeight(valueWeight);
        formField2.setValueColor(getResources().getColor(R.color.value_grey));

        SummaryViewModel.FormField formField3 = new SummaryViewModel.FormField();
        formField3.setLabel("PROFESSION");
        formField3.setLabelWeight(labelWeight);
        formField3.setLabelColor(getResources().getColor(R.color.label_grey));
        formField3.setValue("Architict");
        formField3.setValueWeight(valueWeight);
        formField3.setValueColor(getResources().getColor(R.color.value_grey));

        SummaryViewModel.FormField formField4 = new SummaryViewModel.FormField();
        formField4.setLabel("NATIONALITY");
        formField4.setLabelWeight(labelWeight);
        formField4.setLabelColor(getResources().getColor(R.color.label_grey));
        formField4.setValue("American");
        formField4.setValueWeight(valueWeight);
        formField4.setValueColor(getResources().getColor(R.color.value_grey));

        SummaryViewModel.FormField formField5 = new SummaryViewModel.FormField();
        formField5.setLabel("PASSPORT");
        formField5.setLabelWeight(labelWeight);
        formField5.setLabelColor(getResources().getColor(R.color.label_grey));
        formField5.setValue("A28661234");
        formField5.setValueWeight(valueWeight);
        formField5.setValueColor(getResources().getColor(R.color.value_grey));

        SummaryViewModel.FormField formField6 = new SummaryViewModel.FormField();
        formField6.setLabel("ISSUED");
        formField6.setLabelWeight(labelWeight);
        formField6.setLabelColor(getResources().getColor(R.color.label_grey));
        formField6.setValue("22/04/2009");
        formField6.setValueWeight(valueWeight);
        formField6.setValueColor(getResources().getColor(R.color.value_grey));

        SummaryViewModel.FormField formField7 = new SummaryViewModel.FormField();
        formField7.setLabel("EXPIRY");
        formField7.setLabelWeight(labelWeight);
        formField7.setLabelColor(getResources().getColor(R.color.label_grey));
        formField7.setValue("21/04/2019");
        formField7.setValueWeight(valueWeight);
        formField7.setValueColor(getResources().getColor(R.color.value_grey));

        SummaryViewModel.FormField formFieldEst = new SummaryViewModel.FormField();
        formFieldEst.setLabel("ESTABLISHMENT");
        formFieldEst.setLabelWeight(labelWeight);
        formFieldEst.setLabelColor(getResources().getColor(R.color.label_grey));
        formFieldEst.setValue("SAAS Construction Group");
        formFieldEst.setValueWeight(valueWeight);
        // The establishment field uses value_red, while the other seven values use value_grey.
        formFieldEst.setValueColor(getResources().getColor(R.color.value_red));

        summaryViewModel.setFormFieldList(Arrays.asList(formField1, formField2, formField3, formField4, formField5, formField6, formField7, formFieldEst));
        summaryViewModel.setIsCollapsible(true);

    }

    /**
     * Adds one extra pager page titled ATTACHMENTS with three image gateways. Each gateway has
     * weight 3.33, and the three sum to 9.99, so they share the row in near-equal thirds.
     */
    private void createEmployeePages(SummaryViewPagerModel summaryViewPagerModel) {
        SummaryViewPagerModel.SummaryPage summaryPage = new SummaryViewPagerModel.SummaryPage();

        SummaryViewModel.Gateways gateway1 = new SummaryViewModel.Gateways();
        gateway1.setGatewayImageResource(R.drawable.labourcard_placeholder);
        gateway1.setGatewayTitle("Establishment\n Card");
        gateway1.setGatewayTitleColor(getResources().getColor(R.color.label_grey));
        gateway1.setGatewayWeight(3.33f);

        SummaryViewModel.Gateways gateway2 = new SummaryViewModel.Gateways();
        gateway2.setGatewayImageResource(R.drawable.contract_placeholder);
        gateway2.setGatewayTitle("Trade\n Licence");
        gateway2.setGatewayTitleColor(getResources().getColor(R.color.label_grey));
        gateway2.setGatewayWeight(3.33f);

        SummaryViewModel.Gateways gateway3 = new SummaryViewModel.Gateways();
        gateway3.setGatewayImageResource(R.drawable.contract_placeholder);
        gateway3.setGatewayTitle("Other");
        gateway3.setGatewayTitleColor(getResources().getColor(R.color.label_grey));
        gateway3.setGatewayWeight(3.33f);
        summaryPage.setPageTitle("ATTACHMENTS");
        summaryPage.setGatewaysList(Arrays.asList(gateway1, gateway2, gateway3));

        summaryViewPagerModel.setSummaryPageList(Arrays.asList(summaryPage));
    }

    /**
     * Used by the COLLAPSE menu item and by onBackPressed. It fades the header in over the summary
     * and then sets the summary GONE.
     */
    private void hideSummaryView() {
        AnimationHelpers.crossfade(mEmployeeHeaderView, mEmployeeSummaryView, 1f, 0f, 1000);
        mEmployeeSummaryView.setVisibility(View.GONE);
    }

    /**
     * Appends one single-entity row per report line, in display order. The row weights 0.50 for
     * the label, 0.35 for the value and 0.15 for the image add up to 1.0.
     */
    private void createReportInjuryView(ArrayList<ArrayList<ProfileDetailsEntity>> itemsList) {
        ArrayList<ProfileDetailsEntity> items;
        //region Code-GroupA
        float labelWeight = 0.50f;
        float valueWeight = 0.35f;
        float imageWeight = 0.15f;

        //Adding DATE Item.
        items = new ArrayList<>();
        // In argument order: the image slot has no resource (0) but is flagged available, the row
        // is neither editable nor clickable and has no listener, and it has no separator (height
        // 0, color 0, false).
        ProfileDetailsEntity ItemDate =
                AddItemToEstablishmentProfile("DATE", getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelWeight, "13/05/2013",
                        getResources().getColor(R.color.value_grey), Gravity.LEFT, valueWeight,
                        "", 0, 0, imageWeight, 0, true,
                        false, false, null, 0, 0, false);
        items.add(ItemDate);
        itemsList.add(items);
        //Adding TIME Item
        items = new ArrayList<>();
        ProfileDetailsEntity ItemTime =
                AddItemToEstablishmentProfile("TIME", getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelWeight, "13:45 pm",
                        getResources().getColor(R.color.value_grey), Gravity.LEFT, valueWeight, "",
                        0, 0, imageWeight, 0, true, false, false,
                        null, 0, 0, false);
        items.add(ItemTime);
        itemsList.add(items);

        //Adding LOCATION Item
        items = new ArrayList<>();
        // The LOCATION row has an empty value and shows location_icon in its image slot instead.
        ProfileDetailsEntity ItemLocation =
                AddItemToEstablishmentProfile("LOCATION", getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelWeight, "",
                        getResources().getColor(R.color.value_grey), Gravity.LEFT, valueWeight,
                        "", 0, 0, imageWeight,
                        R.drawable.location_icon, true,
                        false, false, null, 0, 0, false);
        items.add(ItemLocation);
        itemsList.add(items);

        //Adding CAUSE Item
        items = new ArrayList<>();
        ProfileDetailsEntity ItemCause =
                AddItemToEstablishmentProfile("CAUSE OF INJURY", getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelWeight, "Fall of height floor",
                        getResources().getColor(R.color.value_grey), Gravity.LEFT, valueWeight,
                        "", 0, 0, imageWeight, 0, true,
                        false, false, null, 0, 0, false);
        items.add(ItemCause);
        itemsList.add(items);

        //Adding LEVEL OF INJURY Item
        items = new ArrayList<>();
        ProfileDetailsEntity ItemLevelOfInjury =
                AddItemToEstablishmentProfile("LEVEL OF INJURY", getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelWeight, "High",
                        getResources().getColor(R.color.value_orange), Gravity.LEFT, valueWeight,
                        "", 0, 0, imageWeight, 0, true,
                        false, false, null, 0, 0, false);
        items.add(ItemLevelOfInjury);
        itemsList.add(items);

        //Adding REPORTED BY Item
        items = new ArrayList<>();
        ProfileDetailsEntity ItemintimationDate =
                AddItemToEstablishmentProfile("REPORTED BY", getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelWeight, "Alex Sample",
                        getResources().getColor(R.color.value_red), Gravity.LEFT, valueWeight,
                        "", 0, 0, imageWeight, 0, true,
                        false, false, null, 0, 0, false);
        items.add(ItemintimationDate);
        itemsList.add(items);

        //Adding a separator.
        items = new ArrayList<>();
        // A row made only of a separator: label, value and image are all zeroed and flagged off,
        // and only the last three arguments set a divider_height line in label_grey.
        ProfileDetailsEntity ItemHorizontalSeparator =
                AddItemToEstablishmentProfile("", 0, 0, 0, "", 0, 0,
                        0, "", 0, 0, 0, 0, false,
                        false, false, null,
                        getResources().getDimensionPixelSize(R.dimen.divider_height),
                        getResources().getColor(R.color.label_grey), true);
        items.add(ItemHorizontalSeparator);
        itemsList.add(items);


        //Adding REPORT STATUS Item
        items = new ArrayList<>();
        ProfileDetailsEntity ItemReportStatus =
                AddItemToEstablishmentProfile("REPORT STATUS", getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelWeight, "Under Review",
                        getResources().getColor(R.color.value_red), Gravity.LEFT, valueWeight,
                        "", 0, 0, imageWeight, 0, true,
                        false, false, null, 0, 0, false);
        items.add(ItemReportStatus);
        itemsList.add(items);

        //Adding TREATMENT Item
        items = new ArrayList<>();
        ProfileDetailsEntity ItemTreatment =
                AddItemToEstablishmentProfile("TREATMENT", getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelWeight, "Admited in Rashid Hospital, Ward 23",
                        getResources().getColor(R.color.value_grey), Gravity.LEFT, valueWeight,
                        "", 0, 0, imageWeight, 0, true,
                        false, false, null, 0, 0, false);
        items.add(ItemTreatment);
        itemsList.add(items);


        // Shared by the UPDATE button row; each click shows a short toast.
        View.OnClickListener updateListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Test", Toast.LENGTH_SHORT).show();
            }
        };

        //Adding UPDATE Item
        items = new ArrayList<>();
        // The label is empty with weight 0, and the value UPDATE takes weight 1, so the white,
        // centred text spans the whole row. The row is flagged as a clickable button with a
        // rounded green background and updateListner attached.
        ProfileDetailsEntity itemUpdate =
                AddButtonToEstablishmentProfile("", 0, 0, 0,
                        "UPDATE", getResources().getColor(R.color.color_white), Gravity.CENTER, 1f,
                        true, R.drawable.green_round_corner_button, "", 0, 0,
                        0, 0, false, false, true,
                        updateListner, 0, 0, false);
        items.add(itemUpdate);
        itemsList.add(items);
        //endregion

    }


    /***
     * * Add item to establishment Profile details view
     *
     * @param: "label" , "labelColor", "labelGravity", "labelWeight", "value", "valueColor", "valueGravity",
     * "valueWeight", "imageText", "imageTextColor", "imageGravity", "imageWeight", "imageResourceId", "isImageAvailable",
     * "isEditable", "isClickable", "clickListner", "separatorHeight", "separatorColor", "isSeparatorAvailable".
     * */
    private ProfileDetailsEntity AddItemToEstablishmentProfile(
            String label, int labelColor, int labelGravity,
            float labelWeight, String value, int valueColor,
            int valueGravity, float valueWeight, String imageText,
            int imageTextColor, int imageGravity, float imageWeight, int imageResourceId,
            boolean isImageAvailable, boolean isEditable, boolean isClickable, View.OnClickListener clickListner,
            int separatorheight, int separatorColor, boolean isSeparatorAvailable) {
        // Copies each argument onto a new entity with no checks. The image, separator and click
        // settings are stored independently of one another. The button flag and button resource
        // are not set here, so they keep the entity's defaults.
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

    /***
     * Add Button to establishment Profile details view
     *
     * @param label             :  label of Button
     * @param labelColor        : The Color of the label
     * @param labelGravity      : The Gravity of the label
     * @param labelWeight       : The Weight of the label
     * @param value             : The Value of the row
     * @param valueColor        : The Color of the value
     * @param valueGravity      : The Gravity of the value
     * @param valueWeight       : The Weight of the value
     * @param isButton          :  is button or no
     * @param buttonResourceId : Button background resource
     * @param imageText         : Row Image text
     * @param imageTextColor    : Row Image text color
     * @param imageGravity      : Row Image gravity
     * @param imageWeight       : Row Image weight
     * @param imageResourceId   : Row Image
     * @param isImageAvailable  :  is availabel or no
     * @param isEditable        :  is editable or no
     * @param isClickable       :  is clickable or no
     * @param separatorheight   :  Height of the separator
     * @param separatorColor    :  Color of the separator
     * @param isSeparatorAvailable:  is availabel or no
     * @param clickListner      :  Click listener of the row
     */
    private ProfileDetailsEntity AddButtonToEstablishmentProfile(
            String label, int labelColor, int labelGravity,
            float labelWeight, String value, int valueColor,
            int valueGravity, float valueWeight, boolean isButton, int buttonResourceId, String imageText,
            int imageTextColor, int imageGravity, float imageWeight, int imageResourceId, boolean isImageAvailable,
            boolean isEditable, boolean isClickable, View.OnClickListener clickListner, int separatorheight,
            int separatorColor, boolean isSeparatorAvailable) {
        // Same copy as AddItemToEstablishmentProfile, plus the button flag and the button
        // background resource.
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

    @Override
    public void onBackPressed() {
        // isShown is true only when the summary and all its ancestors are visible. When the
        // summary is expanded, back collapses it instead of leaving the screen.
        if (mEmployeeSummaryView != null && mEmployeeSummaryView.isShown()) {
            hideSummaryView();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getToolbarTitle() {
        // The toolbar shows the empty string resource; the header supplies the visible title.
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_employee;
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
     * The global layout callback fires after the root has been laid out, once views have real
     * sizes. That is when the header animation is tied to a card, chosen by viewMode.
     */
    private void initAnimations() {
        ViewTreeObserver vto = mRootLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (viewMode == VIEW_INJURY_REPORT_DETAILS) {
                    mEmployeeHeaderView.initHeaderAnimations(mEmployeeInjuryReportCardView);
                }

                if (viewMode == REPORT_INJURY) {
                    mEmployeeHeaderView.initHeaderAnimations(mWebViewCard);
                }

                // Removes itself on the first call, so the setup runs once even when viewMode
                // matches neither mode. The observer is fetched again from mRootLayout because the
                // one captured earlier may no longer be alive.
                removeOnGlobalLayoutListener(mRootLayout, this);
            }
        });
    }

    /**
     * removeOnGlobalLayoutListener exists only from API 16. Older devices use the deprecated
     * removeGlobalOnLayoutListener, which is why the deprecation warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View v,
                                                    ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < 16) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }


}
