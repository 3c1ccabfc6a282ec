/*
 * Shows an employer's page built from a GET_EMPLOYER response. onResume or a swipe calls
 * LoadEmployerData, and onDataReceived turns the returned EmployerBE into four cards in
 * mCardContainer: summary, dashboard, edit dashboard and profile, with the last two hidden. The
 * summary and dashboard cards slide off to reveal the edit dashboard, and new copies slide back
 * when the save dialog is answered with No, or with Yes and six items selected; the profile card
 * swaps with the dashboard by visibility alone. employerBE, mShowingEditDashboard,
 * mKeepDashboardSelection and needToRefresh are shared by these paths, and listeners that open
 * other screens set needToRefresh so the page reloads on return. Row layout, menu side and gateway
 * order follow the stored language, English or Arabic.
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
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployerBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.Animateable;
import ae.gov.jalbenex.salama.entities.MenuItem;
import ae.gov.jalbenex.salama.entities.ProfileDetailsEntity;
import ae.gov.jalbenex.salama.helpers.AnimationHelpers;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.viewmodels.DashboardViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewModel;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;
import ae.gov.jalbenex.salama.widgets.DashboardView;
import ae.gov.jalbenex.salama.widgets.EditDashBoardView;
import ae.gov.jalbenex.salama.widgets.OptionsMenuManager;
import ae.gov.jalbenex.salama.widgets.ProfileDetailsView;
import ae.gov.jalbenex.salama.widgets.SummaryView;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A screen that represents the employer home page.
 * It can be a personal page of an employer or an owner
 * Displays the details for the employer and it's dashboard and controls the
 * available services for it.
 */
public class EmployerPageActivity extends ToolbarActivity implements BusinessClient {


    /**
     * Intent extra key whose value LoadEmployerData reads only when the stored user type is "G2G",
     * to choose whose employer record is requested; other user types send an empty person code
     * instead.
     */
    public static String PERSON_CODE = "PERSON_CODE";

    /**
     * Holds the context menu items of the dashboard.
     */
    DashboardViewModel dashboardItem;

    /**
     * Manages requests to the business server.
     */
    private BusinessProvider dataManager;

    /**
     * Holds the name of either Languages.English or Languages.Arabic once initializeControls has
     * run. It picks the provider language, the side the dashboard context menu opens on and the
     * order of the summary gateways, while createOwnerProfile reads the CURRENT_LANGUAGE
     * preference directly.
     */
    String mCurrentLanguage;
    /**
     * The main view that hosts the other views.
     */
    LinearLayout mCardContainer;
    /**
     * The loaded employer data.
     */
    EmployerBE employerBE;

    /**
     * The user's dashboard.
     */
    EditDashBoardView mEditDashboardView;

    /**
     * The user's profile view.
     */
    ProfileDetailsView mOwnerProfileView;


    /**
     * The profile card.
     */
    LinearLayout mEditProfileCardView;

    /**
     * The client's summary view
     */
    SummaryView mOwnerSummaryView;

    /**
     * The client's dashboard view.
     */
    DashboardView mOwnerDashboardView;


    /**
     * Set to true by refreshLayout and back to false by initializeControls and by the reload in
     * onResume. While it is true, onDataReceived skips animateCards, so a swipe refresh swaps the
     * cards in place without the entry animation.
     */
    boolean isRefresh = false;
    /**
     * Checked by onResume. initializeControls sets it so the first resume loads the page, and each
     * click that launches another screen sets it so returning here rebuilds the cards with fresh
     * data; refreshLayout and onResume clear it before loading.
     */
    boolean needToRefresh = false;
    /**
     * Disabled while the edit dashboard is shown so a pull cannot rebuild the cards during
     * editing, and enabled again by animateEditDashboardOut and onResume; both result callbacks
     * stop its spinner.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Searched for a view with id error_layout, which onResume removes from here before reloading.
     */
    LinearLayout mRootLayout;
    /**
     * Returned by getLayoutContentView; refreshLayout removes any error_layout view from it and
     * adds mCardContainer back.
     */
    RelativeLayout mContentView;
    /**
     * Central spinner shown for loads started from onResume; refreshLayout keeps it hidden because
     * the swipe layout shows its own indicator, and both result callbacks hide it.
     */
    CircularProgressView mProgressView;
    /**
     * Indicates whether the edit dash board is currently being displayed.
     */
    boolean mShowingEditDashboard = false;
    /**
     * True when leaving edit mode after a save, so the rebuilt dashboard uses the edit selection.
     */
    boolean mKeepDashboardSelection = false;

