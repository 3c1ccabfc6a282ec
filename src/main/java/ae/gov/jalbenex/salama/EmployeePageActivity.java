/*
 * Shows one employee's record as a stack of cards and lets the user rearrange the dashboard tiles.
 * A GET_EMPLOYEE request for the ID in the intent comes back through onDataReceived. That callback
 * builds the summary, dashboard, hidden edit-dashboard and hidden profile cards, then sends a
 * documents request whose reply fills the profile's attachments page. The fields employeeBE,
 * needToRefresh, isRefresh, mShowingEditDashboard and mKeepDashboardSelection carry state between
 * the callbacks, click handlers and slide animations. Entering edit mode slides the summary and
 * dashboard out and removes them; leaving it builds fresh copies and slides them back in at
 * indexes 0 and 1.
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
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.EmployeeBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Document;
import ae.gov.jalbenex.molservices.Entities.DataEntities.DocumentPage;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.constants.Lookups;
import ae.gov.jalbenex.salama.entities.Animateable;
import ae.gov.jalbenex.salama.entities.MenuItem;
import ae.gov.jalbenex.salama.helpers.AnimationHelpers;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.viewmodels.DashboardViewModel;
import ae.gov.jalbenex.salama.viewmodels.ProfileViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewModel;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;
import ae.gov.jalbenex.salama.widgets.DashboardView;
import ae.gov.jalbenex.salama.widgets.EditDashBoardView;
import ae.gov.jalbenex.salama.widgets.OptionsMenuManager;
import ae.gov.jalbenex.salama.widgets.ProfileView;
import ae.gov.jalbenex.salama.widgets.SummaryView;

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
import com.google.gson.Gson;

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
 * Acts as the BusinessClient for every request it starts. Each BusinessProvider is handed this
 * activity and reports back through onErrorOccurred and onDataReceived, where the request name set
 * before execute picks the branch that handles the result.
 */
public class EmployeePageActivity extends ToolbarActivity implements BusinessClient {

	public static final String EMPLOYEE_ID = "EMPLOYEE_ID";
	/**
	 * Used as request names, not as extras: both callbacks compare request.getName() against these
	 * two to tell the profile response from the documents response.
	 */
	public static final String EMPLOYEE_PROFILE = "EMPLOYEE_PROFILE";
	public static final String EMPLOYEE_DOCUMENTS = "EMPLOYEE_DOCUMENTS";
	public static final int NAVIGATION_DOCUMENT_ACTIVITY = 1;

	private static String viewTag = "Employee Page Activity";
	/**
	 * Filled from the EMPLOYEE_ID intent extra in initializeControls and sent as the employee
	 * parameter of every profile request, refreshes included.
	 */
	String employeeID = "";

	/**
	 * Replaced by the stored CURRENT_LANGUAGE preference in initializeControls, then compared
	 * against the Arabic and English names to pick the provider language, the profile row layout
	 * and the gateway order.
	 */
	String mCurrentLanguage = Languages.English.name();
	/**
	 * Assigned from each profile response before its entity errors are checked. The summary,
	 * profile rows, dashboard builder and documents request all read it afterwards, so they depend
	 * on a profile having arrived first.
	 */
	EmployeeBE employeeBE;
	DocumentsBE documentsBE;
	DashboardViewModel dashboardItem;
	MenuItem viewProfile;
	/**
	 * Reassigned for every request; the profile and documents requests each get a new
	 * BusinessProvider.
	 */
	private BusinessProvider dataManager;
    EditDashBoardView mEditDashboardView;
	DashboardView mOwnerDashboardView;
	SummaryView mOwnerSummaryView;
	ProfileView mOwnerProfileView;
	RelativeLayout mContentView;
	CircularProgressView mProgressView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * True when the current load came from the swipe gesture; onDataReceived then skips the card
	 * entrance animation.
	 */
	boolean isRefresh = false;
	/**
	 * True while the edit dashboard card is showing. It makes back open the save dialog, and
	 * onResume clears it when the screen reloads.
	 */
	boolean mShowingEditDashboard = false;
	/**
	 * True when leaving edit mode after a save, so the rebuilt dashboard uses the edit selection.
	 */
	boolean mKeepDashboardSelection = false;
	/**
	 * Captured when the cards slide out and reused as the starting offsets when fresh cards slide
	 * back in, because those new views are still GONE and unmeasured at that point.
	 */
	int mOwnerDashboardWidth = 0;
	int mOwnerSummaryWidth = 0;
	LinearLayout mRootLayout;
	LinearLayout mCardContainer;
	private BusinessRequest mDocumentsRequest;
	/**
	 * Attachment gateways built from the documents response. It is cleared on refresh and before
	 * each documents build, then filled by createDocuments and handed to the profile card.
	 */
	List<ProfileViewModel.Gateways> documentList;
	/**
	 * Decides whether onResume reloads everything. initializeControls sets it for the first load,
	 * and clicks that open another screen set it so that returning reloads. Pull-to-refresh and
	 * opening the document viewer clear it.
	 */
	boolean needToRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These base-class flags are assigned before super.onCreate, so they already hold false
		// while the base setup runs.
		drawPager = false;

