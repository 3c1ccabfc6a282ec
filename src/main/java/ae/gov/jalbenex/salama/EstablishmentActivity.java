/*
 * Shows one establishment's profile as a collapsible summary card with an attachments page, a
 * dashboard of counter tiles, and an edit view for choosing those tiles. initializeControls reads
 * the establishment id, the establishment object and the language preference. onResume (when
 * needToRefresh is set) and swipe-to-refresh each start two BusinessProvider requests, one for the
 * profile and one for the documents. Both results come back through onDataReceived, which routes
 * them by request name: the profile builds the summary, edit-dashboard and dashboard cards in that
 * order, and the documents fill the attachments page, in whichever order they arrive.
 * needToRefresh is set before some navigations and cleared before others, which decides whether
 * returning to this screen reloads it. Edit mode slides the summary and dashboard off screen, and
 * a save needs exactly six selected tiles.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONArray;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONObject;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.DocumentsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EstablishmentBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Document;
import ae.gov.jalbenex.molservices.Entities.DataEntities.DocumentPage;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.constants.Lookups;
import ae.gov.jalbenex.salama.entities.Animateable;
import ae.gov.jalbenex.salama.entities.MenuItem;
import ae.gov.jalbenex.salama.helpers.AnimationHelpers;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.viewmodels.DashboardViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewPagerModel;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;
import ae.gov.jalbenex.salama.widgets.DashboardView;
import ae.gov.jalbenex.salama.widgets.EditDashBoardView;
import ae.gov.jalbenex.salama.widgets.OptionsMenuManager;
import ae.gov.jalbenex.salama.widgets.ProfileDetailsView;
import ae.gov.jalbenex.salama.widgets.SummaryView;
import ae.gov.jalbenex.salama.widgets.SummaryViewPager;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Receives request results through the BusinessClient callbacks at the end of the class; every
 * BusinessProvider created here is given this activity as its client.
 */
public class EstablishmentActivity extends ToolbarActivity implements BusinessClient{
    /**
     * Read from the ESTABLISHMENT_ID extra and sent as the USER_ID_KEY parameter of the profile
     * request; if the extra is absent, the "" + concatenation sends the text "null".
     */
    String establishmentID;
    public static final String ESTABLISHMENT_ID = "ESTABLISHMENT_ID";
    public static final String ESTABLISHMENT_OBJECT = "ESTABLISHMENT_OBJECT";
    /**
     * Name given to the profile request, so onDataReceived and onErrorOccurred can tell its result
     * apart from the documents result.
     */
    public static final String ESTABLISHMENT_PROFILE = "ESTABLISHMENT_PROFILE";
    /**
     * Profile result, null until the first successful profile response; the card builders
     * dereference it, so they only run from onDataReceived or later.
     */
    EstablishmentBE establishmentBE;
    RelativeLayout mContentView;
    CircularProgressView mProgressView;
    /**
     * Declared as SummaryView, but every assignment in this class creates a SummaryViewPager,
     * which is what lets createDocuments cast it to call recreatePages.
     */
    SummaryView mEstablihsmentSummaryView;
    ProfileDetailsView mEstablishmentProfileView;
    DashboardView mDashboardView;
    private BusinessRequest mDocumentsRequest;
    DocumentsBE documentsBE;
    /**
     * Name given to the documents request; onErrorOccurred uses it to keep document failures from
     * replacing the screen with the error view.
     */
    public static final String ESTABLISHMENT_DOCUMENTS = "ESTABLISHMENT_DOCUMENTS";
    /**
     * Each load method overwrites this field, so after LoadEstablishmentData and loadDocuments run
     * back to back it refers to the documents provider.
     */
    private BusinessProvider dataManager;
    /**
     * Establishment passed in by the caller, used for the documents request code, the G2G owner
     * code and the service-list screen; the profile fields shown come from establishmentBE
     * instead.
     */
    Establishment mEstablishment;
    /**
     * Holds the dashboard card's options menu (the single edit-dashboard entry);
     * createDashboardCard sets it, and the options listener in animateEditDashboardOut reads it,
     * so that listener relies on the card having been built first.
     */
    DashboardViewModel dashboardItem;
    int navigationMode = 0;
    /**
     * True only for swipe-triggered loads; onDataReceived skips the entry animation of the cards
     * when it is set.
     */
    boolean isRefresh = false;
    /**
     * onResume reloads only while this is true; click handlers set it before screens whose return
     * should refresh the counts, and clear it before dialogs and viewers whose return should not.
     */
    boolean needToRefresh = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Sent as ARG_VIEW_MODE to DashboardEmployeesActivity and stored in navigationMode before
     * dialog and document navigations.
     */
    public static final int NAVIGATION_NOT_TO_RESFRESH = 1;
    /**
     * While true, the back key opens the save-changes dialog instead of leaving the screen, and
     * swipe-to-refresh is disabled.
     */
    boolean mShowingEditDashboard = false;
    /**
     * True when leaving edit mode after a save, so the rebuilt dashboard uses the edit selection.
     */
    boolean mKeepDashboardSelection = false;
    /**
     * Edit view holding the user's tile selection; rebuilt on every successful profile load and
     * kept in the root layout across edit mode, only hidden or shown.
     */
    EditDashBoardView mEditDashboardView;
    /**
     * Defaults to English and changes only when the stored preference equals one of the two
     * language names, so it always holds one of them.
     */
    String mCurrentLanguage = Languages.English.name();
    /**
     * Dashboard width captured at the start of slide-out, reused as the start offset of the
     * slide-back animation.
     */
    int mOwnerDashboardWidth = 0;
    /**
     * Summary width captured at the start of slide-out, reused as the start offset of the
     * slide-back animation.
     */
    int mOwnerSummaryWidth = 0;
    /**
     * Tag passed with exception messages from the call and email helpers.
     */
    String viewTag = "Establishment Activity";
    /**
     * Holds the cards in a fixed order: summary at index 0, dashboard at 1, edit dashboard at 2.
     */
    LinearLayout mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so they are already in place while the base
        // ToolbarActivity runs its own creation.
        drawPager = false;
        shouldInterceptTouch = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        navigationMode = 0;
        isRefresh = false;
        // needToRefresh starts true so that the first onResume after creation performs the initial
        // load.
        needToRefresh = true;
        mContentView = (RelativeLayout)findViewById(R.id.content_view);
        mRootLayout = (LinearLayout)findViewById(R.id.root_layout);
        // Animates size changes of the root layout's children; getLayoutTransition returns null
        // unless the layout declares a LayoutTransition, so the layout must provide one.
        mRootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        mProgressView = (CircularProgressView)findViewById(R.id.progress_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);