    /**
     * The widths of the cards. Used for animation.
     */
    int mOwnerDashboardWidth = 0;
    /**
     * Each width is read when its card slides out and reused as the start offset of the slide-in,
     * because the cards built in animateEditDashboardOut are new views set to GONE and so have no
     * laid-out width yet.
     */
    int mOwnerSummaryWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the inherited flag already holds false when the base
        // class's onCreate runs.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        isRefresh = false;
        // needToRefresh starts true so the first onResume after creation loads the employer, and
        // isRefresh false lets that first load play the card entry animation.
        needToRefresh = true;
        mSearchButton.setVisibility(View.GONE);
        mContentView = (RelativeLayout) findViewById(R.id.content_view);
        mRootLayout = (LinearLayout)findViewById(R.id.root_layout );
        mCardContainer = (LinearLayout) findViewById(R.id.card_container);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // In grayscale mode both spinner colours are first converted with
        // Helper.getGreyVersionForColor, so this branch passes resolved colour values where the
        // other branch passes resource ids.
        if(isGrayscale) {
            mSwipeRefreshLayout.setColorSchemeColors(Helper.getGreyVersionForColor(getResources().getColor(R.color.color_primary)), Helper.getGreyVersionForColor(getResources().getColor(R.color.orange)));
        }
        else{
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary, R.color.orange);
        }
        // A pull goes through refreshLayout, which keeps the current cards on screen until
        // onDataReceived clears and replaces them.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout();
            }
        });
        // English is the default; the stored CURRENT_LANGUAGE preference switches to Arabic only
        // when it equals the Arabic enum name, and any other stored value keeps English.
        mCurrentLanguage = Languages.English.name();
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",EmployerPageActivity.this).equals(Languages.Arabic.name()))
        {
            mCurrentLanguage = Languages.Arabic.name();
        }
        else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",EmployerPageActivity.this).equals(Languages.English.name()))
        {
            mCurrentLanguage = Languages.English.name();
        }
    }

    /**
     * Reload path for the swipe gesture. Marking the load as a refresh makes onDataReceived skip
     * the entry animation, and clearing needToRefresh stops the next onResume from starting a
     * second load. Any error_layout view is replaced by the card container so the new cards have
     * somewhere to appear.
     */
    private void refreshLayout()
    {
        isRefresh = true;
        needToRefresh=false;
        RelativeLayout errorLayout= (RelativeLayout)mRootLayout.findViewById(R.id.error_layout);
        if(errorLayout !=null)
        {
            mContentView.removeView(errorLayout);
            if(mCardContainer !=null) {
                mContentView.addView(mCardContainer);
            }
        }
        // The central spinner stays hidden because the swipe layout's own indicator already shows
        // progress; onDataReceived and onErrorOccurred stop that indicator.
        mProgressView.setVisibility(View.GONE);
        mProgressView.startAnimation();
        LoadEmployerData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when asked: on the first resume after initializeControls, or when returning
        // from a screen opened by one of the click listeners. Any other resume keeps the current
        // cards.
        if(needToRefresh) {
            isRefresh=false;
            needToRefresh = false;
            // The old cards are thrown away below, so edit mode is reset and the swipe gesture
            // re-enabled to match the fresh page that onDataReceived will build.
            mShowingEditDashboard = false;
            mSwipeRefreshLayout.setEnabled(true);
            RelativeLayout errorLayout= (RelativeLayout)mRootLayout.findViewById(R.id.error_layout);
            if(errorLayout !=null)
            {
                mRootLayout.removeView(errorLayout);
            }
            // Clearing the container before the request leaves the spinner over an empty page
            // until onDataReceived adds the new cards, unlike the swipe path, which keeps the old
            // cards visible.
            mCardContainer.removeAllViews();
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.startAnimation();
            LoadEmployerData();
        }
    }

    /**
     * Loads the employer data
     */
    private void LoadEmployerData() {
        BusinessRequestParams pack = new BusinessRequestParams();
        BusinessRequest request = new BusinessRequest(BusinessServices.GET_EMPLOYER, pack);
        request.setAccessToken(Helper.getAccessToken(this));
        // G2G users view the employer named by the launching intent's PERSON_CODE extra; other
        // users pass an empty string to constructRequestParamInfo.
        if(Helper.getUserType(this).equals("G2G"))
        {
            String personCode = getIntent().getStringExtra(PERSON_CODE);
            request.setxRequestParamInfo(Helper.constructRequestParamInfo(this,personCode));
        }
        else
        {
            request.setxRequestParamInfo(Helper.constructRequestParamInfo(this, ""));
        }
        // mCurrentLanguage always holds one of the two names, so exactly one branch creates a
        // fresh provider for each load. The provider is given this activity as its BusinessClient,
        // which receives onStart, onErrorOccurred and onDataReceived.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        }
        else if (mCurrentLanguage.equals(Languages.English.name())) {
            dataManager = new BusinessProvider(request, this, Languages.English);
        }
        dataManager.execute();
    }

    /**
     * Creates the client summary card.
     */
    private void createSummaryCard() {
        // Reads employerBE through createOwnerSummary, so it must run after a successful load. The
        // view is not added to the container here; onDataReceived inserts it at index 0.
        SummaryViewModel ownerSummary = new SummaryViewModel();
        createOwnerSummary(ownerSummary);
        mOwnerSummaryView = new SummaryView(this, ownerSummary);
    }

    /**
     * Builds the visible dashboard card and the dashboardItem context menu. It reads
     * mEditDashboardView, so createEditDashboardCard must run first. The card is appended to
     * mCardContainer, but onDataReceived then clears the container and re-adds the cards in its
     * own order.
     */
    private void createDashboardCard()
    {
        try {
            SummaryViewModel ownerSummary = new SummaryViewModel();
            ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();

            // Uses the edit view's current selection when it has any items, and otherwise the list
            // createEditDashboard builds from the stored dashboard.
            if (mEditDashboardView.getSelection() != null && mEditDashboardView.getSelection().size() > 0)
            {
                dashboardViewModel = (ArrayList<DashboardViewModel>) mEditDashboardView.getSelection();
            }
            else
            {
                createEditDashboard(dashboardViewModel);
            }
            // The menu's single entry opens edit mode and closes the menu. The dashboards rebuilt
            // by animateEditDashboardOut and animateProfileOut reuse the dashboardItem created
            // here, so this method must run before either of them.
            MenuItem editProfile = new MenuItem(getStringForSelectedLanguage(R.string.edit_dashboard), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateEditDashboardIn();
                    OptionsMenuManager.getInstance().hideContextMenu();
                }
            });
            dashboardItem = new DashboardViewModel();
            dashboardItem.setMenuItems(Arrays.asList(editProfile));
            mOwnerDashboardView = new DashboardView(this, dashboardViewModel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dashboardItem.getMenuItems()!=null) {
                        // The menu opens to the right for Arabic and to the left for English,
                        // mirroring the layout; the rebuilt dashboards call the overload without a
                        // direction.
                        if(mCurrentLanguage.equals(Languages.Arabic.name()))
                        {
                            OptionsMenuManager.getInstance().toggleContextMenuFromView(v, dashboardItem.getMenuItems(), OptionsMenuManager.DIRECTION_RIGHT);
                        }
                        else if(mCurrentLanguage.equals(Languages.English.name()))
                        {
                            OptionsMenuManager.getInstance().toggleContextMenuFromView(v, dashboardItem.getMenuItems(), OptionsMenuManager.DIRECTION_LEFT);
                        }
                    }
                }
            });


            LinearLayout.LayoutParams rootParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            mEditDashboardView.setLayoutParams(rootParams);
            // Insert dashboard views into main card_view.
            mCardContainer.addView(mOwnerDashboardView);

        }
        catch(DashboardView.DashboardViewCountException countException)
        {
            // The exception is only printed. Because the constructor threw, mOwnerDashboardView
            // keeps whatever it held before this call, while dashboardItem has already been
            // replaced.
            countException.printStackTrace();
        }
    }

    private void createEditDashboardCard() {
        try {
            ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();

            // Always offers the list createEditDashboard builds, never a previous selection, so
            // every reload starts the edit view from the stored dashboard.
            createEditDashboard(dashboardViewModel);

            // The save button does not leave edit mode by itself; it opens the same confirmation
            // dialog that onBackPressed shows in edit mode, and the dialog decides whether to
            // leave.
            mEditDashboardView = new EditDashBoardView(this, dashboardViewModel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                showSaveDashboardDialogBox();
                        }
                    });

            LinearLayout.LayoutParams rootParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            mEditDashboardView.setLayoutParams(rootParams);
            // Insert dashboard views into main card_view.
            mCardContainer.addView(mEditDashboardView);

        }
        catch(DashboardView.DashboardViewCountException countException)
        {
            countException.printStackTrace();
        }
    }
    /**
     * Constructs the profile card to manage the user's profile.
     */
    private void createEditProfileCard() {
        // Any exception while building the profile is printed and swallowed, so a failure here
        // does not stop the summary and dashboard cards from being shown.
        try {
            // Construct the basic profile card view.
            mEditProfileCardView = constructCardView();

            // Construct the profile view.
            ArrayList<ArrayList<ProfileDetailsEntity>> ownerProfileViewModel = new ArrayList<>();
            createOwnerProfile(ownerProfileViewModel);

            // Insert profile details into current card.
            mOwnerProfileView = new ProfileDetailsView(this, getStringForSelectedLanguage(R.string.profile),ownerProfileViewModel);
            // Saving and closing the profile runs animateProfileOut, which rebuilds the dashboard
            // card and hides this one.
            mOwnerProfileView.setSaveAndCloseListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateProfileOut();
                }
            });
            mEditProfileCardView.addView(mOwnerProfileView);

            // Insert profile view into main card_view.
            mCardContainer.addView(mEditProfileCardView);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each argument one to one into a new ProfileDetailsEntity, with groups for the label,
     * the value, the image and finally the row separator. Callers fill unused parts with empty
     * strings, zeros, false and null. For example, the divider rows pass only divider_height,
     * label_grey and isSeparatorAvailable true, and leave every other argument empty.
     */
    private ProfileDetailsEntity AddItemToEstablishmentProfile(String label, int labelColor, int labelGravity, float labelWeight,
                                                                         String value, int valueColor, int valueGravity, float valueWeight,
                                                                         String imageText, int imageTextColor, int imageGravity, float imageWeight, int imageResourceId ,
                                                                         boolean isImageAvailable, boolean isEditable, boolean isClickable, View.OnClickListener clickListner,
                                                                         int separatorheight, int separatorColor , boolean isSeparatorAvailable)
    {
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
     * Appends eight one-cell rows to itemsList, in the order passport, e-sign card, address,
     * divider, telephone, email, Twitter and Facebook. Each value comes from employerBE and
     * becomes the not_available string when the employer, its contact or the field is null or only
     * whitespace. If the stored language equals neither the Arabic nor the English name, no rows
     * are added.
     */
    private void createOwnerProfile(ArrayList<ArrayList<ProfileDetailsEntity>> itemsList)
    {
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).
                equals(Languages.Arabic.name())) {

            // These floats are passed as the label and value weights. In the Arabic rows the
            // arguments are swapped: the employer's value goes into the label slot with 0.6 and
            // value_grey, and the caption into the value slot with 0.4. With right gravity the
            // value therefore still takes 0.6 of the row, the same share it gets in the English
            // branch.
            float labelGravity = 0.6f;
            float valueGravity = 0.4f;
            float imageGravity = 0.0f;

            // Creating passport row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
               // Starts as not_available and keeps it when employerBE or its employer is null. A
               // null or blank number also falls back to it; for example, "  " trims to "" and
               // shows not_available.
               String passportValue = getStringForSelectedLanguage(R.string.not_available);
                if(employerBE !=null && employerBE.getEmployer()!=null)
                {
                   passportValue = employerBE.getEmployer().getPassportNo();
                    if(passportValue ==null)
                    {
                        passportValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(passportValue.trim().equals(""))
                    {
                        passportValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }
                // The value is the first argument and the caption the fifth, the reverse of the
                // English branch, so the caption sits at the right edge for right-to-left reading.
                ProfileDetailsEntity personalCodeItem = AddItemToEstablishmentProfile(passportValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.RIGHT, labelGravity, getStringForSelectedLanguage(R.string.passport_no),
                        getResources().getColor(R.color.label_grey),
                        Gravity.RIGHT, valueGravity,
                        "",0,0,0.0f,0,false,false,false,null,0,0,false);
                items.add(personalCodeItem);
                itemsList.add(items);
            }
            // Creating e-sign card row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                String eSignCardValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer()!=null &&
                        employerBE.getEmployer().geteSignCardNo() !=null)
                {
                    eSignCardValue = employerBE.getEmployer().geteSignCardNo();
                    if(eSignCardValue ==null)
                    {
                        eSignCardValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(eSignCardValue.trim().equals(""))
                    {
                        eSignCardValue = getStringForSelectedLanguage(R.string.not_available);
                    }

                }
                ProfileDetailsEntity eSignCardItem = AddItemToEstablishmentProfile(eSignCardValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.RIGHT, labelGravity, getStringForSelectedLanguage(R.string.e_sign_card),
                        getResources().getColor(R.color.label_grey),
                        Gravity.RIGHT, valueGravity,
                        "",0,0,0.0f,0,false,false,false,null,0,0,false);
                items.add(eSignCardItem);
                itemsList.add(items);
            }


            // Creating Address Row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                String addressValue = getStringForSelectedLanguage(R.string.not_available);

                // The address, telephone, email, Twitter and Facebook rows all read from the
                // contact object, so a null contact leaves all five showing not_available.
                if(employerBE !=null && employerBE.getEmployer()!=null && employerBE.getEmployer().getContact() !=null)
                {
                    addressValue = employerBE.getEmployer().getContact().getAddress();
                    if(addressValue ==null)
                    {
                        addressValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(addressValue.trim().equals(""))
                    {
                        addressValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }
                ProfileDetailsEntity labCardItem = AddItemToEstablishmentProfile(addressValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.RIGHT, labelGravity, getStringForSelectedLanguage(R.string.address),
                        getResources().getColor(R.color.label_grey),
                        Gravity.RIGHT, valueGravity,
                        "",0,0,0.0f,0,false,false,false,null,0,0,false);
                items.add(labCardItem);
                itemsList.add(items);
            }
            // Add divider row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                // A row with no text or image whose only content is its separator, drawn
                // divider_height pixels high in label_grey between the address row and the
                // telephone row.
                ProfileDetailsEntity separatorItem =AddItemToEstablishmentProfile("",
                        0,
                        0,0.0f,
                        "",
                        0,
                        0,0.0f,
                       "",
                        0,
                        0, 0.0f, 0,
                        false,false,false , null ,
                        getResources().getDimensionPixelSize(R.dimen.divider_height),
                        getResources().getColor(R.color.label_grey) ,
                        true);
                items.add(separatorItem);
                itemsList.add(items);
            }
            // Adding the call row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                View.OnClickListener telListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView view = (TextView) v;
                    }
                };
                String telephoneValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer()!=null && employerBE.getEmployer().getContact() !=null)
                {
                    telephoneValue = employerBE.getEmployer().getContact().getTelephone();
                    if(telephoneValue ==null)
                    {
                        telephoneValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(telephoneValue.trim().equals(""))
                    {
                        telephoneValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }

                // The telephone and email rows are the only rows built with isClickable true, each
                // with its own listener attached.
                ProfileDetailsEntity telItem = AddItemToEstablishmentProfile(telephoneValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.RIGHT, labelGravity,
                        getStringForSelectedLanguage(R.string.tel), getResources().getColor(R.color.label_grey),
                        Gravity.RIGHT, valueGravity, "",0,0,0.0f,0,false,false,true,telListner,0,0,false);

                View.OnClickListener editListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOwnerProfileView.FlipViewToEditableView();
                    }
                };
                 AddItemToEstablishmentProfile("",
                        0,
                        0,0.0f,
                         "",
                         0,
                         0,0.0f,
                         "",
                         0,
                         5,  imageGravity,R.drawable.edit_icon,
                         true,false,true, editListner,0,0,false);

                items.add(telItem);
                itemsList.add(items);
                    }

            // Add email row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                View.OnClickListener emailListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView view = (TextView) v;
                    }
                };

                String emailValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer()!=null &&
                        employerBE.getEmployer().getContact() !=null)
                {
                    emailValue = employerBE.getEmployer().getContact().getEmail();
                    if(emailValue ==null)
                    {
                        emailValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(emailValue.trim().equals(""))
                    {
                        emailValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }

                ProfileDetailsEntity emailItem = AddItemToEstablishmentProfile(emailValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.RIGHT, labelGravity,
                        getStringForSelectedLanguage(R.string.email), getResources().getColor(R.color.label_grey),
                        Gravity.RIGHT, valueGravity, "",0,0,0.0f,0,false,false,true,emailListner,0,0,false);
                items.add(emailItem);
                itemsList.add(items);
            }

            // Creating Twitter Row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();

                String twitterValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer()!=null && employerBE.getEmployer().getContact() !=null)
                {
                    twitterValue = employerBE.getEmployer().getContact().getTwitter();
                    if(twitterValue ==null)
                    {
                        twitterValue = getStringForSelectedLanguage(R.string.not_available);

                    }
                    else if(twitterValue.trim().equals(""))
                    {
                        twitterValue = getStringForSelectedLanguage(R.string.not_available);
                    }

                }
                ProfileDetailsEntity twItem = AddItemToEstablishmentProfile(twitterValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.RIGHT, labelGravity,
                        getStringForSelectedLanguage(R.string.twitter), getResources().getColor(R.color.label_grey),
                        Gravity.RIGHT, valueGravity, "",0,0,0.0f,0,false,false,false,null,0,0,false);
                items.add(twItem);
                itemsList.add(items);
            }

            // Creating Facebook Row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();

                String facebookValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer()!=null && employerBE.getEmployer().getContact() !=null)
                {
                    facebookValue = employerBE.getEmployer().getContact().getFacebook();
                    if(facebookValue ==null)
                    {
                       facebookValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(facebookValue.trim().equals(""))
                    {
                        facebookValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }
                ProfileDetailsEntity fbItem = AddItemToEstablishmentProfile(facebookValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.RIGHT, labelGravity,
                        getStringForSelectedLanguage(R.string.facebook), getResources().getColor(R.color.label_grey),
                        Gravity.RIGHT, valueGravity, "",0,0,0.0f,0,false,false,false,null,0,0,false);



                View.OnClickListener updateListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ProfileDetailsEntity> list = new ArrayList<>();
                        list = mOwnerProfileView.GetListOfEstablishmentProfileDetails();
                        if(list!=null)
                        {
                        }
                    }
                };
                AddItemToEstablishmentProfile("",
                        0,
                        0,0.0f,
                        "",
                        0,
                        0,0.0f,
                        "Update",
                        getResources().getColor(R.color.red),
                        5,  imageGravity,R.drawable.call,
                        true,false,true, updateListner,0,0,false);

                items.add(fbItem);
                itemsList.add(items);
            }

        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).
                equals(Languages.English.name())) {

            // In English the caption comes first with weight 0.4 and left gravity, and the value
            // second with 0.6, in natural left-to-right order.
            float labelGravity = 0.4f;
            float valueGravity = 0.6f;
            float imageGravity = 0.0f;

            // Creating passport row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                String passportValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer() !=null)
                {
                    passportValue =
                            employerBE.getEmployer().getPassportNo();
                    if(passportValue ==null)
                    {
                        passportValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(passportValue.trim().equals(""))
                    {
                        passportValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }
                // The caption is the first argument and the value the fifth, the reverse of the
                // Arabic branch.
                ProfileDetailsEntity personalCodeItem = AddItemToEstablishmentProfile(getStringForSelectedLanguage(R.string.passport_no),
                        getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelGravity, passportValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.LEFT, valueGravity,
                        "",0,0,0.0f,0,false,false,false,null,0,0,false);
                items.add(personalCodeItem);
                itemsList.add(items);
            }
            // Creating e-sign card row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                String eSignCardValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer()!=null)
                {
                    eSignCardValue =
                            employerBE.getEmployer().geteSignCardNo();
                    if(eSignCardValue ==null)
                    {
                        eSignCardValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(eSignCardValue.trim().equals(""))
                    {
                        eSignCardValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }
                ProfileDetailsEntity eSignCardNoItem = AddItemToEstablishmentProfile(getStringForSelectedLanguage(R.string.e_sign_card),
                        getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelGravity, eSignCardValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.LEFT, valueGravity,
                        "",0,0,0.0f,0,false,false,false,null,0,0,false);
                items.add(eSignCardNoItem);
                itemsList.add(items);
            }


            // Creating Address Row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                String addressValue = getStringForSelectedLanguage(R.string.not_available);

                // As in the Arabic branch, the contact-based rows need a non-null contact object;
                // otherwise they keep not_available.
                if(employerBE !=null && employerBE.getEmployer() !=null && employerBE.getEmployer().getContact() !=null)
                {
                    addressValue =
                            employerBE.getEmployer().getContact().getAddress();
                    if(addressValue ==null)
                    {
                        addressValue = getStringForSelectedLanguage(R.string.not_available);

                    }
                    else if(addressValue.trim().equals(""))
                    {
                        addressValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }
                ProfileDetailsEntity labCardItem = AddItemToEstablishmentProfile(getStringForSelectedLanguage(R.string.address),
                        getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelGravity, addressValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.LEFT, valueGravity,
                        "",0,0,0.0f,0,false,false,false,null,0,0,false);
                items.add(labCardItem);
                itemsList.add(items);
            }
            // Add divider row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                // The same separator-only row as in the Arabic branch, so both languages produce
                // the same eight rows in the same order.
                ProfileDetailsEntity separatorItem =AddItemToEstablishmentProfile("",
                        0,
                        0,0.0f,
                        "",
                        0,
                        0,0.0f,
                        "",
                        0,
                        0, 0.0f, 0,
                        false,false,false , null ,
                        getResources().getDimensionPixelSize(R.dimen.divider_height),
                        getResources().getColor(R.color.label_grey) ,
                        true);
                items.add(separatorItem);
                itemsList.add(items);
            }
            // Adding the call row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                View.OnClickListener telListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView view = (TextView) v;
                    }
                };
                String telephoneValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer() !=null && employerBE.getEmployer().getContact() !=null)
                {
                    telephoneValue =
                            employerBE.getEmployer().getContact().getTelephone();
                    if(telephoneValue ==null)
                    {
                        telephoneValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(telephoneValue.trim().equals(""))
                    {
                        telephoneValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }

                // The telephone row is clickable here as in the Arabic branch; the Twitter and
                // Facebook rows below are not.
                ProfileDetailsEntity telItem = AddItemToEstablishmentProfile(getStringForSelectedLanguage(R.string.tel),
                        getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelGravity, telephoneValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.LEFT, valueGravity,
                        "", 0, 0,0.0f, 0,false,false,true, telListner,0,0,false);
                View.OnClickListener editListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOwnerProfileView.FlipViewToEditableView();
                    }
                };
                AddItemToEstablishmentProfile("",
                        0,
                        0,0.0f,
                        "",
                        0,
                        0,0.0f,
                        "",
                        0,
                        5,  imageGravity,R.drawable.edit_icon,
                        true,false,true, editListner,0,0,false);

                items.add(telItem);
                itemsList.add(items);
            }

            // Add email row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();
                View.OnClickListener emailListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView view = (TextView) v;
                    }
                };

                String emailValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer() !=null && employerBE.getEmployer().getContact() !=null)
                {
                    emailValue =
                            employerBE.getEmployer().getContact().getEmail();
                    if(emailValue ==null)
                    {
                        emailValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(emailValue.trim().equals(""))
                    {
                        emailValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }

                ProfileDetailsEntity emailItem = AddItemToEstablishmentProfile(getStringForSelectedLanguage(R.string.email),
                        getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelGravity, emailValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.LEFT, valueGravity,
                        "",0,0,0.0f,0,false,false,true,emailListner,0,0,false);
                items.add(emailItem);
                itemsList.add(items);
            }

            // Creating Twitter Row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();

                String twitterValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer() !=null && employerBE.getEmployer().getContact() !=null)
                {
                    twitterValue =
                            employerBE.getEmployer().getContact().getTwitter();
                    if(twitterValue ==null)
                    {
                        twitterValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(twitterValue.trim().equals(""))
                    {
                        twitterValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }

                ProfileDetailsEntity twItem = AddItemToEstablishmentProfile(getStringForSelectedLanguage(R.string.twitter),
                        getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelGravity, twitterValue,
                        getResources().getColor(R.color.value_grey),
                        Gravity.LEFT, valueGravity,
                        "",0,0,0.0f,0,false,false,false,null,0,0,false);
                items.add(twItem);
                itemsList.add(items);
            }

            // Creating Facebook Row
            {
                ArrayList<ProfileDetailsEntity> items = new ArrayList<>();

                String facebookValue = getStringForSelectedLanguage(R.string.not_available);

                if(employerBE !=null && employerBE.getEmployer() !=null && employerBE.getEmployer().getContact() !=null)
                {
                    facebookValue =
                            employerBE.getEmployer().getContact().getFacebook();
                    if(facebookValue ==null)
                    {
                        facebookValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                    else if(facebookValue.trim().equals(""))
                    {
                        facebookValue = getStringForSelectedLanguage(R.string.not_available);
                    }
                }

                ProfileDetailsEntity fbItem = AddItemToEstablishmentProfile(getStringForSelectedLanguage(R.string.facebook),
                        getResources().getColor(R.color.label_grey),
                        Gravity.LEFT, labelGravity,
                        facebookValue, getResources().getColor(R.color.value_grey),
                        Gravity.LEFT, valueGravity, "",0,0,0.0f,0,false,false,false,null,0,0,false);


                View.OnClickListener updateListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ProfileDetailsEntity> list = new ArrayList<>();
                        list = mOwnerProfileView.GetListOfEstablishmentProfileDetails();
                        if(list!=null)
                        {
                        }
                    }
                };
                AddItemToEstablishmentProfile("",
                        0,
                        0,0.0f,
                        "",
                        0,
                        0,0.0f,
                        "Update",
                        getResources().getColor(R.color.red),
                        5,  imageGravity,R.drawable.call,
                        true,false,true, updateListner,0,0,false);

                items.add(fbItem);
                itemsList.add(items);
            }
        }

    }

    /**
     * Animates the employer edit dashboard card into view and hides the client's dashboard.
     */
    private void animateEditDashboardIn() {
        // Only starts the two slide-outs. The old cards are removed and the edit dashboard is made
        // visible in the dashboard animation's onAnimationEnd, 400 ms later. The flag makes
        // onBackPressed open the save dialog instead of leaving, and disabling the swipe stops a
        // reload from rebuilding the cards under the edit view.
        mShowingEditDashboard = true;
        mSwipeRefreshLayout.setEnabled(false);
        mOwnerSummaryView.startAnimation(translateOwnerSummary(false));
        mOwnerDashboardView.startAnimation(translateDashboard(false));
    }

    /**
     * Animates the employer's dashboard into view and the edit employer's dashboard card out of view
     */
    private void animateEditDashboardOut() {
        mSwipeRefreshLayout.setEnabled(true);
        mShowingEditDashboard = false;

        // Insert the summary card back on.
        SummaryViewModel ownerSummary = new SummaryViewModel();
        // The previous summary and dashboard cards were removed from mCardContainer when they slid
        // out, so new ones are built here. They start GONE and become VISIBLE when their slide-in
        // animations start.
        createOwnerSummary(ownerSummary);
        mOwnerSummaryView = new SummaryView(this, ownerSummary);
        mOwnerSummaryView.setVisibility(View.GONE);
        // Before these inserts the container holds [edit dashboard, profile]. Adding the summary
        // at 0 and the dashboard at 1 restores [summary, dashboard, edit dashboard, profile], the
        // order onDataReceived set up.
        mCardContainer.addView(mOwnerSummaryView, 0);

        // Insert the client dashboard back on.

        try {
            // Right after a save the edit view's selection is used if it has any items. Otherwise
            // the stored dashboard from createEditDashboard is used.
            ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();
            if (mKeepDashboardSelection && mEditDashboardView.getSelection() != null && mEditDashboardView.getSelection().size() > 0)
            {
                dashboardViewModel = (ArrayList<DashboardViewModel>) mEditDashboardView.getSelection();
            }
            else
            {
                createEditDashboard(dashboardViewModel);
            }
            mOwnerDashboardView = new DashboardView(this, dashboardViewModel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dashboardItem.getMenuItems()!=null) {
                        // This rebuilt card toggles the shared dashboardItem menu through the
                        // overload without a direction argument.
                        OptionsMenuManager.getInstance().toggleContextMenuFromView(v, dashboardItem.getMenuItems());
                    }
                }
            });
            mOwnerDashboardView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mOwnerDashboardView.getLayoutParams();
            // The card_margin top margin matches the spacing onDataReceived gives the dashboard
            // card.
            params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.card_margin), 0, 0);
            mOwnerDashboardView.setLayoutParams(params);
            mCardContainer.addView(mOwnerDashboardView, 1);
        }
        catch(DashboardView.DashboardViewCountException countException)
        {
            countException.printStackTrace();
        }
        // Animate summary and dashboard views onscreen.
        mOwnerSummaryView.startAnimation(translateOwnerSummary(true));
        // The summary slides in from mOwnerSummaryWidth and the dashboard from minus
        // mOwnerDashboardWidth, both recorded at slide-out, over 600 ms; the dashboard animation's
        // end then hides the edit dashboard.
        mOwnerDashboardView.startAnimation(translateDashboard(true));
    }

    /**
     * If in edit Dashboard mode, asks whether to save the changes instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (mShowingEditDashboard) {
            // Neither dialog button finishes the activity. No always leaves edit mode, and Yes
            // with the wrong item count keeps the user in it, so back never closes the screen
            // while editing.
            showSaveDashboardDialogBox();
        } else {
            super.onBackPressed();
        }
    }

    private void showSaveDashboardDialogBox()
    {
        // A new dialog is built on each call, and its texts are set in the chosen language before
        // the listeners are attached.
        final Dialog dialog = new ConfirmationDialogueBox(this);
        ((TextView) dialog.findViewById(R.id.dialog_title_tv)).setText(getStringForSelectedLanguage(R.string.save_changes));
        ((TextView) dialog.findViewById(R.id.confirmation_title)).setText(getStringForSelectedLanguage(R.string.save_changes_detail));
        ((Button) dialog.findViewById(R.id.yes_btn)).setText(getStringForSelectedLanguage(R.string.yes));
        ((Button) dialog.findViewById(R.id.no_btn)).setText(getStringForSelectedLanguage(R.string.no));

        ((Button) dialog.findViewById(R.id.yes_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Exactly six items must be selected. With six, the selection is stored through
                // Helper.updateEmployerDashboard and kept for the rebuilt dashboard. With five or
                // seven, only a toast is shown and the screen stays in edit mode, where back opens
                // this dialog again.
                if(mEditDashboardView.getSelection()!=null && mEditDashboardView.getSelection().size()==6) {
                    ArrayList<DashboardViewModel> selection = (ArrayList<DashboardViewModel>) mEditDashboardView.getSelection();
                    Helper.updateEmployerDashboard(selection,EmployerPageActivity.this);
                    // Set before animateEditDashboardOut, which reads it. It stays set for later
                    // calls to animateProfileOut until No is chosen.
                    mKeepDashboardSelection = true;
                    animateEditDashboardOut();
                }
                else
                {
                    Toast.makeText(EmployerPageActivity.this,getStringForSelectedLanguage(R.string.select_six_items),Toast.LENGTH_LONG).show();
                }
            }
        });
        ((Button) dialog.findViewById(R.id.no_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "No" skips updateEmployerDashboard, and the dashboard is rebuilt from
                // the saved selection, not from the edit view's unsaved one.
                dialog.dismiss();
                mKeepDashboardSelection = false;
                animateEditDashboardOut();
            }
        });

        // Display the dialog
        dialog.show();
    }

    /**
     * Translation animation for the client summary view.
     * Allows animation to slide in and out depending on whether the client
     * Dashboard edit button was clicked or the user pressed the back button cancelling editing
     *
     * @param reverse - whether we're animation the view in or out (false for out).
     * @return An animation that slides the contained view in or out from the right depending on reverse
     */
    private TranslateAnimation translateOwnerSummary(boolean reverse) {
        TranslateAnimation ownerTranslate;
        if (reverse) {
            // The slide-in starts mOwnerSummaryWidth pixels to the right and ends at 0, for
            // example from 1080 to 0 for a 1080-pixel card, over 600 ms, and the view becomes
            // visible as it starts.
            ownerTranslate = new TranslateAnimation(mOwnerSummaryWidth, 0, 0, 0);
            ownerTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
            ownerTranslate.setDuration(600);
            ownerTranslate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mOwnerSummaryView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // The width is saved here because this view is removed and replaced by a GONE one
            // before the slide-in. Starting from the current translationX, the card moves one
            // width further right, for example from 0 to 1080 over 400 ms.
            mOwnerSummaryWidth = mOwnerSummaryView.getWidth();
            ownerTranslate = new TranslateAnimation(mOwnerSummaryView.getTranslationX(), mOwnerSummaryView.getTranslationX() + mOwnerSummaryView.getWidth(), 0, 0);
            ownerTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
            ownerTranslate.setDuration(400);
            ownerTranslate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Changing the edit dashboard from GONE to INVISIBLE when the slide-out starts
                    // gives it its layout space while the cards are still moving; the dashboard
                    // animation's end makes it VISIBLE.
                    mEditDashboardView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A view animation does not move the view for good, so setting it GONE at the
                    // end keeps it from reappearing at its old place.
                    mOwnerSummaryView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return ownerTranslate;
    }

    /**
     * Translation animation for the client's dashboard view.
     * Allows animation to slide in and out depending on whether the client
     * dashboard edit button was clicked or the user pressed the back button cancelling editing
     *
     * @param reverse - whether we're animation the view in or out (false for out)
     * @return an animation that slides the contained view in or out from the left depending on reverse
     */
    private TranslateAnimation translateDashboard(boolean reverse)
    {
        TranslateAnimation dashboardTranslate;
        if (reverse) {
            // Mirrors the summary from the left: from -mOwnerDashboardWidth to 0, for example from
            // -1080 to 0, over 600 ms.
            dashboardTranslate = new TranslateAnimation(-mOwnerDashboardWidth, 0, 0, 0);
            dashboardTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
            dashboardTranslate.setDuration(600);
            dashboardTranslate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mOwnerDashboardView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The edit dashboard is hidden only once the dashboard has finished sliding
                    // back over it.
                    mEditDashboardView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            mOwnerDashboardWidth = mOwnerDashboardView.getWidth();
            // The dashboard leaves to the left, from translationX to minus translationX plus
            // width, for example from 0 to -1080 for a 1080-pixel card.
            dashboardTranslate = new TranslateAnimation(mOwnerDashboardView.getTranslationX(), -(mOwnerDashboardView.getTranslationX() + mOwnerDashboardView.getWidth()), 0, 0);
            dashboardTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
            dashboardTranslate.setDuration(400);
            dashboardTranslate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both old cards are hidden and removed from the container here, which is why
                    // animateEditDashboardOut must build new ones; the edit dashboard, made
                    // INVISIBLE when the summary started moving, becomes visible.
                    mOwnerDashboardView.setVisibility(View.GONE);
                    mCardContainer.removeView(mOwnerDashboardView);
                    mCardContainer.removeView(mOwnerSummaryView);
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
     * Constructs and inserts the dashboard for edit dashboard view.
     */
    private void createEditDashboard(ArrayList<DashboardViewModel> dashboardViewModel) {

        // Appends one DashboardViewModel per element of the JSON array returned by
        // Helper.getEmployerDashboard to the given list rather than replacing its contents. Every
        // caller passes a new empty list. DASHBOARD_ID is read as a long and cast to int, which
        // keeps only its low 32 bits.
        JSONArray arr = Helper.getEmployerDashboard(employerBE, this);

        // Iterate over each dashboard item and create a view model for it
        // Insert into the edit dashboard item list.
        for (int i = 0; i < arr.length(); i++) {
            final JSONObject obj = arr.getJSONObject(i);
            int id = (int)obj.getLong("DASHBOARD_ID");
            String title = obj.getString("DASHBOARD_TITLE");
            int count = obj.getInt("DASHBOARD_COUNT");
            String color = obj.getString("DASHBOARD_BG_COLOR");
            final DashboardViewModel item = new DashboardViewModel(id, title, count, color, null, obj.getBoolean("DASHBOARD_ENABLE"));
            item.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tiles with a count of zero ignore taps. Otherwise needToRefresh is set so
                    // the page reloads on return, and the tile's label, the employer from
                    // employerBE at click time and the view model are passed to
                    // DashboardEstablishmentActivity.
                    if(item.getCount()>0) {
                        needToRefresh=true;
                        Intent intent = new Intent(EmployerPageActivity.this, DashboardEstablishmentActivity.class);
                        intent.putExtra("INJURY_TITLE", item.getLabel());
                        intent.putExtra("EMPLOYER_OBJECT", employerBE.getEmployer());
                        intent.putExtra("ARG_DASHBOARD_VIEW_MODEL", item);
                        startActivity(intent);
                    }
                }
            });

            dashboardViewModel.add(item);
        }
    }

    /**
     * Inserts the establishment summary card view.
     * @param summaryViewModel - The view model contains the data required for the client card.
     */
    private void createOwnerSummary(SummaryViewModel summaryViewModel) {
        // finish() closes the screen directly without going through onBackPressed.
        summaryViewModel.setOnBackClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                }

        );

        // employerBE, its employer and the photo are dereferenced without checks, so this must
        // only run after a successful load, as both of its callers do.
        summaryViewModel.setSummaryImageUrl(employerBE.getEmployer().getPhoto().getContent());
        summaryViewModel.setSummaryPlaceHolderImageResource(R.drawable.user_avatar);
        summaryViewModel.setSummaryImageBorderColor(getResources().getColor(R.color.color_user_image_border));
        summaryViewModel.setSummaryTitle(employerBE.getEmployer().getName());
        // Prefixes the person code with "ID ", so a person code of 1234 gives the caption "ID
        // 1234".
        summaryViewModel.setSummaryCaption("ID " + employerBE.getEmployer().getPersonCode());
        summaryViewModel.setIsSettingsVisible(true);

        // Add dropdown to summary's context menu with view profile item
        MenuItem editProfile = new MenuItem(getStringForSelectedLanguage(R.string.view_profile),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Show the edit profile card while hiding the dashboard
                        animateProfileIn();
                        OptionsMenuManager.getInstance().hideContextMenu();
                    }
                });
        summaryViewModel.setMenuItems(Arrays.asList(editProfile));

        // Adds Establishments count panel
        SummaryViewModel.Gateways establishments = new SummaryViewModel.Gateways();
        establishments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps with a count of zero do nothing. Otherwise the employer is handed to
                // EstablishmentListActivity in ESTABLISHMENTS mode; the employees panel below
                // opens the same screen in EMPLOYEES mode.
                if(employerBE.getEmployer().getEstablishmentsCount()>0) {
                    needToRefresh=true;
                    Intent intent = new Intent(EmployerPageActivity.this, EstablishmentListActivity.class);
                    intent.putExtra("SCREEN_MODE", EstablishmentListActivity.ESTABLISHMENTS);
                    intent.putExtra("ARG_EMPLOYER", employerBE.getEmployer());
                    startActivity(intent);
                }
            }
        });
        establishments.setGatewayTitle(getStringForSelectedLanguage(R.string.establishment_reported_with_new_line));
        establishments.setIsImage(false);
        establishments.setGatewayCount(employerBE.getEmployer().getEstablishmentsCount());

        // Adds Employees count panel
        SummaryViewModel.Gateways employers = new SummaryViewModel.Gateways();
        employers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(employerBE.getEmployer().getEmployeesCount()>0) {
                    needToRefresh=true;
                    Intent intent = new Intent(EmployerPageActivity.this, EstablishmentListActivity.class);
                    intent.putExtra("SCREEN_MODE", EstablishmentListActivity.EMPLOYEES);
                    intent.putExtra("ARG_EMPLOYER", employerBE.getEmployer());
                    startActivity(intent);
                }

            }
        });
        employers.setGatewayTitle(getStringForSelectedLanguage(R.string.employees_reported_with_new_line));
        employers.setIsImage(false);
        employers.setGatewayCount(employerBE.getEmployer().getEmployeesCount());

        // Add panel for request injury button
        SummaryViewModel.Gateways request = new SummaryViewModel.Gateways();
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Only non-G2G users can open the service list from this panel; for G2G users
                    // a tap does nothing. The extra carries mCurrentUser, an inherited field, not
                    // employerBE.
                    if(!Helper.getUserType(EmployerPageActivity.this).equals("G2G")) {
                        needToRefresh = true;
                        Intent intent = new Intent(EmployerPageActivity.this, ServiceListActivity.class);
                        intent.putExtra("ARG_EMPLOYER", mCurrentUser);
                        startActivity(intent);
                    }
                }
        });
        request.setGatewayTitle(getStringForSelectedLanguage(R.string.report_injury_with_new_line));
        request.setIsImage(true);

        // The panel image matches the tap behaviour above: add_request where the tap opens the
        // service list, and cross for G2G users, for whom the tap does nothing.
        if(!Helper.getUserType(EmployerPageActivity.this).equals("G2G"))
        {
            request.setGatewayImageResource(R.drawable.add_request);

        }
        else {
            request.setGatewayImageResource(R.drawable.cross);

        }
        // add    employers,establishments, request based on language.
        if(mCurrentLanguage.equals(Languages.English.name())) {
            // The request panel stays in the middle while the two count panels swap sides, so
            // English shows establishments, request, employees and Arabic shows the mirror image.
            summaryViewModel.setGatewaysList(Arrays.asList(establishments,request, employers));
        }
        else if(mCurrentLanguage.equals(Languages.Arabic.name())) {
            summaryViewModel.setGatewaysList(Arrays.asList(employers,request ,establishments));
        }
    }



    private void animateCards() {

        // Hands the summary card with 700 and the dashboard card with 200 to
        // AnimationHelpers.animateScreenInit. Only loads started from onResume reach here, because
        // swipe refreshes skip this call.
        List<Animateable> animateables = Arrays.asList(
                new Animateable[]{
                        new Animateable(mOwnerSummaryView, 700),
                        new Animateable(mOwnerDashboardView, 200)
                });
        // Animate all cards
        AnimationHelpers.animateScreenInit(animateables);
    }

    /**
     * Gets the content view of this screen.
     * @return The layout view holding the screen's content.
     */
    @Override
    protected View getLayoutContentView() {
        // mContentView is set only in initializeControls, so this returns null before that has
        // run.
        return mContentView;
    }

    /**
     * Sets the title id in the string resource file.
     * @return The string id of the title for this screen.
     */
    @Override
    protected int getToolbarTitle() {
        return R.string.my_page_activity_title;
    }

    /**
     * Gets the XML layout resource for the screen.
     * @return The resource Id of the screen's layout
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_page;
    }



    /**
     * Shows the employer edit profile view and hides the employer's dashboard view.
     */
    private void animateProfileIn() {
        // Only visibility changes here, with no animation: the summary stays, the dashboard card
        // at index 1 is hidden and the profile card at index 3 shows in its place.
        mEditProfileCardView.setVisibility(View.VISIBLE);
        mOwnerDashboardView.setVisibility(View.GONE);
    }

    /**
     * Hides the user's profile and brings the user's dashboard back into view.
     */
    private void animateProfileOut() {
        // A new dashboard card is built from the saved selection, or from the full list if that is
        // empty, and replaces the hidden one at index 1 before the profile card is hidden.
        try {
            ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();
            if (mKeepDashboardSelection && mEditDashboardView.getSelection() != null && mEditDashboardView.getSelection().size() > 0)
            {
                dashboardViewModel = (ArrayList<DashboardViewModel>) mEditDashboardView.getSelection();
            }
            else
            {
                createEditDashboard(dashboardViewModel);
            }
            // Removing the old card first moves the edit dashboard down to index 1. Inserting the
            // new card at 1 pushes it back to 2, keeping the order summary, dashboard, edit
            // dashboard, profile.
            mCardContainer.removeView(mOwnerDashboardView);
            mOwnerDashboardView = new DashboardView(this, dashboardViewModel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dashboardItem.getMenuItems()!=null) {
                        OptionsMenuManager.getInstance().toggleContextMenuFromView(v, dashboardItem.getMenuItems());
                    }
                }
            });
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mOwnerDashboardView.getLayoutParams();
            params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.card_margin), 0, 0);
            mOwnerDashboardView.setLayoutParams(params);
            mCardContainer.addView(mOwnerDashboardView, 1);
        }
        catch(DashboardView.DashboardViewCountException countException)
        {
            countException.printStackTrace();
        }
        // Animate view out.
        mOwnerDashboardView.setVisibility(View.VISIBLE);
        mEditProfileCardView.setVisibility(View.GONE);
    }
    /**
     * Inflates an empty card view layout.
     * @return a LinearLayout that other views can be added into.
     */
    public LinearLayout constructCardView() {
        // Inflated with a null parent, so layout attributes on the card's root are not applied;
        // onDataReceived gives the card LinearLayout params with the card margin instead.
        LinearLayout card = (LinearLayout) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.card_view, null, false);
        return card;
    }

    /**
     * Listeners are attached as each card is built, so there is nothing to attach here.
     */
    @Override
    protected void attachListeners() {

    }

    /**
     * Used to populate a business entity into the screen depending on the type of an activity.
     * @param businessEntity Business entity to be populated.
     */
    @Override
    protected void populateScreen(BusinessEntity businessEntity) {

    }

    /**
     * Loads the data from the server into the model using the business service provider.
     * @param requestParams The parameters used to load the server.
     */
    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    /**
     * Populates the root object with back end data.
     */
    @Override
    protected void populateObject() {
    }

    /**
     * Pack the bundle containing the fragment to be
     * inserted to the container layout in the screen.
     * @return A mapping containing the view container resource Id in the root layout as the key, and the fragment layout as the value.
     */
    @Override
    protected HashMap<Integer,Fragment> getFragmentBundle() {
        // No fragments are placed on this screen, so no container mapping is returned.
        return null;
    }

    /**
     * Occurs when data to load using the business provider is started.
     * @param request The request passed to the service.
     */
    @Override
    public void onStart(BusinessRequest request) {

    }

    /**
     * Occurs when an error occurs with data load using either the web services or the business layer.
     * @param request The initial request used to load the request.
     * @param messageKey The error message key from the business service.
     */
    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {
        // Both loading indicators are stopped before the base class shows the error for
        // messageKey. refreshLayout and onResume later look for an error_layout view to remove
        // before reloading.
        Log.i("Employer Page Activity","Message Key: "+messageKey);
        mProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        super.showErrorView(messageKey);
    }

    /**
     * Occurs during data load, used to update the load progress.
     * @param request The request used to load data.
     * @param percentage The percentage of the loading progress, between 0 and 100%
     */
    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    /**
     * Occurs when result is successful from the server.
     * @param request The request used to load data.
     * @param result The result BUSINESS entity that is loaded from the server.
     */
    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        // Both indicators are stopped for every response. A null result, or one with entity
        // errors, builds no cards.
        mProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        if(result!=null) {
            // employerBE is replaced before the error check, so later click handlers read the new
            // entity even when its errors stop the cards from being rebuilt.
            employerBE = (EmployerBE) result;
            if( result.getEntityErrors().size() == 0) {
                // Save current user.
                String ownerJson = new Gson().toJson(employerBE.getEmployer(), Employer.class);
                // The employer is stored as JSON under the LOGGED_IN_USER preference each time a
                // load succeeds.
                Helper.addPreference("LOGGED_IN_USER", ownerJson, this);

                // Create summary cardView
                createSummaryCard();
                //Create edit dashboard cardView
                createEditDashboardCard();
                // Create dashboard cardView
                createDashboardCard();
                // Create edit profile cardView
                createEditProfileCard();

                // Some of the create methods append their cards to the container as they build
                // them, and createDashboardCard needs mEditDashboardView, so the edit dashboard is
                // built before it. The container is then cleared and refilled in a fixed order:
                // summary 0, dashboard 1, edit dashboard 2, profile 3.
                mCardContainer.removeAllViews();
                mCardContainer.addView(mOwnerSummaryView, 0);
                // One params object with a card_margin top margin is shared by the dashboard, edit
                // dashboard and profile cards, so all three get the same gap below the card above
                // them.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mOwnerDashboardView.getLayoutParams();
                params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.card_margin), 0, 0);
                mOwnerDashboardView.setLayoutParams(params);
                mEditDashboardView.setLayoutParams(params);
                mEditProfileCardView.setLayoutParams(params);
                mCardContainer.addView(mOwnerDashboardView, 1);
                mCardContainer.addView(mEditDashboardView, 2);
                mCardContainer.addView(mEditProfileCardView, 3);
                // Both start hidden; animateEditDashboardIn and animateProfileIn reveal them
                // later.
                mEditDashboardView.setVisibility(View.GONE);
                mEditProfileCardView.setVisibility(View.GONE);

                // Loads started from onResume animate the cards in, while swipe refreshes swap
                // them in place.
                if (!isRefresh) {
                    animateCards();
                }
            }
        }

    }
}