		shouldInterceptTouch = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initializeControls() {
		super.initializeControls();

		isRefresh = false;
		// Arms the first onResume after creation to start the initial load; isRefresh false lets
		// that load play the entrance animation.
		needToRefresh =true;
		mSearchButton.setVisibility(View.GONE);
		mContentView = (RelativeLayout) findViewById(R.id.content_view);
		mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
		mCardContainer=(LinearLayout) findViewById(R.id.card_container);
		mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
		// Enabling CHANGING makes the container animate bounds changes of its children, not only
		// additions and removals, so the remaining cards move smoothly when one is shown, hidden
		// or resized.
		mCardContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		// In grayscale mode the spinner colours are passed through Helper.getGreyVersionForColor
		// as colour values rather than given as resource ids.
		if(isGrayscale) {
			mSwipeRefreshLayout.setColorSchemeColors(Helper.getGreyVersionForColor(getResources().getColor(R.color.color_primary)),Helper.getGreyVersionForColor(getResources().getColor(R.color.orange)));
		} else {
			mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary, R.color.orange);
		}

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshLayout();
			}
		});

		documentList = new ArrayList<>();
		mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", this);

		employeeID = getIntent().getStringExtra(EMPLOYEE_ID);
	}

	/**
	 * Runs on a pull-to-refresh. It marks the load as a refresh so no entrance animation plays,
	 * and clears needToRefresh so a following onResume does not start a second load. It also hides
	 * the central spinner, since the swipe indicator already shows progress, before reloading the
	 * profile.
	 */
	private void refreshLayout() {
		isRefresh = true;
		needToRefresh = false;
		mProgressView.setVisibility(View.GONE);
		// An error view here comes from an earlier failed load. It is taken out of mContentView
		// and mCardContainer is added back so the reloaded cards have somewhere to appear.
		RelativeLayout errorLayout = (RelativeLayout) mRootLayout.findViewById(R.id.error_layout);
		if (errorLayout != null) {
			mContentView.removeView(errorLayout);
			if (mCardContainer != null) {
				mContentView.addView(mCardContainer);
			}
		}
		// Emptied before the reload so gateways from the previous documents response are not
		// appended to again.
		documentList.clear();
		LoadEmployeeData();
	}

	/**
	 * Full reload path, used on the first show and when returning from a screen that set
	 * needToRefresh. It leaves edit mode, re-enables swipe, drops every card and shows the central
	 * spinner until the profile response rebuilds the cards.
	 */
	@Override
	protected void onResume() {
		super.onResume();

        // for refresh
        if(needToRefresh) {
            // isRefresh false lets the rebuilt cards play the entrance animation again after
            // returning from another screen.
            isRefresh = false;
            needToRefresh = false;
            mShowingEditDashboard = false;
            mSwipeRefreshLayout.setEnabled(true);
            mCardContainer.removeAllViews();

            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.startAnimation();
            LoadEmployeeData();
        }
	}

	/**
	 * Builds and runs the GET_EMPLOYEE request for employeeID. The answer arrives in
	 * onDataReceived under the EMPLOYEE_PROFILE name, and that branch builds the cards and then
	 * sends the documents request.
	 */
	private void LoadEmployeeData() {
		BusinessRequestParams pack = new BusinessRequestParams();
		pack.add(Values.ParametersKeys.EMPLOYEE_ID, employeeID, false);

		BusinessRequest request = new BusinessRequest(BusinessServices.GET_EMPLOYEE, pack);
		request.setAccessToken(Helper.getAccessToken(this));
		// For G2G users the employee ID also goes into the request param info; every other user
		// type sends an empty string there.
		if (Helper.getUserType(this).equals(Values.UserType.G2G.name())) {
			request.setxRequestParamInfo(Helper.constructRequestParamInfo(this, employeeID));
		} else {
			request.setxRequestParamInfo(Helper.constructRequestParamInfo(this, ""));
		}
		request.setName(EMPLOYEE_PROFILE);

		if (mCurrentLanguage.equals(Languages.Arabic.name())) {
			dataManager = new BusinessProvider(request, this, Languages.Arabic);
		} else if (mCurrentLanguage.equals(Languages.English.name())) {
			dataManager = new BusinessProvider(request, this, Languages.English);
		}
		dataManager.execute();
	}

	/**
	 * Asks for the employee's documents by person code and labour card number, read straight from
	 * employeeBE, so a profile must already be loaded. The EMPLOYEE_DOCUMENTS name keeps a failure
	 * of this request from replacing the screen with the error view.
	 */
	private void loadDocuments() {
		BusinessRequestParams requestDocuments = new BusinessRequestParams();
		requestDocuments.add(Values.ParametersKeys.PERSON_CODE, employeeBE.getEmployee().getPersonCode(), false);
		requestDocuments.add(Values.ParametersKeys.LABOUR_CARD_NO, employeeBE.getEmployee().getEmployeeLabourCardNumber(), true);

		mDocumentsRequest = new BusinessRequest(BusinessServices.LOAD_DOCUMENTS_EMPLOYEE, requestDocuments);
		mDocumentsRequest.setxRequestParamInfo(Helper.constructRequestParamInfo(this));
		mDocumentsRequest.setAccessToken(Helper.getPreferenceByKey("ACCESS_TOKEN", this));
		mDocumentsRequest.setName(EMPLOYEE_DOCUMENTS);

		if (mCurrentLanguage.equals(Languages.Arabic.name())) {
			dataManager = new BusinessProvider(mDocumentsRequest, this, Languages.Arabic);
		} else if (mCurrentLanguage.equals(Languages.English.name())) {
			dataManager = new BusinessProvider(mDocumentsRequest, this, Languages.English);
		}
		dataManager.execute();
	}

	/**
	 * Builds the summary card from the current employeeBE but does not add it to the container;
	 * onDataReceived inserts it at index 0 after clearing the container.
	 */
	private void createSummaryCard() {
		SummaryViewModel ownerSummary = new SummaryViewModel();
		createOwnerSummary(ownerSummary);
		mOwnerSummaryView = new SummaryView(this, ownerSummary);
	}

	/**
	 * Builds the visible dashboard card. It reads mEditDashboardView's selection, so
	 * createEditDashboardCard must run first. A non-empty selection is used as it is; otherwise
	 * the tiles come from createDashboard.
	 */
	private void createDashboardCard() {
		try {
			ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();
			if (mEditDashboardView.getSelection() != null && mEditDashboardView.getSelection().size() > 0) {
				dashboardViewModel = (ArrayList<DashboardViewModel>) mEditDashboardView.getSelection();
			} else {
				createDashboard(dashboardViewModel);
			}

			// The dashboard's options menu has one entry, which slides the summary and dashboard
			// away to reveal the edit card and closes the menu.
			MenuItem editProfile = new MenuItem(getStringForSelectedLanguage(R.string.edit_dashboard), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					animateEditDashboardIn();
					OptionsMenuManager.getInstance().hideContextMenu();
				}
			});

			dashboardItem = new DashboardViewModel();
			dashboardItem.setMenuItems(Arrays.asList(editProfile));

			// The header listener toggles the shared context menu, anchored at the tapped view,
			// using dashboardItem's entries.
			mOwnerDashboardView = new DashboardView(this, dashboardViewModel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dashboardItem.getMenuItems() != null)
						OptionsMenuManager.getInstance().toggleContextMenuFromView(v, dashboardItem.getMenuItems());
				}
			});

			// This add is short-lived: onDataReceived clears the container right after the
			// builders run and re-adds the views in a fixed order.
			mCardContainer.addView(mOwnerDashboardView);
		} catch(DashboardView.DashboardViewCountException e) {
			// If the view constructor throws DashboardViewCountException, the error is only
			// logged; mOwnerDashboardView keeps its previous value and no card is added.
			e.printStackTrace();
		}
	}

	/**
	 * Builds the edit card from the stored dashboard tiles, never from an earlier selection. Its
	 * save button opens the same confirmation dialog that back opens in edit mode.
	 */
	private void createEditDashboardCard() {
		try {
			ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();
			createDashboard(dashboardViewModel);

			mEditDashboardView = new EditDashBoardView(this, dashboardViewModel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSaveDashboardDialogBox();
				}
			});

			mCardContainer.addView(mEditDashboardView);
		} catch(DashboardView.DashboardViewCountException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the details card that animateProfileIn shows. If anything throws, mOwnerProfileView
	 * keeps its previous value and no card is added.
	 */
	private void createEditProfileCard() {
		try {
			ProfileViewModel profileViewModel = new ProfileViewModel();
			createEmployeeProfile(profileViewModel);
			mOwnerProfileView = new ProfileView(this, profileViewModel);
			mCardContainer.addView(mOwnerProfileView);
		} catch(Exception e) {

		}
	}

	/**
	 * Produces two pages: a details page whose row layout depends on the UI language, and an
	 * attachments page with an empty gateway list that createDocuments fills later. Each field is
	 * first turned into display text, falling back to not_available when the employee is missing,
	 * a string is null or blank, or a date is zero.
	 */
	private void createEmployeeProfile(ProfileViewModel profileViewModel) {

		List<ProfileViewModel.ProfilePage> profilePages = new ArrayList<>();
		ProfileViewModel.ProfilePage profilePage = new ProfileViewModel.ProfilePage();
		profilePage.setPageTitle(getStringForSelectedLanguage(R.string.profile));

		List<ProfileViewModel.FormEntity> formEntities = new ArrayList<>();
		String personCode = "";
		String labourCardNumStr = "";
		String empCardExpiry = "";
		String prof = "";
		String nationalityStr = "";
		String passpStr = "";
		String issuedStr = "";
		String expiryStr = "";
		String estName = "";

		// Each text field follows the same rule: null or whitespace-only gives not_available,
		// otherwise the raw value is shown untrimmed. For example "  " shows not_available, while
		// " A1 " is shown as " A1 ".
		String personCodeLabel = getStringForSelectedLanguage(R.string.not_available);
		if (employeeBE != null && employeeBE.getEmployee() != null)
		{
			personCode = employeeBE.getEmployee().getPersonCode();
			if (personCode == null) {
				personCodeLabel = getStringForSelectedLanguage(R.string.not_available);
			} else if (personCode.trim().equals("")) {
				personCodeLabel = getStringForSelectedLanguage(R.string.not_available);
			} else {
				personCodeLabel = personCode;
			}
		}

		String labourCardLabel = getStringForSelectedLanguage(R.string.not_available);
		if (employeeBE != null && employeeBE.getEmployee() != null)
		{
			labourCardNumStr = employeeBE.getEmployee().getEmployeeLabourCardNumber();
			if (labourCardNumStr == null) {
				labourCardLabel = getStringForSelectedLanguage(R.string.not_available);
			} else if (labourCardNumStr.trim().equals("")) {
				labourCardLabel = getStringForSelectedLanguage(R.string.not_available);
			} else {
				labourCardLabel = labourCardNumStr;
			}
		}

		String expiryLabourCardLabel = getStringForSelectedLanguage(R.string.not_available);
		if (employeeBE != null && employeeBE.getEmployee() != null)
		{
			// Dates arrive as seconds and are multiplied by 1000L into Date milliseconds with long
			// arithmetic, so a value of 60 becomes 60000 ms before formatting. Zero means no date
			// and shows not_available.
			if(employeeBE.getEmployee().getEmployeeCardExpire() == 0) {
				expiryLabourCardLabel = getStringForSelectedLanguage(R.string.not_available);
			} else {
				empCardExpiry = Helper.getParsedDate(new Date(employeeBE.getEmployee().getEmployeeCardExpire() * 1000L));
				expiryLabourCardLabel = empCardExpiry;
			}
		}

		String professionLabel = getStringForSelectedLanguage(R.string.not_available);
		if (employeeBE != null && employeeBE.getEmployee() != null)
		{
			prof = employeeBE.getEmployee().getProfession();
			if (prof == null) {
				professionLabel = getStringForSelectedLanguage(R.string.not_available);
			} else if (prof.trim().equals("")) {
				professionLabel = getStringForSelectedLanguage(R.string.not_available);
			} else {
				professionLabel = prof;
			}
		}

		String nationalityLabel = getStringForSelectedLanguage(R.string.not_available);
		if (employeeBE != null && employeeBE.getEmployee() != null)
		{
			nationalityStr = employeeBE.getEmployee().getNationality();
			if (nationalityStr == null) {
				nationalityLabel = getStringForSelectedLanguage(R.string.not_available);
			} else if (nationalityStr.trim().equals("")) {
				nationalityLabel = getStringForSelectedLanguage(R.string.not_available);
			} else {
				nationalityLabel = nationalityStr;
			}
		}

		String passportLabel = getStringForSelectedLanguage(R.string.not_available);
		if (employeeBE != null && employeeBE.getEmployee() != null)
		{
			passpStr = employeeBE.getEmployee().getPassportNo();
			if (passpStr == null) {
				passportLabel = getStringForSelectedLanguage(R.string.not_available);
			} else if (passpStr.trim().equals("")) {
				passportLabel = getStringForSelectedLanguage(R.string.not_available);
			} else {
				passportLabel = passpStr;
			}
		}

		String issuedLabel = getStringForSelectedLanguage(R.string.not_available);
		if (employeeBE != null && employeeBE.getEmployee() != null)
		{
			if(employeeBE.getEmployee().getPassportIssueDate() == 0) {
				issuedLabel = getStringForSelectedLanguage(R.string.not_available);
			} else {
				issuedStr = Helper.getParsedDate(new Date(employeeBE.getEmployee().getPassportIssueDate() * 1000L));
				issuedLabel = issuedStr;
			}
		}

		String expiryLabel = getStringForSelectedLanguage(R.string.not_available);
		if (employeeBE != null && employeeBE.getEmployee() != null)
		{
			if(employeeBE.getEmployee().getPassportExpiryDate() == 0) {
				expiryLabel = getStringForSelectedLanguage(R.string.not_available);
			} else {
				expiryStr = Helper.getParsedDate(new Date(employeeBE.getEmployee().getPassportExpiryDate() * 1000L));
				expiryLabel = expiryStr;
			}
		}

		// The establishment itself is null-checked before its name is read; a missing
		// establishment leaves not_available.
		String labourCardL = getStringForSelectedLanguage(R.string.not_available);
		if (employeeBE != null && employeeBE.getEmployee() != null && employeeBE.getEmployee().getEstablishment() != null)
		{
			estName = employeeBE.getEmployee().getEstablishment().getName();
			if (estName == null) {
				labourCardL = getStringForSelectedLanguage(R.string.not_available);
			} else if (estName.trim().equals("")) {
				labourCardL = getStringForSelectedLanguage(R.string.not_available);
			} else {
				labourCardL = estName;
			}
		}

		// Arabic rows swap the slots. The data text goes in the label slot coloured value_grey,
		// and the caption goes in the value slot coloured label_grey, both right-aligned. With
		// weights 6 and 4 the data still gets 6 of 10 parts, the same share it gets in the English
		// branch, where labels take 4 and values 6.
		if (mCurrentLanguage.equals(Languages.Arabic.name()))
		{
			float labelWeight = 6f;
			float valueWeight = 4f;

			ProfileViewModel.FormEntity pCode = new ProfileViewModel.FormEntity();
			pCode.setLabel(personCodeLabel);
			pCode.setLabelWeight(labelWeight);
			pCode.setLabelColor(this.getResources().getColor(R.color.value_grey));
			pCode.setLabelGravity(Gravity.RIGHT);
			pCode.setValue(getStringForSelectedLanguage(R.string.personal_code_label));
			pCode.setValueWeight(valueWeight);
			pCode.setValueColor(this.getResources().getColor(R.color.label_grey));
			pCode.setValueGravity(Gravity.RIGHT);
			formEntities.add(pCode);

			ProfileViewModel.FormEntity labourCard = new ProfileViewModel.FormEntity();
			labourCard.setLabel(labourCardLabel);
			labourCard.setLabelWeight(labelWeight);
			labourCard.setLabelColor(this.getResources().getColor(R.color.value_grey));
			labourCard.setLabelGravity(Gravity.RIGHT);
			labourCard.setValue(getStringForSelectedLanguage(R.string.labour_card_label));
			labourCard.setValueWeight(valueWeight);
			labourCard.setValueColor(this.getResources().getColor(R.color.label_grey));
			labourCard.setValueGravity(Gravity.RIGHT);
			formEntities.add(labourCard);

			ProfileViewModel.FormEntity expiryLC = new ProfileViewModel.FormEntity();
			expiryLC.setLabel(expiryLabourCardLabel);
			expiryLC.setLabelWeight(labelWeight);
			expiryLC.setLabelColor(this.getResources().getColor(R.color.value_grey));
			expiryLC.setLabelGravity(Gravity.RIGHT);
			// Both expiry rows in this branch use expiry_date_label_ar, while the English branch
			// uses expiry_label for both.
			expiryLC.setValue(getStringForSelectedLanguage(R.string.expiry_date_label_ar));
			expiryLC.setValueWeight(valueWeight);
			expiryLC.setValueColor(this.getResources().getColor(R.color.label_grey));
			expiryLC.setValueGravity(Gravity.RIGHT);
			formEntities.add(expiryLC);

			ProfileViewModel.FormEntity profession = new ProfileViewModel.FormEntity();
			profession.setLabel(professionLabel);
			profession.setLabelWeight(labelWeight);
			profession.setLabelColor(this.getResources().getColor(R.color.value_grey));
			profession.setLabelGravity(Gravity.RIGHT);
			profession.setValue(getStringForSelectedLanguage(R.string.profession_label));
			profession.setValueWeight(valueWeight);
			profession.setValueColor(this.getResources().getColor(R.color.label_grey));
			profession.setValueGravity(Gravity.RIGHT);
			formEntities.add(profession);

			ProfileViewModel.FormEntity nationality = new ProfileViewModel.FormEntity();
			nationality.setLabel(nationalityLabel);
			nationality.setLabelWeight(labelWeight);
			nationality.setLabelColor(this.getResources().getColor(R.color.value_grey));
			nationality.setLabelGravity(Gravity.RIGHT);
			nationality.setValue(getStringForSelectedLanguage(R.string.nationality_label));
			nationality.setValueWeight(valueWeight);
			nationality.setValueColor(this.getResources().getColor(R.color.label_grey));
			nationality.setValueGravity(Gravity.RIGHT);
			formEntities.add(nationality);

			ProfileViewModel.FormEntity passport = new ProfileViewModel.FormEntity();
			passport.setLabel(passportLabel);
			passport.setLabelWeight(labelWeight);
			passport.setLabelColor(this.getResources().getColor(R.color.value_grey));
			passport.setLabelGravity(Gravity.RIGHT);
			passport.setValue(getStringForSelectedLanguage(R.string.passport_label));
			passport.setValueWeight(valueWeight);
			passport.setValueColor(this.getResources().getColor(R.color.label_grey));
			passport.setValueGravity(Gravity.RIGHT);
			formEntities.add(passport);

			ProfileViewModel.FormEntity issued = new ProfileViewModel.FormEntity();
			issued.setLabel(issuedLabel);
			issued.setLabelWeight(labelWeight);
			issued.setLabelColor(this.getResources().getColor(R.color.value_grey));
			issued.setLabelGravity(Gravity.RIGHT);
			issued.setValue(getStringForSelectedLanguage(R.string.issued_label));
			issued.setValueWeight(valueWeight);
			issued.setValueColor(this.getResources().getColor(R.color.label_grey));
			issued.setValueGravity(Gravity.RIGHT);
			formEntities.add(issued);

			ProfileViewModel.FormEntity expiry = new ProfileViewModel.FormEntity();
			expiry.setLabel(expiryLabel);
			expiry.setLabelWeight(labelWeight);
			expiry.setLabelColor(this.getResources().getColor(R.color.value_grey));
			expiry.setLabelGravity(Gravity.RIGHT);
			expiry.setValue(getStringForSelectedLanguage(R.string.expiry_date_label_ar));
			expiry.setValueWeight(valueWeight);
			expiry.setValueColor(this.getResources().getColor(R.color.label_grey));
			expiry.setValueGravity(Gravity.RIGHT);
			formEntities.add(expiry);

			ProfileViewModel.FormEntity est = new ProfileViewModel.FormEntity();
			est.setLabel(labourCardL);
			est.setLabelWeight(labelWeight);
			// The establishment row is the one row coloured value_red and given a click listener.
			est.setLabelColor(this.getResources().getColor(R.color.value_red));
			est.setLabelGravity(Gravity.RIGHT);
			est.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Navigation happens only for G2G and Employer users and only when an
					// establishment is present. It sets needToRefresh so this page reloads on
					// return, and passes both the establishment code and the whole establishment
					// object.
					if((Helper.getUserType(EmployeePageActivity.this).equals(Values.UserType.G2G.name())  || Helper.getUserType(EmployeePageActivity.this).equals(Values.UserType.Employer.name())) && employeeBE != null
							&& employeeBE.getEmployee() != null && employeeBE.getEmployee().getEstablishment() != null) {
						needToRefresh = true;
						Intent intent = new Intent(EmployeePageActivity.this, EstablishmentActivity.class);
						intent.putExtra("ESTABLISHMENT_ID", employeeBE.getEmployee().getEstablishment().getEstablishmentCode());
						intent.putExtra("ESTABLISHMENT_OBJECT", employeeBE.getEmployee().getEstablishment());
						startActivity(intent);
						// Passing 0 for both animations switches screens with no window
						// transition.
						overridePendingTransition(0, 0);
					}
				}
			});
			est.setValue(getStringForSelectedLanguage(R.string.establishment_label));
			est.setValueWeight(valueWeight);
			est.setValueColor(this.getResources().getColor(R.color.label_grey));
			est.setValueGravity(Gravity.RIGHT);
			formEntities.add(est);

			profilePage.setFormEntityList(formEntities);
			profilePages.add(profilePage);
		}
		else if (mCurrentLanguage.equals(Languages.English.name()))
		{
			// English rows keep the caption in the label slot and the data in the value slot, with
			// default gravity.
			float labelWeight = 4f;
			float valueWeight = 6f;

			ProfileViewModel.FormEntity pCode = new ProfileViewModel.FormEntity();
			pCode.setLabel(getStringForSelectedLanguage(R.string.personal_code_label));
			pCode.setLabelWeight(labelWeight);
			pCode.setLabelColor(this.getResources().getColor(R.color.label_grey));
			pCode.setValue(personCodeLabel);
			pCode.setValueWeight(valueWeight);
			pCode.setValueColor(this.getResources().getColor(R.color.value_grey));
			formEntities.add(pCode);

			ProfileViewModel.FormEntity labourCard = new ProfileViewModel.FormEntity();
			labourCard.setLabel(getStringForSelectedLanguage(R.string.labour_card_label));
			labourCard.setLabelWeight(labelWeight);
			labourCard.setLabelColor(this.getResources().getColor(R.color.label_grey));
			labourCard.setValue(labourCardLabel);
			labourCard.setValueWeight(valueWeight);
			labourCard.setValueColor(this.getResources().getColor(R.color.value_grey));
			formEntities.add(labourCard);

			ProfileViewModel.FormEntity expiryLC = new ProfileViewModel.FormEntity();
			expiryLC.setLabel(getStringForSelectedLanguage(R.string.expiry_label));
			expiryLC.setLabelWeight(labelWeight);
			expiryLC.setLabelColor(this.getResources().getColor(R.color.label_grey));
			expiryLC.setValue(expiryLabourCardLabel);
			expiryLC.setValueWeight(valueWeight);
			expiryLC.setValueColor(this.getResources().getColor(R.color.value_grey));
			formEntities.add(expiryLC);

			ProfileViewModel.FormEntity profession = new ProfileViewModel.FormEntity();
			profession.setLabel(getStringForSelectedLanguage(R.string.profession_label));
			profession.setLabelWeight(labelWeight);
			profession.setLabelColor(this.getResources().getColor(R.color.label_grey));
			profession.setValue(professionLabel);
			profession.setValueWeight(valueWeight);
			profession.setValueColor(this.getResources().getColor(R.color.value_grey));
			formEntities.add(profession);

			ProfileViewModel.FormEntity nationality = new ProfileViewModel.FormEntity();
			nationality.setLabel(getStringForSelectedLanguage(R.string.nationality_label));
			nationality.setLabelWeight(labelWeight);
			nationality.setLabelColor(this.getResources().getColor(R.color.label_grey));
			nationality.setValue(nationalityLabel);
			nationality.setValueWeight(valueWeight);
			nationality.setValueColor(this.getResources().getColor(R.color.value_grey));
			formEntities.add(nationality);

			ProfileViewModel.FormEntity passport = new ProfileViewModel.FormEntity();
			passport.setLabel(getStringForSelectedLanguage(R.string.passport_label));
			passport.setLabelWeight(labelWeight);
			passport.setLabelColor(this.getResources().getColor(R.color.label_grey));
			passport.setValue(passportLabel);
			passport.setValueWeight(valueWeight);
			passport.setValueColor(this.getResources().getColor(R.color.value_grey));
			formEntities.add(passport);

			ProfileViewModel.FormEntity issued = new ProfileViewModel.FormEntity();
			issued.setLabel(getStringForSelectedLanguage(R.string.issued_label));
			issued.setLabelWeight(labelWeight);
			issued.setLabelColor(this.getResources().getColor(R.color.label_grey));
			issued.setValue(issuedLabel);
			issued.setValueWeight(valueWeight);
			issued.setValueColor(this.getResources().getColor(R.color.value_grey));
			formEntities.add(issued);

			ProfileViewModel.FormEntity expiry = new ProfileViewModel.FormEntity();
			expiry.setLabel(getStringForSelectedLanguage(R.string.expiry_label));
			expiry.setLabelWeight(labelWeight);
			expiry.setLabelColor(this.getResources().getColor(R.color.label_grey));
			expiry.setValue(expiryLabel);
			expiry.setValueWeight(valueWeight);
			expiry.setValueColor(this.getResources().getColor(R.color.value_grey));
			formEntities.add(expiry);

			ProfileViewModel.FormEntity est = new ProfileViewModel.FormEntity();
			est.setLabel(getStringForSelectedLanguage(R.string.establishment_label));
			est.setLabelWeight(labelWeight);
			est.setLabelColor(this.getResources().getColor(R.color.label_grey));
			est.setValue(labourCardL);
			est.setValueWeight(valueWeight);
			est.setValueColor(this.getResources().getColor(R.color.value_red));
			// Same navigation rule as the establishment row in the Arabic branch; each branch
			// builds its own row and listener.
			est.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if((Helper.getUserType(EmployeePageActivity.this).equals(Values.UserType.G2G.name())  || Helper.getUserType(EmployeePageActivity.this).equals(Values.UserType.Employer.name())) && employeeBE != null
							&& employeeBE.getEmployee() != null && employeeBE.getEmployee().getEstablishment() != null) {
						needToRefresh = true;

						Intent intent = new Intent(EmployeePageActivity.this, EstablishmentActivity.class);
						intent.putExtra("ESTABLISHMENT_ID", employeeBE.getEmployee().getEstablishment().getEstablishmentCode());
						intent.putExtra("ESTABLISHMENT_OBJECT", employeeBE.getEmployee().getEstablishment());
						startActivity(intent);
                        overridePendingTransition(0,0);
					}
				}
			});
			formEntities.add(est);

			profilePage.setFormEntityList(formEntities);
			profilePages.add(profilePage);
		}


		ProfileViewModel.ProfilePage attachments = new ProfileViewModel.ProfilePage();
		attachments.setPageTitle(getStringForSelectedLanguage(R.string.attachments));

		ProfileViewModel.Gateways labourCardGateway = new ProfileViewModel.Gateways();
		labourCardGateway.setGatewayImageResource(R.drawable.labourcard_placeholder);
		labourCardGateway.setGatewayTitle("Labour Card");
		labourCardGateway.setGatewayTitleColor(this.getResources().getColor(R.color.label_grey));
		labourCardGateway.setGatewayWeight(3.33f);

		ProfileViewModel.Gateways contractGateway = new ProfileViewModel.Gateways();
		contractGateway.setGatewayImageResource(R.drawable.contract_placeholder);
		contractGateway.setGatewayTitle("Contract");
		contractGateway.setGatewayTitleColor(this.getResources().getColor(R.color.label_grey));
		contractGateway.setGatewayWeight(3.33f);

		ProfileViewModel.Gateways passportGateway = new ProfileViewModel.Gateways();
		passportGateway.setGatewayImageResource(R.drawable.passport_placeholder);
		passportGateway.setGatewayTitle("Passport");
		passportGateway.setGatewayTitleColor(this.getResources().getColor(R.color.label_grey));
		passportGateway.setGatewayWeight(3.33f);

		ProfileViewModel.Gateways visaGateway = new ProfileViewModel.Gateways();
		visaGateway.setGatewayImageResource(R.drawable.passport_placeholder);
		visaGateway.setGatewayTitle("Visa");
		visaGateway.setGatewayTitleColor(this.getResources().getColor(R.color.label_grey));
		visaGateway.setGatewayWeight(3.33f);

		ProfileViewModel.Gateways certificateGateway = new ProfileViewModel.Gateways();
		certificateGateway.setGatewayImageResource(R.drawable.passport_placeholder);
		certificateGateway.setGatewayTitle("Certificate");
		certificateGateway.setGatewayTitleColor(this.getResources().getColor(R.color.label_grey));
		certificateGateway.setGatewayWeight(3.33f);

		ProfileViewModel.Gateways otherGateway = new ProfileViewModel.Gateways();
		otherGateway.setGatewayImageResource(R.drawable.passport_placeholder);
		otherGateway.setGatewayTitle("Other");
		otherGateway.setGatewayTitleColor(this.getResources().getColor(R.color.label_grey));
		otherGateway.setGatewayWeight(3.33f);

		List<ProfileViewModel.Gateways> gatewaysList = new ArrayList<>();

		// The attachments page starts with an empty gateway list and is flagged as delayed.
		// createDocuments later hands a filled attachments page to recreatePages.
		attachments.setIsDelayed(true);
		attachments.setGatewaysList(gatewaysList);
		profilePages.add(attachments);

		profileViewModel.setProfilePages(profilePages);
	}

	/**
	 * Enters edit mode. Swipe refresh is disabled so a pull cannot reload mid-edit, then the
	 * summary slides right and the dashboard slides left. The dashboard slide's end listener
	 * removes both views and reveals the edit card.
	 */
	private void animateEditDashboardIn() {
		mShowingEditDashboard = true;
		mSwipeRefreshLayout.setEnabled(false);
		mOwnerSummaryView.startAnimation(translateOwnerSummary(false));
		mOwnerDashboardView.startAnimation(translateDashboard(false));

	}

	/**
	 * Leaves edit mode by building a new summary and dashboard, inserting them GONE at indexes 0
	 * and 1 above the edit card, and sliding them back in. The reverse dashboard slide hides the
	 * edit card when it ends.
	 */
	private void animateEditDashboardOut() {
		mShowingEditDashboard = false;
		mSwipeRefreshLayout.setEnabled(true);
		SummaryViewModel ownerSummary = new SummaryViewModel();
		createOwnerSummary(ownerSummary);
		mOwnerSummaryView = new SummaryView(this, ownerSummary);
		// New views start GONE and become VISIBLE in their slide's onAnimationStart, so they are
		// not drawn at rest before the slide begins.
		mOwnerSummaryView.setVisibility(View.GONE);
		mCardContainer.addView(mOwnerSummaryView, 0);

		try {
			ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();
			// A null or empty selection falls back to createDashboard even after a save.
			if (mKeepDashboardSelection && mEditDashboardView.getSelection() != null && mEditDashboardView.getSelection().size() > 0) {
				dashboardViewModel = (ArrayList<DashboardViewModel>) mEditDashboardView.getSelection();
			} else {
				createDashboard(dashboardViewModel);
			}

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
					if (dashboardItem.getMenuItems() != null)
						OptionsMenuManager.getInstance().toggleContextMenuFromView(v, dashboardItem.getMenuItems());
				}
			});

			// Gives the new dashboard the card_margin top gap, matching the params that
			// onDataReceived applies to the cards.
			mOwnerDashboardView.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mOwnerDashboardView.getLayoutParams();
			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.card_margin), 0, 0);
			mOwnerDashboardView.setLayoutParams(params);
			mCardContainer.addView(mOwnerDashboardView, 1);

		} catch(DashboardView.DashboardViewCountException e) {
			e.printStackTrace();
		}

		// Both reverse slides start from the widths recorded on the way out, so they assume
		// animateEditDashboardIn ran before this.
		mOwnerSummaryView.startAnimation(translateOwnerSummary(true));
		mOwnerDashboardView.startAnimation(translateDashboard(true));
	}

	@Override
	public void onBackPressed() {

		// In edit mode back does not leave the screen; it opens the save dialog instead.
		if(mShowingEditDashboard) {
			showSaveDashboardDialogBox();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onStart(BusinessRequest request) {}

	/**
	 * Stops both progress indicators for any failed request. A failed documents request stays
	 * silent so the cards already built remain; any other failure calls showErrorView with the
	 * message key.
	 */
	@Override
	public void onErrorOccurred(BusinessRequest request, String messageKey) {
		mProgressView.setVisibility(View.GONE);
		mSwipeRefreshLayout.setRefreshing(false);
		if (!request.getName().equals(EMPLOYEE_DOCUMENTS)) {
			showErrorView(messageKey);
		}
	}

	@Override
	public void onProgressUpdate(BusinessRequest request, int percentage) {

	}

	/**
	 * Dispatches on the request name. A null result only stops the progress indicators and changes
	 * nothing else.
	 */
	@Override
	public void onDataReceived(BusinessRequest request, BusinessEntity result) {
        mProgressView.setVisibility(View.GONE);
	    mSwipeRefreshLayout.setRefreshing(false);
		if(result != null) {
			if (request.getName().equals(EMPLOYEE_DOCUMENTS)) {
				documentsBE = (DocumentsBE) result;
                // A documents reply with entity errors is ignored, leaving the attachments page as
                // it was.
                if (documentsBE.getEntityErrors().size() == 0) {
					documentList.clear();
                    createDocuments();
                }
			} else if (request.getName().equals(EMPLOYEE_PROFILE)) {
				// createDocuments writes into mOwnerProfileView, which is built further down and
				// only when the profile came back without errors, so the documents response has to
				// arrive after these cards exist. The documents request goes out only after these
				// cards are built, so it is not sent for a profile that returned entity errors.
				employeeBE = (EmployeeBE) result;
				if (result.getEntityErrors().size() == 0) {

					// update the logged in employee with latest details.
					if(Helper.getUserType(this).equals(Values.UserType.Employee.name()) && Helper.getUserPersonCode(this).equals(employeeBE.getEmployee().getPersonCode())) {
						// Runs only when the viewer is an Employee user whose stored person code
						// equals this employee's; the fresh record then replaces the
						// LOGGED_IN_USER preference as JSON.
						String employeeJson = new Gson().toJson(employeeBE.getEmployee(), Employee.class);
						Helper.addPreference("LOGGED_IN_USER", employeeJson, this);
					}

					// Build order matters: createEditDashboardCard sets mEditDashboardView before
					// createDashboardCard reads its selection. The builders' own container adds
					// are then discarded, and the cards are re-added at fixed indexes: 0 summary,
					// 1 dashboard, 2 edit card, 3 profile. The slide animations and
					// animateProfileOut rely on that order.
					createSummaryCard();
					createEditDashboardCard();
					createDashboardCard();
					createEditProfileCard();
					mCardContainer.removeAllViews();
					mCardContainer.addView(mOwnerSummaryView, 0);
					// One params object is shared by the dashboard, edit and profile cards, so
					// each gets the same card_margin top gap.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mOwnerDashboardView.getLayoutParams();
					params.setMargins(0, this.getResources().getDimensionPixelSize(R.dimen.card_margin), 0, 0);
					mOwnerDashboardView.setLayoutParams(params);
					mEditDashboardView.setLayoutParams(params);
					mOwnerProfileView.setLayoutParams(params);
					mCardContainer.addView(mOwnerDashboardView, 1);
					mCardContainer.addView(mEditDashboardView, 2);
					mCardContainer.addView(mOwnerProfileView, 3);
					// Only the summary and dashboard start visible; the edit and profile cards are
					// revealed by their own menu actions.
					mEditDashboardView.setVisibility(View.GONE);
					mOwnerProfileView.setVisibility(View.GONE);

					// the animation should be played only once
					if (!isRefresh) {
						animateCards();
					}
					loadDocuments();
				}
			}
		}
	}

	/**
	 * Confirms leaving edit mode. Yes saves only when exactly six tiles are selected: it stores
	 * them with Helper.updateEmployeeDashboard, keeps the selection for the rebuilt dashboard and
	 * slides the cards back. With any other count a toast asks for six and edit mode stays on,
	 * although the dialog has already been dismissed.
	 */
	private void showSaveDashboardDialogBox() {
		final Dialog dialog = new ConfirmationDialogueBox(this);
		((TextView) dialog.findViewById(R.id.dialog_title_tv)).setText(getStringForSelectedLanguage(R.string.save_changes));
		((TextView) dialog.findViewById(R.id.confirmation_title)).setText(getStringForSelectedLanguage(R.string.save_changes_detail));
		((Button) dialog.findViewById(R.id.yes_btn)).setText(getStringForSelectedLanguage(R.string.yes));
		((Button) dialog.findViewById(R.id.no_btn)).setText(getStringForSelectedLanguage(R.string.no));
		((Button) dialog.findViewById(R.id.yes_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// For example, five or seven selected tiles fail this check, and a null selection
				// fails it too.
				if(mEditDashboardView.getSelection() != null && mEditDashboardView.getSelection().size() == 6) {
					ArrayList<DashboardViewModel> selection = (ArrayList<DashboardViewModel>) mEditDashboardView.getSelection();
					Helper.updateEmployeeDashboard(selection, EmployeePageActivity.this);
					mKeepDashboardSelection = true;
					animateEditDashboardOut();
				} else {
					Toast.makeText(EmployeePageActivity.this, getStringForSelectedLanguage(R.string.select_six_items), Toast.LENGTH_LONG).show();
				}
			}
		});

		((Button) dialog.findViewById(R.id.no_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No leaves edit mode without calling updateEmployeeDashboard, and the dashboard
				// is rebuilt from the saved selection.
				dialog.dismiss();
				mKeepDashboardSelection = false;
				animateEditDashboardOut();
			}
		});
		dialog.show();
	}

	/**
	 * Returns the summary slide. Outward (isReverse false) records the width and moves from
	 * translationX to translationX plus width over 400 ms, so a 1080 px card at 0 ends at 1080,
	 * off to the right, and is then hidden. Inward starts at the recorded width and ends at 0 over
	 * 600 ms, making the view visible as it starts.
	 */
	private TranslateAnimation translateOwnerSummary(boolean isReverse) {
		TranslateAnimation ownerTranslate;
		if (isReverse) {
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
			mOwnerSummaryWidth = mOwnerSummaryView.getWidth();
			ownerTranslate = new TranslateAnimation(mOwnerSummaryView.getTranslationX(), mOwnerSummaryView.getTranslationX() + mOwnerSummaryView.getWidth(), 0, 0);
			ownerTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
			ownerTranslate.setDuration(400);
			ownerTranslate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The edit card becomes INVISIBLE rather than VISIBLE during the slide, so it
					// takes its place in the layout without being drawn until the dashboard slide
					// ends.
					mEditDashboardView.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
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
	 * Mirror of the summary slide toward the left. Outward moves from translationX to minus
	 * (translationX plus width), so a 1080 px card at 0 ends at -1080; inward moves from minus the
	 * recorded width to 0. Both slides start together with equal durations, so this one's end
	 * listeners do the card swap for both views.
	 */
	private TranslateAnimation translateDashboard(boolean isReverse) {
		TranslateAnimation dashboardTranslate;
		if (isReverse) {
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
					mEditDashboardView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else {
			mOwnerDashboardWidth = mOwnerDashboardView.getWidth();
			dashboardTranslate = new TranslateAnimation(mOwnerDashboardView.getTranslationX(), -(mOwnerDashboardView.getTranslationX() + mOwnerDashboardView.getWidth()), 0, 0);
			dashboardTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
			dashboardTranslate.setDuration(400);
			dashboardTranslate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mOwnerDashboardView.setVisibility(View.GONE);
					// Removing both views leaves the edit card at index 0 and the profile at 1;
					// animateEditDashboardOut re-inserts the summary and dashboard at 0 and 1 to
					// restore the fixed order.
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
	 * Appends one tile per entry of the dashboard JSON that Helper.getEmployeeDashboard returns
	 * for this employee. Each entry must hold DASHBOARD_ID, DASHBOARD_TITLE, DASHBOARD_COUNT,
	 * DASHBOARD_BG_COLOR and DASHBOARD_ENABLE; the ID is read as a long and narrowed to int.
	 */
	private void createDashboard(ArrayList<DashboardViewModel> dashboardViewModel) {
		JSONArray arr = Helper.getEmployeeDashboard(employeeBE, this);


		for(int i=0; i< arr.length(); i ++) {
			// Declared final so the click listener captures this exact tile and passes it to the
			// list screen.
			final DashboardViewModel item;
			JSONObject obj = arr.getJSONObject(i);
			int id = (int) obj.getLong("DASHBOARD_ID");
			String title = obj.getString("DASHBOARD_TITLE");
			int count = obj.getInt("DASHBOARD_COUNT");
			String color = obj.getString("DASHBOARD_BG_COLOR");
			item = new DashboardViewModel(id, title, count, color, null, obj.getBoolean("DASHBOARD_ENABLE"));
			item.setListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tiles with a zero count do nothing when tapped. Others open the filtered
					// injury list for this employee and tile, and set needToRefresh so the counts
					// reload on return.
					if(item.getCount() > 0) {

						Intent intent = new Intent(EmployeePageActivity.this, InjuriesListActivity.class);
						needToRefresh = true;
						intent.putExtra("SCREEN_MODE", InjuriesListActivity.FILTERED_INJURY_REPORT_LIST);
						intent.putExtra("EMPLOYEE_OBJECT", employeeBE.getEmployee());
						intent.putExtra("DASHBOARD_OBJECT", item);
						startActivity(intent);
					}
				}
			});
			dashboardViewModel.add(item);
		}
	}

	/**
	 * Fills the summary card from employeeBE: photo, name, establishment name, a border colour
	 * chosen by gender, a show/hide details menu entry, and two gateways for the injury total and
	 * a new report. The back listener finishes this activity.
	 */
	private void createOwnerSummary(SummaryViewModel summaryViewModel) {

		summaryViewModel.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmployeePageActivity.this.finish();
			}
		});
		summaryViewModel.setSummaryImageUrl(employeeBE.getEmployee().getPhoto().getContent());
		summaryViewModel.setSummaryTitle(employeeBE.getEmployee().getName());
		summaryViewModel.setSummaryCaption(employeeBE.getEmployee().getEstablishment().getName());
		summaryViewModel.setSummaryPlaceHolderImageResource(R.drawable.user_avatar);
		// Gender is lowercased and compared with "female"; any other value, such as "Male" or "F",
		// gets the male border colour.
		if(employeeBE.getEmployee().getGender().toLowerCase().equals("female")) {
			summaryViewModel.setSummaryImageBorderColor(this.getResources().getColor(R.color.color_female_image_border_color));
		} else {
			summaryViewModel.setSummaryImageBorderColor(this.getResources().getColor(R.color.color_male_image_border_color));
		}

		summaryViewModel.setIsSettingsVisible(true);

		// The menu entry has a main and an alternate caption. Tapping the main one shows the
		// profile and flags the tapped button's MenuItem to show its alternate text; tapping the
		// alternate hides the profile again.
		viewProfile = new MenuItem(getStringForSelectedLanguage(R.string.show_details), getStringForSelectedLanguage(R.string.hide_details), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				animateProfileIn();
				if (v instanceof Button) {
					Button menuBtn = (Button) v;
					((MenuItem) menuBtn.getTag()).setShowAlternate(true);
				}
				OptionsMenuManager.getInstance().hideContextMenu(v);
			}

		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateProfileOut();
				OptionsMenuManager.getInstance().hideContextMenu(null);
			}
		});

		summaryViewModel.setMenuItems(Arrays.asList(viewProfile));

		SummaryViewModel.Gateways totalReported = new SummaryViewModel.Gateways();

		totalReported.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the full injury list only when the employee has at least one injury; with
				// a zero count the tap does nothing.
				if(employeeBE.getEmployee().getTotalInjuriesCount() > 0) {
					needToRefresh = true;

					Intent intent = new Intent(EmployeePageActivity.this, InjuriesListActivity.class);
					intent.putExtra("SCREEN_MODE", InjuriesListActivity.TOTAL_INJURY_REPORT_LIST);
					intent.putExtra("EMPLOYEE_OBJECT", employeeBE.getEmployee());
					startActivity(intent);
				}
			}
		});

		totalReported.setGatewayTitle(getStringForSelectedLanguage(R.string.total_reported_with_new_line));
		totalReported.setIsImage(false);
		totalReported.setGatewayCount(employeeBE.getEmployee().getTotalInjuriesCount());

		SummaryViewModel.Gateways request = new SummaryViewModel.Gateways();

		request.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// G2G users cannot start a report: their tap does nothing, and the gateway shows
				// the cross icon instead of add_request.
				if(!Helper.getUserType(EmployeePageActivity.this).equals(Values.UserType.G2G.name())) {
					needToRefresh = true;
					Intent intent = new Intent(EmployeePageActivity.this, ReportInjuryActivity.class);
					intent.putExtra("SCREEN_MODE", ReportInjuryActivity.REPORT_INJURY);
					intent.putExtra("EMPLOYEE_OBJECT", employeeBE.getEmployee());
					startActivity(intent);
				}
			}
		});

		request.setGatewayTitle(getStringForSelectedLanguage(R.string.report_injury_with_new_line));
		request.setIsImage(true);
		if(!Helper.getUserType(this).equals(Values.UserType.G2G.name())) {
			request.setGatewayImageResource(R.drawable.add_request);
		} else {
			request.setGatewayImageResource(R.drawable.cross);
		}

		// Arabic reverses the gateway order: English shows the total and then the report, while
		// Arabic shows the report and then the total.
		if(mCurrentLanguage.equals(Languages.English.name())) {
			summaryViewModel.setGatewaysList(Arrays.asList(totalReported, request));
		} else if(mCurrentLanguage.equals(Languages.Arabic.name())) {
			summaryViewModel.setGatewaysList(Arrays.asList(request, totalReported));
		}
	}



	@Override
	protected int getToolbarTitle() {
		return R.string.my_page_activity_title;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_my_page;
	}

	/**
	 * Returns the content container found in initializeControls, so it is null until that method
	 * has run.
	 */
	@Override
	protected View getLayoutContentView() {
		return mContentView;
	}

	@Override
	protected void attachListeners() {

	}



	/**
	 * These base-class hooks have empty bodies; this screen loads and fills itself through
	 * LoadEmployeeData and onDataReceived.
	 */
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
	 * Only swaps visibility: the profile card appears and the dashboard is hidden, with no slide.
	 */
	private void animateProfileIn() {
		mOwnerProfileView.setVisibility(View.VISIBLE);
		mOwnerDashboardView.setVisibility(View.GONE);
	}

	/**
	 * A fresh dashboard card replaces the hidden one at index 1 each time the profile is hidden. It
	 * uses the same saved-selection-or-stored rule as animateEditDashboardOut.
	 */
	private void animateProfileOut() {
		try {
			ArrayList<DashboardViewModel> dashboardViewModel = new ArrayList<>();
			if (mKeepDashboardSelection && mEditDashboardView.getSelection() != null && mEditDashboardView.getSelection().size() > 0) {
				dashboardViewModel = (ArrayList<DashboardViewModel>) mEditDashboardView.getSelection();
			} else {
				createDashboard(dashboardViewModel);
			}
			// The rebuilt view gets the header listener but no new dashboardItem, so its menu
			// reuses the entries set when the dashboard was last built.
			mCardContainer.removeView(mOwnerDashboardView);
			mOwnerDashboardView = new DashboardView(this, dashboardViewModel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dashboardItem.getMenuItems() != null)
						OptionsMenuManager.getInstance().toggleContextMenuFromView(v, dashboardItem.getMenuItems());
				}
			});

			mCardContainer.addView(mOwnerDashboardView, 1);
		} catch(DashboardView.DashboardViewCountException e) {
			e.printStackTrace();
		}
		// The card_margin top gap is set on the new view's params after the view has been added.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mOwnerDashboardView.getLayoutParams();
		params.setMargins(0, this.getResources().getDimensionPixelSize(R.dimen.card_margin), 0, 0);
		mOwnerDashboardView.setVisibility(View.VISIBLE);
        mOwnerProfileView.setVisibility(View.GONE);
	}

	/**
	 * Inflating with a null parent ignores the layout_ attributes on the XML root.
	 */
	public CardView constructCardView() {
		// Inflates with the application context rather than the activity.
		return (CardView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.card_view, null);
	}

	/**
	 * Hands the summary and dashboard, paired with 700 and 200, to
	 * AnimationHelpers.animateScreenInit; it is called only on loads that are not swipe refreshes.
	 */
	private void animateCards() {
		List<Animateable> animateables = Arrays.asList(new Animateable(mOwnerSummaryView, 700), new Animateable(mOwnerDashboardView, 200));
		AnimationHelpers.animateScreenInit(animateables);
	}

	private void OpenCallerIntent(String telNo) {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + telNo));
			startActivity(callIntent);
		} catch (Exception ex) {

			Helper.ShowExceptionsMessages(this, viewTag, "Exception: " + ex.getMessage());
		}
	}

	private void OpenEmailIntent(String emailAddress) {
		try {

			Intent ei = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
			startActivity(Intent.createChooser(ei, "Send email..."));

		} catch (Exception ex) {

			Helper.ShowExceptionsMessages(this, viewTag, "Exception: " + ex.getMessage());

		}
	}

	/**
	 * Turns each document in documentsBE into an attachment gateway, skipping documents whose type
	 * code has no lookup entry. Gateways are appended to the documentList field, and when there is
	 * at least one they go to mOwnerProfileView as a new attachments page. With no usable
	 * documents the profile keeps its empty attachments page.
	 */
	private void createDocuments() {
		List<ProfileViewModel.Gateways> documentList = new ArrayList<>();

		ProfileViewModel.ProfilePage page = new ProfileViewModel.ProfilePage();
		page.setPageTitle(getStringForSelectedLanguage(R.string.attachments));

		for(final Document document : documentsBE.getDocumentList()) {

			// The full list size is passed even when some documents are skipped, so weights are
			// split by the total count.
			ProfileViewModel.Gateways singleDoc = createDocument(document, documentsBE.getDocumentList().size());

			if(singleDoc != null) {
				// Each gateway opens its own document in the viewer; the final loop variable lets
				// the listener capture it.
				singleDoc.setOnGatewayClicked(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						invokeDocumentViewerActivity(document);
					}
				});

				this.documentList.add(singleDoc);
			}
		}

		if(this.documentList.size() > 0) {
			page.setGatewaysList(this.documentList);
			mOwnerProfileView.recreatePages(Arrays.asList(page));
		}
	}

	/**
	 * Looks up the document's type code in Lookups.DOCUMENT_TYPES_LOOKUP to get its icon and its
	 * Arabic or English title. An unknown code shows a toast and returns null, which
	 * createDocuments skips.
	 */
	private ProfileViewModel.Gateways createDocument(final Document document, final int numberOfDocuments) {
		ProfileViewModel.Gateways gateways = null;
		Lookups.DocumentTypes documentTypeLookup = Lookups.DOCUMENT_TYPES_LOOKUP.get(document.getCode().getCode());
		if(documentTypeLookup != null) {
			gateways = new ProfileViewModel.Gateways();
			gateways.setGatewayImageResource(documentTypeLookup.getDrawableResource());

			if(mCurrentLanguage.equals(Languages.Arabic.name())) {
				gateways.setGatewayTitle(getString(documentTypeLookup.getArabicTextResource()));
			} else {
				gateways.setGatewayTitle(getString(documentTypeLookup.getEnglishTextResource()));
			}

			gateways.setGatewayTitleColor(this.getResources().getColor(R.color.label_grey));
			// The weight is 10 divided by the document count in integer arithmetic: 2 documents
			// give 5, 3 give 3, 4 give 2. The count is at least 1 here because it is the size of
			// the list being iterated.
			gateways.setGatewayWeight(10 / numberOfDocuments);
		} else {
			Toast.makeText(this, "Invalid document type passed", Toast.LENGTH_SHORT).show();
		}
		return gateways;
	}

	private Uri saveDocumentImage(DocumentPage documentPage) {
		try {
			if (documentPage.getContent() != null && documentPage.getContent().getBytes() != null) {
				Bitmap bitmap = Helper.GetBitmapFromBase64(documentPage.getContent().getBytes());
				if (bitmap == null) {
					return null;
				}

				FileOutputStream out = null;
				try {
					File imageFile = createImageFile();
					out = new FileOutputStream(imageFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
					Uri uri = Uri.fromFile(imageFile);
					documentPage.getContent().setContentUri(uri);
					bitmap.recycle();
					return uri;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);

		String mCurrentPhotoPath = "file:" + image.getAbsolutePath();

		return image;
	}

	/**
	 * Opens the viewer with the Document as ARG_DOCUMENT and clears needToRefresh, so returning
	 * from the viewer does not reload the page.
	 */
	private void invokeDocumentViewerActivity(Document singleDoc) {
		needToRefresh = false;
		Intent intent = new Intent(this, DocumentViewerActivity.class);
		intent.putExtra("ARG_DOCUMENT", singleDoc);
		startActivity(intent);
	}


}
