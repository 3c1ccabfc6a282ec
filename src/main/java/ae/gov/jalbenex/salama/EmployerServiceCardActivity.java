/*
 * Employer home screen: a header card above a fixed list of four accident-report services, where
 * each item opens EmployeeServiceCardActivity in a matching screen mode. The base ToolbarActivity
 * calls initializeControls, which loads the logged-in employer from preferences and then builds
 * the header, the list and the header animation, in that order. onResume runs the same steps again
 * only when no employer was loaded yet, clearing the card container first. Whether the employer is
 * loaded at all depends on the user type being "Employer".
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.adapters.EmployerServicesListAdapter;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.ServicesEntity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.viewmodels.HeaderViewModel;
import ae.gov.jalbenex.salama.widgets.HeaderView;

import android.animation.LayoutTransition;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class EmployerServiceCardActivity extends ToolbarActivity {
	EmployerServicesListAdapter mAdapter;
	ListView mListView;
	HeaderView mHeaderView;
	LinearLayout mListCardView;
	LinearLayout mCardContainer;
	RelativeLayout mRootLayout;
	ArrayList<ServicesEntity> mServiceList;
	/**
	 * Parsed from the LOGGED_IN_USER preference. It stays null for any other user type, and the
	 * header then shows the guest title.
	 */
	Employer employerObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so it already holds false during the base class's
		// creation steps.
		drawPager = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		switch (Helper.getUserType(this)) {
		case "Employer":
			// Rebuilds only while no employer is loaded yet, so repeated resumes after a
			// successful load do no extra work.
			if (employerObj == null) {
				String employerJSON = Helper.getPreferenceByKey(
						"LOGGED_IN_USER", this);
				if (employerJSON != null) {
					employerObj = new Gson().fromJson(employerJSON,
							Employer.class);

					if (mCardContainer != null) {
						// Clears the header added earlier. Without this, createCards would stack a
						// second header in the container.
						mCardContainer.removeAllViews();
					}

					createCards();
					loadList();
					initAnimations();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initializeControls() {
		super.initializeControls();

		// Initialize controls.
		mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		mCardContainer = (LinearLayout) findViewById(R.id.card_container);
		// Also animates children that change size or position within the root layout, not only
		// views being added or removed.
		mRootLayout.getLayoutTransition().enableTransitionType(
				LayoutTransition.CHANGING);
		mListCardView = (LinearLayout) findViewById(R.id.list_view_card);
		mListView = (ListView) findViewById(R.id.services_list);

		// Get the employer object.
		switch (Helper.getUserType(this)) {
		case "Employer":
			String employerJSON = Helper.getPreferenceByKey(
					"LOGGED_IN_USER", this);
			// Must run before createCards, which reads employerObj for the header title.
			employerObj = new Gson().fromJson(employerJSON, Employer.class);
			break;
		default:
			break;
		}

		createCards();
		loadList();
		initAnimations();
	}

	/**
	 * Loads the titles and images of the list items.
	 */
	private void loadList() {

		// Hidden at first. initHeaderAnimations receives this card once layout has finished.
		mListCardView.setVisibility(View.INVISIBLE);

		mServiceList = new ArrayList<ServicesEntity>();

		ServicesEntity serviceNewReport = new ServicesEntity();
		serviceNewReport.setImageResource(R.drawable.new_report);
		serviceNewReport.setTitle(getStringForSelectedLanguage(R.string.new_report));
		serviceNewReport.setDescription(getStringForSelectedLanguage(R.string.report_new_accident));

		ServicesEntity serviceUpdateReport = new ServicesEntity();
		serviceUpdateReport.setImageResource(R.drawable.update_report);
		serviceUpdateReport.setTitle(getStringForSelectedLanguage(R.string.update_report));
		serviceUpdateReport.setDescription(getStringForSelectedLanguage(R.string.update_report_under_treatment));

		ServicesEntity serviceTreatment = new ServicesEntity();
		serviceTreatment.setImageResource(R.drawable.treatment);
		serviceTreatment.setTitle(getStringForSelectedLanguage(R.string.treatment));
		serviceTreatment.setDescription(getStringForSelectedLanguage(R.string.final_treatment));

		ServicesEntity serviceAccidentsRecords = new ServicesEntity();
		serviceAccidentsRecords.setImageResource(R.drawable.new_report);
		serviceAccidentsRecords.setTitle(getStringForSelectedLanguage(R.string.accidents_records));
		serviceAccidentsRecords.setDescription(getStringForSelectedLanguage(R.string.accidents_records_desc));

		// The order of these adds defines the list positions 0 to 3 that the click switch below
		// relies on. Reordering them would send taps to the wrong screen mode.
		mServiceList.add(serviceNewReport);
		mServiceList.add(serviceUpdateReport);
		mServiceList.add(serviceTreatment);
		mServiceList.add(serviceAccidentsRecords);

		mAdapter = new EmployerServicesListAdapter(EmployerServiceCardActivity.this, mServiceList);

		// Arabic swings items in from the right and English from the left. The animation adapter
		// gets the list view before it is installed.
		if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {
			SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(mAdapter);
			animationAdapter.setAbsListView(mListView);
			mListView.setAdapter(animationAdapter);
		} else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())) {
			SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(mAdapter);
			animationAdapter.setAbsListView(mListView);
			mListView.setAdapter(animationAdapter);
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					// new report
					Intent intent = new Intent(EmployerServiceCardActivity.this, EmployeeServiceCardActivity.class);
					// Each case passes its own SCREEN_MODE constant together with a fixed
					// REPORT_ID: 1, 2, 3 and 6 for positions 0 to 3.
					intent.putExtra("SCREEN_MODE", EmployeeServiceCardActivity.NEW_REPORT);
					intent.putExtra("REPORT_ID", 1);
					startActivity(intent);
					break;
				case 1:
					// Update Report
					Intent intent2 = new Intent(EmployerServiceCardActivity.this, EmployeeServiceCardActivity.class);
					intent2.putExtra("SCREEN_MODE", EmployeeServiceCardActivity.UPDATE_REPORT);
					intent2.putExtra("REPORT_ID", 2);
					startActivity(intent2);
					break;
				case 2:
					// treatment Reports
					Intent intent3 = new Intent(EmployerServiceCardActivity.this, EmployeeServiceCardActivity.class);
					intent3.putExtra("SCREEN_MODE", EmployeeServiceCardActivity.TREATMENT);
					intent3.putExtra("REPORT_ID", 3);
					startActivity(intent3);
					break;
				case 3:
					// accidents records
					Intent intent4 = new Intent(EmployerServiceCardActivity.this, EmployeeServiceCardActivity.class);
					intent4.putExtra("SCREEN_MODE", EmployeeServiceCardActivity.ACCIDENTS_RECORDS);
					intent4.putExtra("REPORT_ID", 6);
					startActivity(intent4);
					break;
				}
			}
		});
	}

	/**
	 * creates the header view.
	 */
	private void createCards() {
		// The view model is filled before the HeaderView is constructed from it. The fixed id
		// header_view lets the view be found again.
		HeaderViewModel headerViewModel = new HeaderViewModel();
		createOwnerHeader(headerViewModel);
		mHeaderView = new HeaderView(this, headerViewModel);
		mHeaderView.setId(R.id.header_view);
		mCardContainer.addView(mHeaderView);
	}

	/**
	 * Initializes header view
	 */
	private void createOwnerHeader(HeaderViewModel headerViewModel) {

		headerViewModel
				.setHeaderOnBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Check if it's guest user.
		if (employerObj == null) {
			// Falls back to the guest label when no employer object is loaded.
			headerViewModel.setHeaderTitle(getStringForSelectedLanguage(R.string.guest));
		} else {
			headerViewModel.setHeaderTitle(employerObj.getName());
		}

		headerViewModel.setHeaderCaption(getStringForSelectedLanguage(R.string.employer));
		headerViewModel.setHeaderImageResource(R.drawable.add_request_transparent);
		// The header has no option button and cannot collapse. Its back action closes this screen.
		headerViewModel.setIsOptionButtonVisible(false);
		headerViewModel.setIsCollapsible(false);
	}

	/**
	 * Initializes the header animations once the layout has been drawn.
	 */
	private void initAnimations() {
		ViewTreeObserver vto = mRootLayout.getViewTreeObserver();

		// Waits for a layout pass so that views have measured sizes. The listener removes itself,
		// so the animations are set up once per call.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mHeaderView.initHeaderAnimations(mListCardView);
				removeOnGlobalLayoutListener(mRootLayout, this);
			}
		});

	}

	@Override
	protected void attachListeners() {

	}

	@Override
	protected int getToolbarTitle() {
		// An empty title, since the header card carries the employer name.
		return R.string.empty;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_employer_service_card;
	}

	@Override
	protected HashMap<Integer, Fragment> getFragmentBundle() {
		// null, because this screen shows no fragments.
		return null;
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

}