        // In grayscale mode the refresh spinner uses grey versions of the primary and orange
        // colors computed by Helper.getGreyVersionForColor.
        if(isGrayscale)
        {
            mSwipeRefreshLayout.setColorSchemeColors(
                    Helper.getGreyVersionForColor(getResources().getColor(R.color.color_primary)),
                    Helper.getGreyVersionForColor(getResources().getColor(R.color.orange))
            );
        } else{
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary, R.color.orange);
        }
        
        // A pull-down on the swipe layout reloads both requests through refreshLayout.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                   @Override
                   public void onRefresh() {

                       refreshLayout();
                   }
               }
        );
        // The id feeds the profile request, and the Establishment object feeds the documents
        // request and the G2G owner code.
        establishmentID = getIntent().getStringExtra(ESTABLISHMENT_ID);
        mEstablishment = (Establishment)getIntent().getParcelableExtra(ESTABLISHMENT_OBJECT);
        // An unrecognized preference value leaves mCurrentLanguage at its English default.
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.Arabic.name())){
            mCurrentLanguage = Languages.Arabic.name();
        }
        else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.English.name())){
            mCurrentLanguage= Languages.English.name();
        }
    }

    /**
     * Swipe path: isRefresh suppresses the entry animation and needToRefresh is cleared so
     * onResume does not load a second time; unlike onResume, the current cards stay on screen
     * until new results replace them.
     */
    private void refreshLayout() {
        isRefresh = true;
        needToRefresh = false;
        mProgressView.setVisibility(View.GONE);
        // If an earlier failure put an error layout into the content view, it is swapped back for
        // the root layout so rebuilt cards have somewhere to appear.
        RelativeLayout errorLayout = (RelativeLayout)mContentView.findViewById(R.id.error_layout);
        if(errorLayout != null)
        {
            mContentView.removeView(errorLayout);

            if(mRootLayout != null)
            {
                mContentView.addView(mRootLayout);
            }
        }
        LoadEstablishmentData();
        loadDocuments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the full reload only when a flag asks for it; edit mode is reset, refresh
        // re-enabled and the old cards cleared before the spinner shows.
        if(needToRefresh){
            isRefresh = false;
            needToRefresh = false;
            mShowingEditDashboard = false;
            mSwipeRefreshLayout.setEnabled(true);
            mRootLayout.removeAllViews();
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.startAnimation();
            LoadEstablishmentData();
            loadDocuments();
        }

    }

    /**
     * Builds the GET_ESTABLISHMENT request, named ESTABLISHMENT_PROFILE so onDataReceived routes
     * its result into the card builders.
     */
    private void LoadEstablishmentData(){
        BusinessRequestParams pack =  new BusinessRequestParams();
        pack.add(Values.ParametersKeys.USER_ID_KEY, "" + establishmentID,false);

        BusinessRequest request =  new BusinessRequest(BusinessServices.GET_ESTABLISHMENT, pack);
        request.setAccessToken(Helper.getAccessToken(this));
        request.setName(ESTABLISHMENT_PROFILE);
        // G2G users send the owner code of the passed establishment in the request info; other
        // users send an empty owner code.
        if(Helper.getUserType(this).equals("G2G")){

            request.setxRequestParamInfo(Helper.constructRequestParamInfo(this,mEstablishment.getOwnerCode()));
        }
        else {
            request.setxRequestParamInfo(Helper.constructRequestParamInfo(this,""));
        }
        // mCurrentLanguage is always English or Arabic, so one branch always assigns dataManager
        // before execute runs.
        if(mCurrentLanguage.equals(Languages.Arabic.name())){
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        }
        else if(mCurrentLanguage.equals(Languages.English.name())){
            dataManager = new BusinessProvider(request, this, Languages.English);
        }

        dataManager.execute();
    }
    /**
     * Builds the documents request keyed by the passed establishment's code, named
     * ESTABLISHMENT_DOCUMENTS for routing.
     */
    private void loadDocuments(){
        BusinessRequestParams requestDocuments =  new BusinessRequestParams();
        requestDocuments.add(Values.ParametersKeys.ESTABLISHMENT_CODE, ""+mEstablishment.getEstablishmentCode() , true);
        mDocumentsRequest = new BusinessRequest(BusinessServices.LOAD_DOCUMENTS_ESTABLISHMENTS, requestDocuments);

        // The default request info is set first; for G2G users it is then replaced by the version
        // carrying the owner code.
        mDocumentsRequest.setxRequestParamInfo(Helper.constructRequestParamInfo(this));
        mDocumentsRequest.setAccessToken(Helper.getPreferenceByKey("ACCESS_TOKEN",this));
        if(Helper.getUserType(this).equals("G2G")){

            mDocumentsRequest.setxRequestParamInfo(Helper.constructRequestParamInfo(this,mEstablishment.getOwnerCode()));
        }
        mDocumentsRequest.setName(ESTABLISHMENT_DOCUMENTS);
        if(mCurrentLanguage.equals(Languages.Arabic.name())){
            dataManager = new BusinessProvider(mDocumentsRequest, this, Languages.Arabic);
        }
        else if(mCurrentLanguage.equals(Languages.English.name())){
            dataManager = new BusinessProvider(mDocumentsRequest, this, Languages.English);
        }
        // The documents result may arrive before or after the profile result; createDocuments
        // checks for the summary view to cover both orders.
        dataManager.execute();
    }

    /**
     * Builds the summary model (fields plus a placeholder attachments page) and its view; the view
     * is not attached here, as onDataReceived inserts it at index 0.
     */
    private void createSummaryCard(){

        SummaryViewPagerModel summaryViewModel = new SummaryViewPagerModel();
        createEstablishmentSummary(summaryViewModel);
        createEstablishmentPages(summaryViewModel);
        mEstablihsmentSummaryView = new SummaryViewPager(this,summaryViewModel);

    }
    /**
     * Builds the dashboard card from the edit view's selection when there is one, otherwise from
     * the stored dashboard; mEditDashboardView is dereferenced, so createEditDashboardCard must
     * run first.
     */
    private void createDashboardCard(){
        try{

            ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();
            // The card's options menu has one entry, which switches to edit mode and closes the
            // menu.
            MenuItem editProfile = new MenuItem(getStringForSelectedLanguage(R.string.edit_dashboard), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateEditDashboardIn();
                    OptionsMenuManager.getInstance().hideContextMenu();

                }
            });
            dashboardItem = new DashboardViewModel();
            dashboardItem.setMenuItems(Arrays.asList(editProfile));

            if( mEditDashboardView.getSelection() != null && mEditDashboardView.getSelection().size() > 0)
            {
                // The cast requires the selection to be an ArrayList at runtime; any other list
                // type would throw ClassCastException here.
                dashboardViewModel = (ArrayList<DashboardViewModel>)mEditDashboardView.getSelection();
            }
            else
            {
                createEditDashboard(dashboardViewModel);
            }



            // If DashboardView throws DashboardViewCountException, the exception is printed,
            // mDashboardView keeps its previous value and no card is added.
            mDashboardView =  new DashboardView(this, dashboardViewModel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(dashboardItem.getMenuItems()!= null){
                        OptionsMenuManager.getInstance().toggleContextMenuFromView(v, dashboardItem.getMenuItems());}
                }
            });
            // onDataReceived removes this child again and re-adds it at index 1, so the position
            // chosen here does not decide the final order.
            mRootLayout.addView(mDashboardView);
        } catch (DashboardView.DashboardViewCountException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the edit view from the full stored dashboard list; its save button opens the same
     * confirmation dialog as the back key.
     */
    private void createEditDashboardCard(){

        try {
            ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();
            createEditDashboard(dashboardViewModel);
            mEditDashboardView = new EditDashBoardView(this, dashboardViewModel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSaveDashboardDialogBox();
                }
            });
            mRootLayout.addView(mEditDashboardView);
        } catch (DashboardView.DashboardViewCountException e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts the JSON array returned by Helper.getEstablishmentDashboard into tile models,
     * appending to the caller's list, so the list passed in is filled in place.
     */
    private void createEditDashboard(ArrayList<DashboardViewModel> dashboardViewModel) {
        JSONArray arr = Helper.getEstablishmentDashboard(establishmentBE,this);
        for (int i=0;i<arr.length();i++)
        {
            JSONObject obj = arr.getJSONObject(i);
            // DASHBOARD_ID is read as a long and narrowed to int, so values above the int range
            // would wrap.
            int id = (int)obj.getLong("DASHBOARD_ID");
            String title = obj.getString("DASHBOARD_TITLE");
            int count = obj.getInt("DASHBOARD_COUNT");
            String color = obj.getString("DASHBOARD_BG_COLOR");
            // Each tile carries its id, title, count, background color and the DASHBOARD_ENABLE
            // flag; the image argument is null.
            final DashboardViewModel item = new DashboardViewModel(id,title,count,color,null,obj.getBoolean("DASHBOARD_ENABLE"));
            item.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tiles with a count of 0 ignore clicks; otherwise needToRefresh is set so
                    // that returning from the employee list reloads the counts.
                    if(item.getCount()>0)
                    {    needToRefresh = true;

                        Intent intent = new Intent(EstablishmentActivity.this, DashboardEmployeesActivity.class);
                        intent.putExtra(ESTABLISHMENT_OBJECT,establishmentBE.getEstablishment());
                    intent.putExtra("ARG_DASHBOARD_VIEW_MODEL",item);
                    intent.putExtra("ARG_VIEW_MODE",NAVIGATION_NOT_TO_RESFRESH);
                    startActivity(intent);
                }}
            });
            dashboardViewModel.add(item);
        }


    }

    /**
     * Fills the summary model: back action, title and icon, caption lines, the options menu, three
     * gateway tiles and eight field rows, mirrored for Arabic.
     */
    private void createEstablishmentSummary(SummaryViewModel summaryViewModel){

        summaryViewModel.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EstablishmentActivity.this.finish();
            }
        });
        summaryViewModel.setSummaryTitle(establishmentBE.getEstablishment().getName());
        summaryViewModel.setSummaryPlaceHolderImageResource(R.drawable.establishment_icon);
        summaryViewModel.setSummaryImageResource(R.drawable.establishment_icon);

        //Setting the Caption list------------------------------------------

        SummaryViewModel.FormField captionFieldEmirate = new SummaryViewModel.FormField();
        SummaryViewModel.FormField expiryFieldEmirate = new SummaryViewModel.FormField();

        // In Arabic the roles are swapped: the label slot holds the data (emirate, expiry date)
        // aligned right, and the value slot holds the caption text aligned left.
        if(mCurrentLanguage.equals(Languages.Arabic.name())){



            captionFieldEmirate.setLabel(Helper.getEmirates(establishmentBE.getEstablishment().getEmirate(),this)
            );
            captionFieldEmirate.setLabelWeight(2.5f);
            captionFieldEmirate.setLabelGravity(Gravity.RIGHT);
            captionFieldEmirate.setLabelColor(getResources().getColor(R.color.value_grey));
            captionFieldEmirate.setValue(getString(R.string.emirate_label_ar));
            captionFieldEmirate.setValueWeight(2.5f);
            captionFieldEmirate.setValueGravity(Gravity.LEFT);
            captionFieldEmirate.setValueMargin(getResources().getDimensionPixelSize(R.dimen.margin_xsmall));
            captionFieldEmirate.setValueColor(getResources().getColor(R.color.label_grey));

            Date currDate = new Date();

            // The expiry is stored in seconds and multiplied by 1000 to get milliseconds, so
            // 1,700,000,000 becomes 1,700,000,000,000 ms.
            if(establishmentBE.getEstablishment().getLicenseExpiryDate() != null){
                Date expDate = new Date(establishmentBE.getEstablishment().getLicenseExpiryDate() * 1000L);
                expiryFieldEmirate.setLabel(Helper.getParsedDate(expDate));
                // Grayscale mode always shows grey; otherwise an expiry at or before the current
                // time shows red.
                if(isGrayscale)
                {
                    expiryFieldEmirate.setLabelColor(getResources().getColor(R.color.value_grey));
                }
                else if(expDate.compareTo(currDate) <=0){
                    expiryFieldEmirate.setLabelColor(getResources().getColor(R.color.red));}
                else{expiryFieldEmirate.setLabelColor(getResources().getColor(R.color.value_grey));}
            }
            else {
                // Without an expiry the line shows an empty date in grey.
                expiryFieldEmirate.setLabel("");
                expiryFieldEmirate.setLabelColor(getResources().getColor(R.color.value_grey));
            }

            expiryFieldEmirate.setLabelWeight(2.5f);
            expiryFieldEmirate.setLabelGravity(Gravity.RIGHT);
            expiryFieldEmirate.setValue(getString(R.string.expiry_label_ar));
            expiryFieldEmirate.setValueWeight(2.5f);
            expiryFieldEmirate.setValueGravity(Gravity.LEFT);
            expiryFieldEmirate.setValueMargin(getResources().getDimensionPixelSize(R.dimen.margin_xsmall));
            expiryFieldEmirate.setValueColor(getResources().getColor(R.color.label_grey));

            // Arabic lists expiry before emirate, the reverse of the English order.
            summaryViewModel.setCaptionFieldList(Arrays.asList(
                    expiryFieldEmirate,captionFieldEmirate
                    ));

        }
        else if(mCurrentLanguage.equals(Languages.English.name())){


            // In English the label slot holds the fixed caption and the value slot holds the data,
            // the opposite of the Arabic arrangement.
            captionFieldEmirate.setLabel("EMIRATE");
            captionFieldEmirate.setLabelWeight(2.5f);
            captionFieldEmirate.setLabelGravity(Gravity.RIGHT);
            captionFieldEmirate.setLabelColor(getResources().getColor(R.color.label_grey));
            captionFieldEmirate.setValue(Helper.getEmirates(establishmentBE.getEstablishment().getEmirate(),this));
            captionFieldEmirate.setValueWeight(2.5f);
            captionFieldEmirate.setValueMargin(getResources().getDimensionPixelSize(R.dimen.margin_xsmall));
            captionFieldEmirate.setValueColor(getResources().getColor(R.color.value_grey));

            expiryFieldEmirate.setLabel("EXPIRY");
            expiryFieldEmirate.setLabelWeight(2.5f);
            expiryFieldEmirate.setLabelGravity(Gravity.RIGHT);
            expiryFieldEmirate.setLabelColor(getResources().getColor(R.color.label_grey));
            // Same expiry rule as the Arabic branch, but the color and date go on the value slot.
            if(establishmentBE.getEstablishment().getLicenseExpiryDate() != null){
                Date expDate = new Date(establishmentBE.getEstablishment().getLicenseExpiryDate() * 1000L);
                Date currDate = new Date();

                if(isGrayscale)
                {
                    expiryFieldEmirate.setValueColor(getResources().getColor(R.color.value_grey));
                }
                else if(expDate.compareTo(currDate) <= 0 ){
                    expiryFieldEmirate.setValueColor(getResources().getColor(R.color.red));
                }

                else{expiryFieldEmirate.setValueColor(getResources().getColor(R.color.value_grey));}

                expiryFieldEmirate.setValue(Helper.getParsedDate(expDate));
            }
            else {
                expiryFieldEmirate.setValue("");
                expiryFieldEmirate.setValueColor(getResources().getColor(R.color.value_grey));}

            expiryFieldEmirate.setValueWeight(2.5f);

            expiryFieldEmirate.setValueMargin(getResources().getDimensionPixelSize(R.dimen.margin_xsmall));


            summaryViewModel.setCaptionFieldList(Arrays.asList(
                    captionFieldEmirate,expiryFieldEmirate
            ));

        }

        // The menu item has a show and a hide label; expanding marks the button's MenuItem tag to
        // show its alternate text, and collapsing closes the menu.
        summaryViewModel.setIsSettingsVisible(true);
        MenuItem expand = new MenuItem(getStringForSelectedLanguage(R.string.show_details), getStringForSelectedLanguage(R.string.hide_details), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEstablihsmentSummaryView.onExpand();


                if(v instanceof Button) {
                    Button menuBtn = (Button) v;
                    ((MenuItem) menuBtn.getTag()).setShowAlternate(true);
                }
                OptionsMenuManager.getInstance().hideContextMenu(v);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEstablihsmentSummaryView.onCollapse();
                OptionsMenuManager.getInstance().hideContextMenu(null);
            }
        });
        summaryViewModel.setMenuItems(Arrays.asList(expand));

        //Setting the Gateway List----------------------------------------------

        SummaryViewModel.Gateways status = new SummaryViewModel.Gateways();
        status.setOnClickListener(null);
        if (establishmentBE.getEstablishment()!= null && establishmentBE.getEstablishment().getStatusCode() != null) {
            if (establishmentBE.getEstablishment().getStatusCode().equals("1")) {
                status.setGatewayTitle(getStringForSelectedLanguage(R.string.status) +"\n"+getStringForSelectedLanguage(R.string.ok));
                status.setGatewayImageResource(R.drawable.tick);
            }
            else if(establishmentBE.getEstablishment().getStatusCode().equals("0")){
                status.setGatewayTitle(getStringForSelectedLanguage(R.string.status) +"\n"+getStringForSelectedLanguage(R.string.restricted));
                status.setGatewayImageResource(R.drawable.blocked);
            }
            else if(establishmentBE.getEstablishment().getStatusCode().equals("9")){
                status.setGatewayTitle(getStringForSelectedLanguage(R.string.status) +"\n"+getStringForSelectedLanguage(R.string.cancelled));
                status.setGatewayImageResource(R.drawable.blocked);
            }
            else {
                status.setGatewayTitle(getStringForSelectedLanguage(R.string.status) +"\n"+getStringForSelectedLanguage(R.string.banned));
                status.setGatewayImageResource(R.drawable.blocked);
            }
        }
        else{
            status.setGatewayTitle(getStringForSelectedLanguage(R.string.status) +"\n"+getStringForSelectedLanguage(R.string.ok));
            status.setGatewayImageResource(R.drawable.tick);
        }

        status.setIsImage(true);


        // Request tile: non-G2G users open ServiceListActivity and mark the screen for reload on
        // return; for G2G users the tile shows a cross and clicks do nothing.
        SummaryViewModel.Gateways request = new SummaryViewModel.Gateways();
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!Helper.getUserType(EstablishmentActivity.this).equals("G2G")) {
                    needToRefresh = true;
                    Intent intent = new Intent(EstablishmentActivity.this, ServiceListActivity.class);
                    intent.putExtra("ESTABLISHMENT_ARG", mEstablishment);
                    startActivity(intent);
                }
            }
        });
        request.setGatewayTitle(getStringForSelectedLanguage(R.string.report_injury_with_new_line));
        request.setIsImage(true);
        if(!Helper.getUserType(this).equals("G2G")) {
            request.setGatewayImageResource(R.drawable.add_request);
        }
        else{
            request.setGatewayImageResource(R.drawable.cross);
        }

        // Employees tile shows the injured-employee count and opens the employee list only when
        // that count is above 0.
        SummaryViewModel.Gateways employees = new SummaryViewModel.Gateways();
        employees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(establishmentBE.getEstablishment().getTotalInjuredEmployee() > 0) {
                    needToRefresh = true;
                    Intent intent = new Intent(EstablishmentActivity.this, EmployeesListActivity.class);
                    intent.putExtra("SCREEN_MODE", EmployeesListActivity.EMPLOYEES);
                    intent.putExtra("ESTABLISHMENT_OBJECT", establishmentBE.getEstablishment());
                    startActivity(intent);
                }
            }
        });
        employees.setGatewayTitle(getStringForSelectedLanguage(R.string.employees_reported_with_new_line));
        employees.setIsImage(false);
        employees.setGatewayCount(establishmentBE.getEstablishment().getTotalInjuredEmployee());

        // Arabic lists the three tiles right to left: employees, request, status.
        if(mCurrentLanguage.equals(Languages.Arabic.name())){
            summaryViewModel.setGatewaysList(Arrays.asList(
                    employees,request,status
            ));
        }
        else if(mCurrentLanguage.equals(Languages.English.name())){
            summaryViewModel.setGatewaysList(Arrays.asList(
                    status,request,employees
            ));
        }

        //Setting the FIELD List---------------------------------------------------------

        float labelWeight = 3.0f;
        float valueWeight = 4.0f;
        float labelWeight2 = 2.0f;
        float valueWeight2 = 1.0f;
        if(mCurrentLanguage.equals(Languages.Arabic.name())){
            labelWeight = 4.0f;
            valueWeight = 3.0f;
            labelWeight2 = 2.0f;
            valueWeight2 = 1.0f;
        }
        else if(mCurrentLanguage.equals(Languages.English.name())){
            //nothing to do.
        }

        // Each field below follows the same rule: use "not available" when the entity, the
        // establishment (or contact) or the value is null, or when the value is only whitespace;
        // for example "  " shows "not available".
        String estCodeValue = getStringForSelectedLanguage(R.string.not_available);
        if (establishmentBE == null || establishmentBE.getEstablishment() == null) {
            estCodeValue = getStringForSelectedLanguage(R.string.not_available);
        } else {
            estCodeValue = establishmentBE.getEstablishment().getEstablishmentCode();
            if(estCodeValue == null)
            {
                estCodeValue = getStringForSelectedLanguage(R.string.not_available);
            }
            else if(estCodeValue.trim().equals("")){
                estCodeValue = getStringForSelectedLanguage(R.string.not_available);
            }
        }
        //ESTABLISHMENT CODE.
        SummaryViewModel.FormField formFieldCode = new SummaryViewModel.FormField();
        // Values are trimmed before display, so " 123 " shows as "123".
        formFieldCode.setValue(estCodeValue.trim());
        formFieldCode.setValueWeight(valueWeight);
        formFieldCode.setValueColor(getResources().getColor(R.color.value_grey));
        formFieldCode.setLabel(getStringForSelectedLanguage(R.string.code_label));
        formFieldCode.setLabelWeight(labelWeight);
        formFieldCode.setLabelColor(getResources().getColor(R.color.label_grey));

        //ESTABLISHMENT CLASS CODE.
        String estClassValue = getStringForSelectedLanguage(R.string.not_available);
        if (establishmentBE == null || establishmentBE.getEstablishment() == null) {
            estClassValue = getStringForSelectedLanguage(R.string.not_available);
        } else {
            estClassValue = establishmentBE.getEstablishment().getClassCode();
            if(estClassValue == null)
            {
                estClassValue = getStringForSelectedLanguage(R.string.not_available);
            }
            else if(estClassValue.trim().equals("")){
                estClassValue = getStringForSelectedLanguage(R.string.not_available);
            }
        }

        SummaryViewModel.FormField formFieldClass = new SummaryViewModel.FormField();
        formFieldClass.setValue(estClassValue.trim());
        formFieldClass.setValueWeight(valueWeight2);
        formFieldClass.setValueColor(getResources().getColor(R.color.value_grey));
        formFieldClass.setLabel(getStringForSelectedLanguage(R.string.class_label));
        formFieldClass.setLabelWeight(labelWeight2);
        formFieldClass.setLabelColor(getResources().getColor(R.color.label_grey));

        // ESTABLISHMENT CLASS CARD ROW CODE.
        SummaryViewModel.FormField classCodeRow = new SummaryViewModel.FormField();

        // A blank filler cell paired with every single-value row so all rows split into two cells
        // like the code/class row; the same instance is reused in several rows.
        SummaryViewModel.FormField formFieldEmpty = new SummaryViewModel.FormField();
        formFieldEmpty.setLabel("");
        formFieldEmpty.setLabelWeight(labelWeight2);
        formFieldEmpty.setLabelColor(getResources().getColor(R.color.label_grey));
        formFieldEmpty.setValue("");
        formFieldEmpty.setValueWeight(valueWeight2);
        formFieldEmpty.setValueColor(getResources().getColor(R.color.value_grey));


        String estLicValue = getStringForSelectedLanguage(R.string.not_available);
        if (establishmentBE == null || establishmentBE.getEstablishment() == null) {
            estLicValue = getStringForSelectedLanguage(R.string.not_available);
        } else {
            estLicValue = establishmentBE.getEstablishment().getLicenseNumber();
            if(estLicValue == null)
            {
                estLicValue = getStringForSelectedLanguage(R.string.not_available);
            }
            else if(estLicValue.trim().equals("")){
                estLicValue = getStringForSelectedLanguage(R.string.not_available);
            }
        }

        SummaryViewModel.FormField formFieldLicence = new SummaryViewModel.FormField();
        formFieldLicence.setValue(estLicValue.trim());
        formFieldLicence.setValueWeight(valueWeight);
        formFieldLicence.setValueColor(getResources().getColor(R.color.value_grey));
        formFieldLicence.setLabel(getStringForSelectedLanguage(R.string.license_label));
        formFieldLicence.setLabelWeight(labelWeight);
        formFieldLicence.setLabelColor(getResources().getColor(R.color.label_grey));

        // ESTABLISHMENT LICENSE ROW.

        SummaryViewModel.FormField LicenseRow = new SummaryViewModel.FormField();


        String estTelValue = getStringForSelectedLanguage(R.string.not_available);
        // Contact-based fields also fall back when the contact itself is null.
        if (establishmentBE == null || establishmentBE.getEstablishment() == null
                || establishmentBE.getEstablishment().getContact() == null) {
            estTelValue = getStringForSelectedLanguage(R.string.not_available);
        } else {
            estTelValue = establishmentBE.getEstablishment().getContact().getTelephone();
            if(estTelValue == null)
            {
                estTelValue = getStringForSelectedLanguage(R.string.not_available);
            }
            else if(estTelValue.trim().equals("")){
                estTelValue = getStringForSelectedLanguage(R.string.not_available);
            }
        }

        SummaryViewModel.FormField formFieldTel = new SummaryViewModel.FormField();
        formFieldTel.setValue(estTelValue.trim());
        formFieldTel.setValueWeight(valueWeight);
        formFieldTel.setValueColor(getResources().getColor(R.color.value_grey));
        formFieldTel.setLabel(getStringForSelectedLanguage(R.string.tel_label));
        formFieldTel.setLabelWeight(labelWeight);
        formFieldTel.setLabelColor(getResources().getColor(R.color.label_grey));

        // ESTABLISHMENT TEL ROW.

        SummaryViewModel.FormField TelRow = new SummaryViewModel.FormField();


        String estFaxValue = getStringForSelectedLanguage(R.string.not_available);
        if (establishmentBE == null || establishmentBE.getEstablishment() == null
                || establishmentBE.getEstablishment().getContact() == null) {
            estFaxValue = getStringForSelectedLanguage(R.string.not_available);
        } else {
            estFaxValue = establishmentBE.getEstablishment().getContact().getFax();
            if(estFaxValue == null)
            {
                estFaxValue = getStringForSelectedLanguage(R.string.not_available);
            }
            else if(estFaxValue.trim().equals("")){
                estFaxValue = getStringForSelectedLanguage(R.string.not_available);
            }
        }


        SummaryViewModel.FormField formFieldFax = new SummaryViewModel.FormField();
        formFieldFax.setValue(estFaxValue.trim());
        formFieldFax.setValueWeight(valueWeight);
        formFieldFax.setValueColor(getResources().getColor(R.color.value_grey));
        formFieldFax.setLabel(getStringForSelectedLanguage(R.string.fax_label));
        formFieldFax.setLabelWeight(labelWeight);
        formFieldFax.setLabelColor(getResources().getColor(R.color.label_grey));

        // ESTABLISHMENT FAX ROW.

        SummaryViewModel.FormField FaxRow = new SummaryViewModel.FormField();


        String estEmailValue = getStringForSelectedLanguage(R.string.not_available);
        if (establishmentBE == null || establishmentBE.getEstablishment() == null
                || establishmentBE.getEstablishment().getContact() == null) {
            estEmailValue = getStringForSelectedLanguage(R.string.not_available);
        } else {
            estEmailValue = establishmentBE.getEstablishment().getContact().getEmail();
            if(estEmailValue == null)
            {
                estEmailValue = getStringForSelectedLanguage(R.string.not_available);
            }
            else if(estEmailValue.trim().equals("")){
                estEmailValue = getStringForSelectedLanguage(R.string.not_available);
            }
        }
        SummaryViewModel.FormField formFieldEmail = new SummaryViewModel.FormField();
        formFieldEmail.setValue(estEmailValue.trim());
        formFieldEmail.setValueWeight(valueWeight);
        formFieldEmail.setValueColor(getResources().getColor(R.color.value_grey));
        formFieldEmail.setLabel(getStringForSelectedLanguage(R.string.email_label));
        formFieldEmail.setLabelWeight(labelWeight);
        formFieldEmail.setLabelColor(getResources().getColor(R.color.label_grey));

        // ESTABLISHMENT EMAIL ROW.

        SummaryViewModel.FormField EmailRow = new SummaryViewModel.FormField();


        String estWebValue = getStringForSelectedLanguage(R.string.not_available);
        if (establishmentBE == null || establishmentBE.getEstablishment() == null
                || establishmentBE.getEstablishment().getContact() == null) {
            estWebValue = getStringForSelectedLanguage(R.string.not_available);
        } else {
            estWebValue = establishmentBE.getEstablishment().getContact().getWebsite();
            if(estWebValue == null)
            {
                estWebValue = getStringForSelectedLanguage(R.string.not_available);
            }
            else if(estWebValue.trim().equals("")){
                estWebValue = getStringForSelectedLanguage(R.string.not_available);
            }
        }

        SummaryViewModel.FormField formFieldWeb = new SummaryViewModel.FormField();
        formFieldWeb.setValue(estWebValue.trim());
        formFieldWeb.setValueWeight(valueWeight);
        formFieldWeb.setValueColor(getResources().getColor(R.color.value_grey));
        formFieldWeb.setLabel(getStringForSelectedLanguage(R.string.website_label));
        formFieldWeb.setLabelWeight(labelWeight);
        formFieldWeb.setLabelColor(getResources().getColor(R.color.label_grey));

        // ESTABLISHMENT WEB ROW.

        SummaryViewModel.FormField WebRow = new SummaryViewModel.FormField();
        // ESTABLISHMENT Employer Field.
        SummaryViewModel.FormField formFieldEmployer = new SummaryViewModel.FormField();
        // The employer row shows a fixed red "view" link rather than data; clicking opens
        // EmployerListDialog with the establishment code under the key ESTABLISHENT_CODE, which
        // the dialog must read, or shows a toast when the code is null.
        formFieldEmployer.setValue(getStringForSelectedLanguage(R.string.view));
        formFieldEmployer.setValueWeight(valueWeight);
        formFieldEmployer.setValueColor(getResources().getColor(R.color.value_red));
        formFieldEmployer.setLabel(getStringForSelectedLanguage(R.string.employers));
        formFieldEmployer.setLabelWeight(labelWeight);
        formFieldEmployer.setLabelColor(getResources().getColor(R.color.label_grey));
        formFieldEmployer.setIsClickable(true);
        formFieldEmployer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationMode = NAVIGATION_NOT_TO_RESFRESH;
                if(establishmentBE.getEstablishment().getEstablishmentCode() != null) {
                    // needToRefresh is cleared so that closing the dialog does not reload the
                    // screen.
                    needToRefresh = false;
                    Intent intent = new Intent(EstablishmentActivity.this, EmployerListDialog.class);
                    intent.putExtra("ESTABLISHENT_CODE", establishmentBE.getEstablishment().getEstablishmentCode());
                    startActivity(intent);
                }
                else{
                    Toast.makeText(EstablishmentActivity.this, getStringForSelectedLanguage(R.string.employer_info_not_available), Toast.LENGTH_LONG).show();
                }
            }
        });
        // ESTABLISHMENT EMPLOYER ROW.

        SummaryViewModel.FormField EmployerRow = new SummaryViewModel.FormField();


        String estAdresValue = getStringForSelectedLanguage(R.string.not_available);
        if (establishmentBE == null || establishmentBE.getEstablishment() == null
                || establishmentBE.getEstablishment().getContact() == null) {
            estAdresValue = getStringForSelectedLanguage(R.string.not_available);
        } else {
            estAdresValue = establishmentBE.getEstablishment().getContact().getAddress();
            if(estAdresValue == null)
            {
                estAdresValue = getStringForSelectedLanguage(R.string.not_available);
            }
            else if(estAdresValue.trim().equals("")){
                estAdresValue = getStringForSelectedLanguage(R.string.not_available);
            }
        }
        // The address takes a wider value weight (5.5 in English, 4.5 in Arabic, where 1.5 goes to
        // the image) because its row has no filler cell.
        SummaryViewModel.FormField formFieldMap = new SummaryViewModel.FormField();
        formFieldMap.setValue(estAdresValue.trim());
        formFieldMap.setValueWeight(5.5f);
        if(mCurrentLanguage.equals(Languages.Arabic.name()))
        {
            formFieldMap.setValueWeight(4.5f);
        }
        formFieldMap.setValueColor(getResources().getColor(R.color.value_grey));
        formFieldMap.setLabel(getStringForSelectedLanguage(R.string.address_label));
        formFieldMap.setLabelWeight(labelWeight);
        formFieldMap.setLabelColor(getResources().getColor(R.color.label_grey));
        formFieldMap.setIsClickable(true);
        formFieldMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationMode = NAVIGATION_NOT_TO_RESFRESH;
                // With a location, the map screen receives the name and coordinates; "" + name
                // turns a null name into the text "null"; without a location a toast is shown.
                if(establishmentBE.getEstablishment().getLocation() != null) {
                    needToRefresh = false;
                    Intent intent = new Intent(EstablishmentActivity.this, MapDialogueActivity.class);
                    intent.putExtra("MAP_TITLE", ""+establishmentBE.getEstablishment().getName());
                    intent.putExtra("MAP_LATITUDE", establishmentBE.getEstablishment().getLocation().getLatitude());
                    intent.putExtra("MAP_LONGITUDE", establishmentBE.getEstablishment().getLocation().getLongitude());
                    startActivity(intent);
                }
                else{
                    Toast.makeText(EstablishmentActivity.this, getStringForSelectedLanguage(R.string.location_not_available), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The address row also shows a "view" image, switched to its grey version in grayscale
        // mode.
        formFieldMap.setIsImageAvailable(true);
        formFieldMap.setImageText(getStringForSelectedLanguage(R.string.view));
        formFieldMap.setRowImageResource(R.drawable.update_icon);
        if(isGrayscale)
        {
            formFieldMap.setRowImageResource(R.drawable.update_icon_gray);
        }
        if(mCurrentLanguage.equals(Languages.Arabic.name()))
        {
            formFieldMap.setImageWeight(1.5f);
        }

        // ESTABLISHMENT MAP ROW.

        SummaryViewModel.FormField MapRow = new SummaryViewModel.FormField();

        // Arabic right-aligns every field and puts the filler cell first in each row so data sits
        // on the right.
        if(mCurrentLanguage.equals(Languages.Arabic.name())){


            formFieldClass.setValueGravity(Gravity.RIGHT);
            formFieldClass.setLabelGravity(Gravity.RIGHT);
            formFieldCode.setValueGravity(Gravity.RIGHT);
            formFieldCode.setLabelGravity(Gravity.RIGHT);
            formFieldLicence.setValueGravity(Gravity.RIGHT);
            formFieldLicence.setLabelGravity(Gravity.RIGHT);
            formFieldTel.setValueGravity(Gravity.RIGHT);
            formFieldTel.setLabelGravity(Gravity.RIGHT);
            formFieldFax.setValueGravity(Gravity.RIGHT);
            formFieldFax.setLabelGravity(Gravity.RIGHT);
            formFieldEmail.setValueGravity(Gravity.RIGHT);
            formFieldEmail.setLabelGravity(Gravity.RIGHT);
            formFieldWeb.setValueGravity(Gravity.RIGHT);
            formFieldWeb.setLabelGravity(Gravity.RIGHT);
            formFieldEmployer.setValueGravity(Gravity.RIGHT);
            formFieldEmployer.setLabelGravity(Gravity.RIGHT);
            formFieldMap.setValueGravity(Gravity.RIGHT);
            formFieldMap.setLabelGravity(Gravity.RIGHT);

            // In Arabic the class cell comes before the code cell, the reverse of the English row.
            classCodeRow.setFormFieldList(Arrays.asList(
                    formFieldClass,formFieldCode));

            LicenseRow.setFormFieldList(Arrays.asList(
                    formFieldEmpty, formFieldLicence));

            TelRow.setFormFieldList(Arrays.asList(
                    formFieldEmpty,formFieldTel
            ));

            FaxRow.setFormFieldList(Arrays.asList(
                    formFieldEmpty,formFieldFax
            ));

            EmailRow.setFormFieldList(Arrays.asList(
                    formFieldEmpty,formFieldEmail
            ));

            WebRow.setFormFieldList(Arrays.asList(
                    formFieldEmpty,formFieldWeb
            ));

            EmployerRow.setFormFieldList(Arrays.asList(
                    formFieldEmpty,formFieldEmployer
            ));

            MapRow.setFormFieldList(Arrays.asList(
                    formFieldMap
            ));

        }

        else if(mCurrentLanguage.equals(Languages.English.name())){

            classCodeRow.setFormFieldList(Arrays.asList(
                    formFieldCode,formFieldClass));

            LicenseRow.setFormFieldList(Arrays.asList(
                    formFieldLicence, formFieldEmpty));

            TelRow.setFormFieldList(Arrays.asList(
                    formFieldTel,formFieldEmpty
            ));

            FaxRow.setFormFieldList(Arrays.asList(
                    formFieldFax,formFieldEmpty
            ));

            EmailRow.setFormFieldList(Arrays.asList(
                    formFieldEmail,formFieldEmpty
            ));

            WebRow.setFormFieldList(Arrays.asList(
                    formFieldWeb,formFieldEmpty
            ));

            EmployerRow.setFormFieldList(Arrays.asList(
                    formFieldEmployer,formFieldEmpty
            ));

            MapRow.setFormFieldList(Arrays.asList(
                    formFieldMap
            ));

        }


        // Row order, top to bottom: code/class, licence, telephone, fax, email, website,
        // employers, address.
        summaryViewModel.setFormFieldList(Arrays.asList(
                classCodeRow,LicenseRow,TelRow,FaxRow,EmailRow,WebRow,EmployerRow,MapRow
        ));
        summaryViewModel.setIsCollapsible(true);

    }//end of createEstablishmentSummary method.

    /**
     * Enters edit mode: swipe refresh is disabled so a reload cannot rebuild the cards mid-edit,
     * then the summary slides right and the dashboard slides left; the dashboard animation's end
     * removes both and reveals the edit view.
     */
    private void animateEditDashboardIn() {
        mShowingEditDashboard = true;
        mSwipeRefreshLayout.setEnabled(false);
        mEstablihsmentSummaryView.startAnimation(translateOwnerSummary(false));
        mDashboardView.startAnimation(translateDashboard(false));
    }

    /**
     * Leaves edit mode by rebuilding the summary and dashboard, since slide-out removed them from
     * the layout; the new views start GONE and become visible when their slide-in starts.
     */
    private void animateEditDashboardOut() {
        mShowingEditDashboard = false;
        mSwipeRefreshLayout.setEnabled(true);
        final SummaryViewPagerModel ownerSummary = new SummaryViewPagerModel();
        createEstablishmentSummary(ownerSummary);
        createEstablishmentPages(ownerSummary);
        // On the way back the summary is rebuilt as a SummaryViewPager with its pages, and it is
        // inserted at index 0 ahead of the dashboard.
        mEstablihsmentSummaryView = new SummaryViewPager(EstablishmentActivity.this,ownerSummary);
        mEstablihsmentSummaryView.setVisibility(View.GONE);
        mRootLayout.addView(mEstablihsmentSummaryView, 0);
        // Re-applies any stored documents to the newly built pager, which otherwise would show
        // only the placeholder page.
        createDocuments();
        try{

            ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();


            // After a save the dashboard shows the saved selection; after discarding it is rebuilt
            // from the stored dashboard JSON.
            if( mKeepDashboardSelection && mEditDashboardView.getSelection() != null && mEditDashboardView.getSelection().size() > 0)
            {
                dashboardViewModel = (ArrayList<DashboardViewModel>)mEditDashboardView.getSelection();
            }
            else
            {
                createEditDashboard(dashboardViewModel);
            }


            mDashboardView =  new DashboardView(this, dashboardViewModel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(dashboardItem.getMenuItems()!= null){
                        OptionsMenuManager.getInstance().toggleContextMenuFromView(v, dashboardItem.getMenuItems());}
                }
            });
            mDashboardView.setVisibility(View.GONE);
            // Gives the dashboard the same top card margin that onDataReceived applies.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mDashboardView.getLayoutParams();
            params.setMargins(0,getResources().getDimensionPixelSize(R.dimen.card_margin),0,0);
            mDashboardView.setLayoutParams(params);
            // Index 1 puts the dashboard between the summary at 0 and the edit view, which stays
            // in the layout at the end.
            mRootLayout.addView(mDashboardView,1);
        } catch (DashboardView.DashboardViewCountException e) {
            e.printStackTrace();
        }
        mEstablihsmentSummaryView.startAnimation(translateOwnerSummary(true));


        mDashboardView.startAnimation(translateDashboard(true));
    }

    /**
     * Forward: records the summary width and slides it right by that width over 400 ms, for
     * example from 0 to 1080 px; reverse: slides from the recorded width back to 0 over 600 ms.
     */
    private TranslateAnimation translateOwnerSummary(boolean reverse){

        TranslateAnimation ownerTranslate;

        if(reverse)
        {
            ownerTranslate =   new TranslateAnimation(mOwnerSummaryWidth,0,0,0);
            ownerTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
            ownerTranslate.setDuration(600);
            ownerTranslate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // The rebuilt summary was added as GONE and is revealed only as it starts
                    // sliding in.
                    mEstablihsmentSummaryView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        else {

            mOwnerSummaryWidth = mEstablihsmentSummaryView.getWidth();
            ownerTranslate = new TranslateAnimation(mEstablihsmentSummaryView.getTranslationX(),mEstablihsmentSummaryView.getTranslationX()+mEstablihsmentSummaryView.getWidth(),0,0);
            ownerTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
            ownerTranslate.setDuration(400);
            ownerTranslate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // INVISIBLE keeps the edit view's space while the cards leave; the dashboard
                    // animation's end makes it visible again.
                    mEditDashboardView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // GONE on finish stops the finished summary from snapping back into view until
                    // the dashboard's end listener removes it.
                    mEstablihsmentSummaryView.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


        return ownerTranslate;
    }

    /**
     * Mirror of translateOwnerSummary to the left: forward from translationX 0 to -(0 + width),
     * for example -1080 px over 400 ms; reverse from the recorded negative width back to 0 over
     * 600 ms.
     */
    private TranslateAnimation translateDashboard(boolean reverse){

        TranslateAnimation dashboardTranslate;

        if(reverse)
        {
            dashboardTranslate =   new TranslateAnimation(-mOwnerDashboardWidth,0,0,0);
            dashboardTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
            dashboardTranslate.setDuration(600);
            dashboardTranslate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    mDashboardView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the dashboard is back in place, the edit view is collapsed so it takes
                    // no space.
                    mEditDashboardView.setVisibility(View.GONE);


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        else {

            // The width is recorded here because the view is removed at the end of this animation
            // and cannot be measured later.
            mOwnerDashboardWidth = mDashboardView.getWidth();
            dashboardTranslate = new TranslateAnimation(mDashboardView.getTranslationX(),-(mDashboardView.getTranslationX()+mDashboardView.getWidth()),0,0);
            dashboardTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
            dashboardTranslate.setDuration(400);

            dashboardTranslate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

               }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removing both cards leaves the edit view as the only child, at index 0,
                    // which is why animateEditDashboardOut inserts the summary at 0 and the
                    // dashboard at 1.
                    mDashboardView.setVisibility(View.GONE);
                    mRootLayout.removeView(mDashboardView);
                    mRootLayout.removeView(mEstablihsmentSummaryView);
                    mEditDashboardView.setVisibility(View.VISIBLE);


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


        return dashboardTranslate;

    }

    /**
     * Inflates a card_view layout using the application context rather than this activity.
     */
    public CardView constructCardView(){

        // The card is inflated without a parent, so it has no layout params until it is added to a
        // container.
        return (CardView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.card_view,null);
    }

    /**
     * ACTION_CALL places the call directly and needs the CALL_PHONE permission; a failure such as
     * a missing permission or missing handler is caught and reported with viewTag.
     */
    private void OpenCallerIntent(String telNo) {

        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + telNo));
            startActivity(callIntent);
        } catch (Exception ex) {
            Helper.ShowExceptionsMessages(this, viewTag, "Exception: " + ex.getMessage());
        }
    }

    /**
     * Uri.fromParts builds a mailto URI with the address encoded, and the chooser lets the user
     * pick the mail app; failures are reported through Helper.ShowExceptionsMessages.
     */
    private void OpenEmailIntent(final String emailAddress) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);

            intent.setData(Uri.fromParts("mailto", emailAddress, null));

            startActivity(Intent.createChooser(intent, "Send email..."));

        } catch (Exception ex) {
            Helper.ShowExceptionsMessages(this, viewTag, "Exception: " + ex.getMessage());
        }
    }

    /**
     * Hands the summary and dashboard cards with their numbers to
     * AnimationHelpers.animateScreenInit; called only for loads not started by a swipe.
     */
    private void animateCards(){

        List<Animateable> animateables = Arrays.asList(
                new Animateable(mEstablihsmentSummaryView, 700),
                new Animateable(mDashboardView, 200)
        );

        AnimationHelpers.animateScreenInit(animateables);
    }


    @Override
    protected View getLayoutContentView() {
        // The base activity receives the content view created in initializeControls.
        return mContentView;
    }

    @Override
    protected int getToolbarTitle() {
        // The title is left empty because the summary card shows the establishment name.
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_establishment;
    }

    /**
     * These base-class hooks stay empty; loading is driven by onResume, refreshLayout and the
     * BusinessClient callbacks instead.
     */
    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity result) {

    }

    @Override
    protected void loadData(BusinessRequestParams pack) {

    }

    @Override
    protected void populateObject() {

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        // No fragments are used on this screen.
        return null;
    }

    @Override
    public void onStart(BusinessRequest request) {

    }

    /**
     * Errors hide both spinners; only profile failures show the base error view, so a failed
     * documents request leaves the placeholder attachments page in place.
     */
    @Override
    public void onErrorOccurred(BusinessRequest request, String error) {
        mProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        if(!request.getName().equals(ESTABLISHMENT_DOCUMENTS)) {
            super.showErrorView(error);
        }
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int progressPercentage) {

    }

    /**
     * Both spinners stop on any response; a null result changes nothing else, and results are
     * routed by the request name set in the two load methods.
     */
    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {

        mProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);


        if(result != null){

            if(request.getName().equals(ESTABLISHMENT_DOCUMENTS))
            {
                documentsBE = (DocumentsBE)result;
                // Storing documentsBE first lets later summary rebuilds (slide-back or profile
                // arrival) re-apply the page.
                createDocuments();
            }
            else if(request.getName().equals(ESTABLISHMENT_PROFILE))
            {
                establishmentBE = (EstablishmentBE) result;
                // A profile with entity errors builds nothing, so any previous cards stay or the
                // screen stays empty.
                if(establishmentBE.getEntityErrors().size() == 0){

                    // Order matters: createDashboardCard reads mEditDashboardView, so the edit
                    // card must exist before the dashboard card is built.
                    createSummaryCard();
                    createEditDashboardCard();
                    createDashboardCard();
                    // Clearing removes the children added by the builders and any cards from the
                    // previous load, so the three cards can be re-added at indexes 0, 1 and 2.
                    mRootLayout.removeAllViews();
                    mRootLayout.addView(mEstablihsmentSummaryView,0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mDashboardView.getLayoutParams();
                    params.setMargins(0,getResources().getDimensionPixelSize(R.dimen.card_margin),0,0);
                    mDashboardView.setLayoutParams(params);
                    // The same LayoutParams instance is shared by the dashboard and the edit view,
                    // so both get the same top margin.
                    mEditDashboardView.setLayoutParams(params);
                    mRootLayout.addView(mDashboardView, 1);
                    mRootLayout.addView(mEditDashboardView, 2);
                    mEditDashboardView.setVisibility(View.GONE);
                    createDocuments();
                    // animateCards runs only for loads started by onResume, not for swipe
                    // refreshes.
                    if(!isRefresh){
                        animateCards();}
                }


            }




        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back asks whether to save instead of closing the screen.
        if(mShowingEditDashboard) {
           showSaveDashboardDialogBox();
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * Yes saves only when exactly six tiles are selected, for example 5 selected shows a toast and
     * stays in edit mode; No discards and rebuilds the dashboard from the stored list.
     */
    private void showSaveDashboardDialogBox(){
        final Dialog dialog = new ConfirmationDialogueBox(this);
        ((TextView)dialog.findViewById(R.id.dialog_title_tv)).setText(getStringForSelectedLanguage(R.string.save_changes));
        ((TextView)dialog.findViewById(R.id.confirmation_title)).setText(getStringForSelectedLanguage(R.string.save_changes_detail));
        ((Button)dialog.findViewById(R.id.yes_btn)).setText(getStringForSelectedLanguage(R.string.yes));
        ((Button)dialog.findViewById(R.id.no_btn)).setText(getStringForSelectedLanguage(R.string.no));
        ((Button)dialog.findViewById(R.id.yes_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();
                dialog.dismiss();
                // The dialog is dismissed before the count check, so a rejected save leaves the
                // user in edit mode without the dialog.
                if(mEditDashboardView.getSelection()!= null && mEditDashboardView.getSelection().size() == 6) {
                     dashboardViewModel = (ArrayList<DashboardViewModel>) mEditDashboardView.getSelection();
                    // The selection is persisted through Helper before the slide-back, and
                    // mKeepDashboardSelection makes the rebuilt dashboard use it.
                    Helper.updateEstablishmentDashboard(dashboardViewModel,EstablishmentActivity.this);
                    mKeepDashboardSelection = true;
                    animateEditDashboardOut();

                }
                else{
                    Toast.makeText(EstablishmentActivity.this,getStringForSelectedLanguage(R.string.select_six_items),Toast.LENGTH_LONG).show();
                }
            }
        });

        ((Button)dialog.findViewById(R.id.no_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Clearing the flag makes animateEditDashboardOut rebuild the dashboard from the
                // stored list, dropping unsaved choices.
                mKeepDashboardSelection = false;
                animateEditDashboardOut();
            }
        });
        dialog.show();
   }

    private void createDocuments()
    {
        // Nothing is shown until documents have arrived without entity errors.
        if(documentsBE == null || documentsBE.getEntityErrors().size() > 0)
            return;

        // The whole attachments page is rebuilt from documentsBE on every call and replaces the
        // pager's pages.
        List<SummaryViewModel.Gateways> documentList = new ArrayList<>();

        SummaryViewPagerModel.SummaryPage page = new SummaryViewPagerModel.SummaryPage();
        page.setPageTitle(getStringForSelectedLanguage(R.string.attachments));


        // Documents whose type has no lookup entry are skipped, after createDocument shows a toast
        // for them.
        for (final Document document : documentsBE.getDocumentList()) {

            SummaryViewModel.Gateways singleDoc = createDocument(document, documentsBE.getDocumentList().size());

            if (singleDoc != null) {

                singleDoc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening a document marks the navigation as not-refreshing, and
                        // invokeDocumentViewerActivity clears needToRefresh.
                        navigationMode = NAVIGATION_NOT_TO_RESFRESH;
                        invokeDocumentViewerActivity(document);
                    }
                });



                documentList.add(singleDoc);
            }
        }

        // When no document is recognized, the summary keeps the placeholder page.
        if (documentList.size() > 0) {

            page.setGatewaysList(documentList);
            // If documents arrive before the profile, there is no summary view yet, and the
            // document page is applied once the profile result builds it. Until this runs, the
            // summary keeps the placeholder page built by createEstablishmentPages.
            if(mEstablihsmentSummaryView != null){
                ((SummaryViewPager)mEstablihsmentSummaryView).recreatePages(Arrays.asList(page));
            }
        }
    }

    /**
     * Maps a document's type code to an icon and a localized title; returns null for an unknown
     * code after a short toast.
     */
    private SummaryViewModel.Gateways createDocument(Document document, int numberOfDocuments) {
        SummaryViewModel.Gateways gateways = null;



        // Lookups.DOCUMENT_TYPES_LOOKUP is keyed by the document code's inner code value.
        Lookups.DocumentTypes documentTypeLookup = Lookups.DOCUMENT_TYPES_LOOKUP.get(document.getCode().getCode());

        if (documentTypeLookup != null) {
            gateways = new SummaryViewModel.Gateways();
            gateways.setGatewayImageResource(documentTypeLookup.getDrawableResource());

            if(mCurrentLanguage.equals(Languages.Arabic.name())) {
                gateways.setGatewayTitle(getString(documentTypeLookup.getArabicTextResource()));
            } else {
                gateways.setGatewayTitle(getString(documentTypeLookup.getEnglishTextResource()));
            }

            gateways.setGatewayTitleColor(getResources().getColor(R.color.label_grey));
            // Integer division splits a total weight of 10 between the tiles: 3 documents get 3
            // each, 4 get 2, and 11 or more get 0.
            gateways.setGatewayWeight(10 / numberOfDocuments);

        } else {
            Toast.makeText(this, "Invalid document type passed", Toast.LENGTH_SHORT).show();
        }

        return gateways;
    }

    /**
     * Decodes the page's base64 content into a bitmap, writes it as a JPEG at quality 20 into a
     * new file, stores the file URI on the content and returns it; returns null when content or
     * bytes are missing, decoding fails, or writing throws.
     */
    private Uri saveDocumentImage(DocumentPage documentPage) {

        try {
            if (documentPage.getContent() != null && documentPage.getContent().getBytes() != null) {

                Bitmap bitmap = Helper.GetBitmapFromBase64(documentPage.getContent().getBytes());

                if (bitmap == null) {
                    return null;
                }

                FileOutputStream out = null;

                try {
                    File image = createImageFile();
                    out = new FileOutputStream(image);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
                    Uri uri = Uri.fromFile(image);
                    documentPage.getContent().setContentUri(uri);
                    // The bitmap is recycled only after a successful write; on failure it is left
                    // for garbage collection.
                    bitmap.recycle();
                    return uri;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally so that a failed compress does not leave the
                    // file handle open.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * File.createTempFile adds unique characters between the prefix and ".jpg", so two calls in
     * the same second still get distinct files in the public Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        String imagePath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Creates the Establishments summary pages
     */
    private void createEstablishmentPages(SummaryViewPagerModel summaryViewPagerModel) {

        // Placeholder page shown until documents arrive: three fixed tiles of weight 3.33,
        // together about the 10 that createDocument splits between real documents.
        SummaryViewPagerModel.SummaryPage page = new SummaryViewPagerModel.SummaryPage();

        SummaryViewModel.Gateways estCard = new SummaryViewModel.Gateways();
        estCard.setGatewayImageResource(R.drawable.labourcard_placeholder);
        estCard.setGatewayTitle("Establishment\n Card");
        estCard.setGatewayTitleColor(getResources().getColor(R.color.label_grey));
        estCard.setGatewayWeight(3.33f);

        SummaryViewModel.Gateways tradeLic = new SummaryViewModel.Gateways();
        tradeLic.setGatewayImageResource(R.drawable.contract_placeholder);
        tradeLic.setGatewayTitle("Trade\n Licence");
        tradeLic.setGatewayTitleColor(getResources().getColor(R.color.label_grey));
        tradeLic.setGatewayWeight(3.33f);

        SummaryViewModel.Gateways other = new SummaryViewModel.Gateways();
        other.setGatewayImageResource(R.drawable.contract_placeholder);
        other.setGatewayTitle("Other");
        other.setGatewayTitleColor(getResources().getColor(R.color.label_grey));
        other.setGatewayWeight(3.33f);

        page.setPageTitle(getStringForSelectedLanguage(R.string.attachments));
        // Marks the placeholder page as delayed; createDocuments replaces it through recreatePages
        // once recognized documents exist.
        page.setIsDelayed(true);
        page.setGatewaysList(Arrays.asList(estCard, tradeLic, other));
        summaryViewPagerModel.setSummaryPageList(Arrays.asList(page));
    }

    /**
     * needToRefresh is cleared so that returning from the document viewer does not reload the
     * screen.
     */
    private void invokeDocumentViewerActivity(Document singleDoc) {
        needToRefresh = false;
        Intent intent =  new Intent(EstablishmentActivity.this, DocumentViewerActivity.class);
        intent.putExtra("ARG_DOCUMENT", singleDoc);
        startActivity(intent);

    }



}
