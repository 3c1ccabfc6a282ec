/*
 * Shows a paged list of private notifications from a business service, lets the user open one, and
 * offers a select mode for deleting several at once. loadNotificationsData sends a page request,
 * and the BusinessClient callbacks onStart, onDataReceived and onErrorOccurred handle the replies.
 * Each page is appended to two parallel lists: mServerNotificationList holds the server entities
 * passed to the detail screen, and mNotificationList holds the row models the adapter draws.
 * Clicks, deletions and detail results index both lists with one position, so they must stay
 * index-aligned. The unread badge on this fragment's tab follows the server total and local reads
 * and deletes, and is saved as a preference.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONArray;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONObject;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntityList;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Notifications;
import ae.gov.jalbenex.molservices.Entities.NotificationStatuses;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.LoginActivity;
import ae.gov.jalbenex.salama.NotificationDetailActivity;
import ae.gov.jalbenex.salama.NotificationsActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.callbacks.OnFragmentInteractionListener;
import ae.gov.jalbenex.salama.entities.Notification;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own listener for row clicks, long presses, header clicks and service
 * callbacks, so all list and selection state lives in this instance's fields.
 */
public class PrivateNotificationFragment extends
		BaseFragment  implements
		AdapterView.OnItemClickListener,
		 AdapterView.OnItemLongClickListener,
		  View.OnClickListener, BusinessClient {

	/**
	 * Bundle key that initializationBundle reads into isPrivate.
	 */
	public static final String ARG_IS_PRIVATE = "ARG_IS_PRIVATE";
	private final static String TAG = "Private Notifications";
	/**
	 * In default mode a row click opens the detail screen; in select mode a click toggles the
	 * row's selection, and the header with the count and delete button is shown.
	 */
	private static final int LIST_MODE_DEFAULT = 1;
	private static final int LIST_MODE_SELECT = 2;

	/**
	 * Set by newInstance and returned by getInstance, so outside code can reach the fragment
	 * created last.
	 */
	private static PrivateNotificationFragment privateNotificationFragment;
	private ListView mListView;
	private View mListHeader;

	private int mListMode;
	private TextView mSelectedNotificationsCount;

	/**
	 * Rows currently selected; its size drives the header text, and updateNotificationCount,
	 * selectAllRows and deSelectAllRows keep it matched with each row's isSelected flag.
	 */
	List<Notification> mSelectedNotifications = new ArrayList<Notification>();

	private NotificationAdapter mAdapter;
	/**
	 * Three states: true slides selection buttons in, false slides them out, and null redraws rows
	 * without animating, as select-all and deselect-all do.
	 */
	private Boolean animateSelectBtn = null;
	/**
	 * mSelectAll decides whether the header controls select or deselect everything;
	 * mIsSelectAllClicked makes rows from later pages join an active select-all.
	 */
	private boolean mSelectAll = false;
	private boolean mDeselectAll = false;
	private boolean mIsSelectAllClicked = false;

	private BusinessProvider dataManager;

	private Boolean isPrivate;
	private ImageButton mDeleteNotifications;
	private OnFragmentInteractionListener mListener;
	private ArrayAdapter<String> mStringAdapter;
	ImageLoader imageLoader ;
	DisplayImageOptions options;
	private RelativeLayout rootLayout;

	CircularProgressView mProgressView, mListProgressView;
	RelativeLayout circularProgressForListView;
	String mCurrentLanguage=Languages.English.name();
	/**
	 * Starts true so the scroll listener cannot ask for a page before the first response arrives.
	 * onStart sets it again for each page request, and only a page that loads clears it.
	 */
	boolean isListLoading=true;
	/**
	 * Set when a page comes back empty or a page request fails, which stops the scroll listener
	 * from asking for more; ReloadPrivateNotificationFragment clears it.
	 */
	boolean isAllNotificationsLoaded=false;

	/**
	 * Request names that the callbacks compare against to tell a delete reply from a page reply.
	 */
	public static String DELETE_NOTIFICATION = "DELETE_NOTIFICATION";
	public static String GET_NOTIFICATION = "GET_NOTIFICATION";
	View mTabView = null;
	List<Notification> mNotificationList;
	List<Notifications> mServerNotificationList;
	NotificationsBE mServerNotificationBE;

	/**
	 * One-based page index sent with each request; page 1 builds a new adapter, and later pages
	 * are appended to the existing lists.
	 */
	int PAGE_NUMBER=1;
	private ImageButton mSelectAllBtn;
	/**
	 * One flag per row, set when that row's selection button finishes animating, so redraws in
	 * getView do not replay the animation.
	 */
	boolean	mAnimationStates [];

	/**
	 * Stores the arguments and title and records the fragment as the shared instance.
	 */
	public static PrivateNotificationFragment newInstance(Bundle myBundle,
			String title) {
		PrivateNotificationFragment fragment = new PrivateNotificationFragment();

		fragment.setArguments(myBundle);
		fragment.setFragmentTitle(title);
		privateNotificationFragment = fragment;
		return fragment;
	}

	public static PrivateNotificationFragment getInstance(){
		if(privateNotificationFragment==null)
			privateNotificationFragment = new PrivateNotificationFragment();
		return privateNotificationFragment;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_notification_list;
	}

	@Override
	protected void initializeControls(View view) {

		mListMode = LIST_MODE_DEFAULT;
		mSelectAllBtn=(ImageButton)view.findViewById(R.id.select_all_btn);
		mSelectAllBtn.setOnClickListener(this);
		rootLayout=(RelativeLayout)view.findViewById(R.id.root_layout);
		mListView = (ListView) view.findViewById(android.R.id.list);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListHeader = view.findViewById(R.id.notif_list_header);
		mSelectedNotificationsCount = (TextView) mListHeader
				.findViewById(R.id.selected_rows_count);
		mDeleteNotifications = (ImageButton) mListHeader
				.findViewById(R.id.dustbin);
		mDeleteNotifications.setOnClickListener(this);
		mListHeader.setVisibility(View.GONE);
		mSelectedNotificationsCount.setOnClickListener(this);
		mProgressView=(CircularProgressView)view.findViewById(R.id.progress_view);

		// The loading spinner for later pages is inflated on its own and added as the list footer,
		// so it sits after the last row.
		circularProgressForListView = (RelativeLayout) View.inflate(mActivity, R.layout.circular_progress, null);
		mListProgressView=(CircularProgressView)circularProgressForListView.findViewById(R.id.list_progress_view);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// load the next page once the end of the list is reached
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// A page is requested only when none is loading and the last item is in view. For
				// example, with 20 rows plus the footer, totalItemCount is 21; with 8 visible and
				// firstVisibleItem at 13, 21 - 8 = 13 <= 13 triggers the next page.
				if(isListLoading==false)
				if (totalItemCount - visibleItemCount <= firstVisibleItem) {
					if (isAllNotificationsLoaded == false) {
						mListProgressView.setVisibility(View.VISIBLE);
						mListProgressView.startAnimation();
						// The page number is raised before the request is built, so the request
						// asks for the following page.
						PAGE_NUMBER++;
						loadNotificationsData();
					}

				}
			}
		});
		mListView.addFooterView(circularProgressForListView);
		// The language preference picks which tab holds this fragment: index 1 for Arabic, 0 for
		// English; for any other value mTabView stays null.
		mCurrentLanguage= Helper.getPreferenceByKey("CURRENT_LANGUAGE",mActivity);
		if(mCurrentLanguage.equals(Languages.Arabic.name())){
			mTabView=((NotificationsActivity)getActivity()).getCustomTabView(1);
		}else if(mCurrentLanguage.equals(Languages.English.name())){
			mTabView=((NotificationsActivity)getActivity()).getCustomTabView(0);
		}
		// The badge is cleared until the first page reply sets the server's unread total.
		if(mTabView!=null) {
			((TextView) mTabView.findViewById(R.id.notifications_count)).setText("");
			((TextView) mTabView.findViewById(R.id.notifications_count)).setVisibility(View.GONE);
		}
        // Both lists are created before the first request, since the callbacks append to them.
        mNotificationList=new ArrayList<>();
		mServerNotificationList=new ArrayList<>();

		// With grayscale on, both spinners get the grey version of their current colour.
		if (isGrayscale) {
			mProgressView.setColor(Helper.getGreyVersionForColor(mProgressView.getColor()));
			mListProgressView.setColor(Helper.getGreyVersionForColor(mListProgressView.getColor()));
		}
	// For guests no first page is requested here; setUserVisibleHint sends them to the login
	// screen instead.
	if(! (Helper.getUserType(mActivity).equals("Guest")) ){
			mProgressView.setVisibility(View.VISIBLE);
			mProgressView.startAnimation();
			loadNotificationsData();

		}

	}
	/**
	 * Resets paging and empties both lists before requesting, so the reply is treated as page 1
	 * and a fresh adapter is built.
	 */
	public void ReloadPrivateNotificationFragment(){
		PAGE_NUMBER = 1;
		mNotificationList.clear();
		mServerNotificationList.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		isAllNotificationsLoaded = false;
		mProgressView.setVisibility(View.VISIBLE);
		mProgressView.startAnimation();
		loadNotificationsData();
	}

	@Override
	protected void populateControls() {

	}
	/**
	 * Builds a private-notifications request for the current page and runs it through a new
	 * BusinessProvider in the current language; the reply arrives through onStart, onDataReceived
	 * or onErrorOccurred under the name GET_NOTIFICATION.
	 */
	private void loadNotificationsData() {

		BusinessRequestParams pack = new BusinessRequestParams();
		pack.add(Values.ParametersKeys.APPLICATION_ID, "2",true);
		pack.add(Values.ParametersKeys.USER_ID_KEY, "user",true);
		pack.add(Values.ParametersKeys.PAGE_NUMBER_KEY, PAGE_NUMBER + "",false);


		BusinessRequest request=new BusinessRequest(BusinessServices.GET_PRIVATE_NOTIFICATIONS,pack);
		request.setAccessToken( Helper.getAccessToken(mActivity));
		request.setName(GET_NOTIFICATION);
		if(mCurrentLanguage.equals(Languages.Arabic.name())) {
			dataManager = new BusinessProvider(request, this,Languages.Arabic);
		}
		else if(mCurrentLanguage.equals(Languages.English.name())){
			dataManager = new BusinessProvider(request, this,Languages.English);
		}
		dataManager.execute();
	}


	/**
	 * isPrivate stays null when no bundle is given.
	 */
	@Override
	protected void initializationBundle(Bundle bundle) {
		if (bundle != null) {
			isPrivate = bundle.getBoolean(ARG_IS_PRIVATE);
		}
	}



	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Positions at or past the row count belong to the footer spinner; with 20 rows the footer
		// is position 20 and is ignored.
		if (position >= mNotificationList.size()) {
			return;
		}
		// The detail screen gets the server entity and the row position; request code 1000 is
		// matched in onActivityResult, which uses the position to update this row.
		if (mListMode == LIST_MODE_DEFAULT) {
			Intent intent = new Intent(mActivity,
					NotificationDetailActivity.class);
			intent.putExtra(NotificationDetailActivity.NOTIFICATION_SERVER_OBJECT, mServerNotificationList.get(position));
			intent.putExtra(NotificationDetailActivity.NOTIFICATION_ITEM_POSITION, position);
			intent.putExtra(NotificationDetailActivity.NOTIFICATION_CALL_FROM,
					NotificationDetailActivity.PRIVATE_NOTIFICATION);
			startActivityForResult(intent,1000);

		} else {
			// The Notification comes from the button tag set in getView, and the row's current
			// image cross-fades over 300 ms to the selected or unselected image.
			ImageButton selectedButton = ((ImageButton) view
					.findViewById(R.id.select_row));
			Drawable currentDrawable = selectedButton.getDrawable();
			Drawable[] arrayDrawable = new Drawable[2];
			arrayDrawable[0] = currentDrawable;
			Notification notification  = (Notification) selectedButton.getTag();
			if (!notification.isSelected()) {
				arrayDrawable[1] = ContextCompat.getDrawable(mActivity, R.drawable.row_selected);
				notification.setIsSelected(true);
			} else {
				arrayDrawable[1] = ContextCompat.getDrawable(mActivity, R.drawable.row_unselected);
				notification.setIsSelected(false);
			}

			TransitionDrawable transitionDrawable = new TransitionDrawable(
					arrayDrawable);
			transitionDrawable.setCrossFadeEnabled(true);
			selectedButton.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(300);
			// Adds the row to the selection or removes it, and refreshes the header count.
			updateNotificationCount(notification);

		}
	}

	/**
	 * The empty view's text changes only when it is a TextView.
	 */
	public void setEmptyText(CharSequence emptyText) {
		View emptyView = mListView.getEmptyView();

		if (emptyView instanceof TextView) {
			((TextView) emptyView).setText(emptyText);
		}
	}

	/**
	 * Toggles between default and select mode, with a short vibration.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		Vibrator vibrator = (Vibrator) mActivity
				.getSystemService(NotificationsActivity.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
		// Clearing every animation flag makes each visible row slide its selection button in or
		// out on the next redraw.
		Arrays.fill(mAnimationStates, false);

		if (mListMode == LIST_MODE_DEFAULT) {
			mListMode = LIST_MODE_SELECT;
			mListHeader.setVisibility(View.VISIBLE);

			animateSelectBtn = true;
			mAdapter.notifyDataSetChanged();
		} else if (mListMode == LIST_MODE_SELECT) {
			mListMode = LIST_MODE_DEFAULT;
			mListHeader.setVisibility(View.GONE);
			animateSelectBtn = false;
			clearSelections();
			mAdapter.notifyDataSetChanged();
		}

		// Leaving select mode consumes the long press, so the list delivers no item click that
		// would open the detail screen. Entering it leaves the press unconsumed, so the list may
		// still deliver an item click for the same touch.
		return mListMode == LIST_MODE_DEFAULT;
	}

	/**
	 * Empties the selection, marks every row unselected, clears all animation flags and resets the
	 * header text to the zero-selected form.
	 */
	private void clearSelections() {
		mSelectedNotifications.clear();
		mSelectAll = false;
		mIsSelectAllClicked = false;
		for (Notification notification : mAdapter.notificationList){
			notification.setIsSelected(false);

		}
		for (int a = 0; a < mAnimationStates.length; a++)
			mAnimationStates[a] = false;
		updateNotificationCount(null);
	}

	/**
	 * Slides the button up from one height below its place to its place over 300 ms; fill-after
	 * keeps it at the end position, and the row's flag is set when the animation ends.
	 */
	private void animateSelectionButtonIn(final View view, final int position) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new DecelerateInterpolator());
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimationStates[position] = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		view.startAnimation(translateAnimation);
	}

	/**
	 * Slides the button down by its own height over 500 ms, then hides it and sets the row's flag.
	 */
	private void animateSelectionButtonOut(final View view, final int position) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		translateAnimation.setDuration(500);
		translateAnimation.setInterpolator(new DecelerateInterpolator());
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimationStates[position] = true;
				view.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		view.startAnimation(translateAnimation);
			}

	/**
	 * The header count text and the select-all button act the same way: each toggles between
	 * selecting and deselecting all rows.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dustbin:
			deleteNotificationFromServer();
			break;

		case R.id.select_all_btn:
			if (mSelectAll) {
				deSelectAllRows();
			} else {
				selectAllRows();
			}
			break;
		case R.id.selected_rows_count:
			if (mSelectAll) {
				deSelectAllRows();
			} else {
				selectAllRows();
			}
			break;
		}

	}

/**
 * Runs after the server accepts a delete. It removes each selected row from both lists at the same
 * index, keeping them aligned, and counts how many deleted rows were unread. That count is taken
 * off the badge: a badge of "5" with 2 unread deleted becomes 3. The view then returns to default
 * mode.
 */
private void deleteNotificationLocally() {
	int count=0;
	for (int i = 0; i < mSelectedNotifications.size(); i++) {
		// indexOf locates the row through Notification's equals; when it returns -1 nothing is
		// removed, but the unread check below still runs for that item.
		int index = mNotificationList.indexOf(mSelectedNotifications.get(i));
		if (index >= 0) {
			mNotificationList.remove(index);
			mServerNotificationList.remove(index);
		}
		if(mSelectedNotifications.get(i).isSeen() ==NotificationStatuses.Unread){
			count++;
		}
	}
	// The badge text is the source of the current count; empty or non-numeric text leaves it at 0.
	String countStr=((TextView)mTabView.findViewById(R.id.notifications_count)).getText().toString();

	int notificationCount = 0;
	if (countStr != null && (!countStr.equals(""))) {
		try {
			notificationCount = Integer.parseInt(countStr);

		} catch (Exception e) {

		}
	}
	// With a count of 0 the badge is left as it is.
	if(notificationCount >0){
		notificationCount=notificationCount-count;
		setPrivateUnReadNotificationsCount(notificationCount);
	}

	mSelectedNotifications.clear();

	mListMode = LIST_MODE_DEFAULT;
	mListHeader.setVisibility(View.GONE);
	animateSelectBtn = false;
	clearSelections();
	mAdapter.notifyDataSetChanged();
}

	/**
	 * Posts one JSON object per selected notification, each with the fixed DBAction and
	 * RowStatusId values and the notification id, as the body of a status update named
	 * DELETE_NOTIFICATION. Rows are removed locally only when onDataReceived gets the reply; this
	 * request always uses English.
	 */
	private void deleteNotificationFromServer() {
		mProgressView.setVisibility(View.VISIBLE);
		mProgressView.startAnimation();
		JSONArray notifArr = new JSONArray();
		for (int i = 0; i < mSelectedNotifications.size(); i++) {
			JSONObject notifObj = new JSONObject();
			notifObj.put("DBAction", 0);
			notifObj.put("RowStatusId", 2);
			notifObj.put("Id", mSelectedNotifications.get(i).getId());
			notifArr.put(notifObj);
		}
		BusinessRequestParams pack=new BusinessRequestParams();
		pack.add(Values.ParametersKeys.POST_BODY,notifArr.toString(),false);

		BusinessRequest request=new BusinessRequest(BusinessServices.UPDATE_NOTIFICATION_STATUS,pack);
		request.setxRequestParamInfo(Helper.constructRequestParamInfo(mActivity));
		request.setAccessToken(Helper.getAccessToken(mActivity));
		request.setName(DELETE_NOTIFICATION);
		dataManager=new BusinessProvider(request,this,Languages.English);
		dataManager.execute();

	}

	/**
	 * Handles the detail screen's result: the returned position points at the row that was opened,
	 * and the deleted flag says whether it was removed there.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 1000){
				if(data != null){
					int itemPosition = data.getIntExtra(NotificationDetailActivity.NOTIFICATION_ITEM_POSITION,-1);
					boolean isDeleted = data.getBooleanExtra(NotificationDetailActivity.NOTIFICATION_IS_DELETED, false);
					if(itemPosition >= 0 ){
						// An unread row is marked read in both lists and the badge drops by one;
						// "3" becomes 2. An empty badge gives -1, which
						// setPrivateUnReadNotificationsCount treats as zero and hides.
						if(mNotificationList.get(itemPosition).isSeen()==NotificationStatuses.Unread){
							mNotificationList.get(itemPosition).setIsSeen(NotificationStatuses.Read);
							mServerNotificationList.get(itemPosition).setNotificationStatusId(NotificationStatuses.Read);

							String countStr=((TextView)mTabView.findViewById(R.id.notifications_count)).getText().toString();

							int count = 0;
							if (countStr != null && (!countStr.equals(""))) {
								try {
									count = Integer.parseInt(countStr);

								} catch (Exception e) {

								}
							}
							count=count-1;
							setPrivateUnReadNotificationsCount(count);
						}
						// Removal comes after the read update, so the badge reflects the row
						// before it leaves both lists.
						if(isDeleted){
							mNotificationList.remove(itemPosition);
							mServerNotificationList.remove(itemPosition);

						}
						if(mAdapter!=null){
						mAdapter.notifyDataSetChanged();
						}

					}
				}
			}
		}
	}
	/**
	 * Marks every row unselected and empties the selection; animateSelectBtn is null so the redraw
	 * does not slide the buttons.
	 */
	private void deSelectAllRows() {
		mIsSelectAllClicked=false;
		animateSelectBtn = null;
		mSelectAll = false;
		for (Notification notification : mAdapter.notificationList) {
			notification.setIsSelected(false);

		}
		mAdapter.notifyDataSetChanged();
		mSelectAllBtn.setImageResource(R.drawable.row_unselected);
		mSelectedNotifications.clear();
		updateNotificationCount(null);
	}

	/**
	 * Marks every loaded row selected and replaces the selection with all of them. A later page
	 * calls this again while select-all is active, so the new rows join.
	 */
	private void selectAllRows() {
		mIsSelectAllClicked=true;
		animateSelectBtn = null;
		mSelectAll = true;
		for (Notification notification : mAdapter.notificationList) {
			notification.setIsSelected(true);

		}
		mAdapter.notifyDataSetChanged();
		mSelectAllBtn.setImageResource(R.drawable.row_selected);
		mSelectedNotifications.clear();
		mSelectedNotifications.addAll(mAdapter.notificationList);
		updateNotificationCount(null);
	}


	/**
	 * A guest who opens this tab is sent to the login screen each time it becomes visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			if(Helper.getUserType(mActivity).equals("Guest")){
				Intent intent = new Intent(mActivity, LoginActivity.class);
				intent.putExtra(LoginActivity.CALL_FROM,LoginActivity.CALL_FROM_PRIVATE_NOTIFICATIONS);
				startActivity(intent);
			}
		}
	}



	@Override
	public void onStart(BusinessRequest request) {
		// Only page requests mark the list as loading; a delete request does not block paging.
		if (request.getName().equals(GET_NOTIFICATION)) {
			isListLoading=true;
		}
	}

	/**
	 * After a page error both flags stay set, so scrolling asks for no more pages. The error view
	 * replaces the list only when nothing was loaded, so rows already shown stay.
	 */
	@Override
	public void onErrorOccurred(BusinessRequest request,
			String errorResourceKey) {
		mProgressView.setVisibility(View.GONE);
		mListProgressView.setVisibility(View.GONE);
		if (request.getName().equals(GET_NOTIFICATION)) {
			isListLoading=true;
			isAllNotificationsLoaded=true;
		}
		if (mNotificationList.size() == 0) {
			super.showErrorView(errorResourceKey, rootLayout);
		}

	}

	@Override
	public void onProgressUpdate(BusinessRequest request,final int percentage) {

	}




	@Override
	public void onDataReceived(BusinessRequest request, BusinessEntity result) {
		// The main spinner is hidden for either kind of reply.
		mProgressView.setVisibility(View.GONE);
		if(request.getName().equals(DELETE_NOTIFICATION)){
			BusinessEntityList resBE= (BusinessEntityList)result;
			// Local removal happens only when the delete reply carries no entity errors.
			if(resBE.getEntityErrors().size()<1){
			deleteNotificationLocally();
			}
		}
		else if(request.getName().equals(GET_NOTIFICATION)){
			// Clearing the flag lets the scroll listener ask for the next page.
			isListLoading=false;
			mListProgressView.setVisibility(View.GONE);
			if(result != null) {
				mServerNotificationBE = (NotificationsBE) result;
				// The badge takes the server's unread total on every page.
				setPrivateUnReadNotificationsCount(mServerNotificationBE.getTotalUnReadNotificationsCount());
				if (mServerNotificationBE.getNotificationsList().size() > 0) {
					int unreadNotifications=0;


					for (int i = 0; i < mServerNotificationBE.getNotificationsList().size(); i++) {

						Notifications notif = mServerNotificationBE.getNotificationsList().get(i);
						// The entity and its row model are added in the same step, so both lists
						// keep the same index for each notification.
						mServerNotificationList.add(notif);

						if(notif.getNotificationStatusId()==NotificationStatuses.Unread){
							unreadNotifications++;
						}

						Date date = new Date(notif.getDate()*1000L); // *1000 is to convert seconds to milliseconds
						mNotificationList.add(new Notification(notif.getId(), notif.getHeading(),Helper.getParsedDate(date),false, notif.getNotificationStatusId()));
					}

					// populate list view
					if (PAGE_NUMBER == 1) {
						if(mCurrentLanguage.equals(Languages.Arabic.name())) {
							if( mActivity != null && isAdded() ){
								mAdapter = new NotificationAdapter(mActivity,R.layout.row_notif_list_ar, mNotificationList);

								SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(mAdapter);
								animationAdapter.setAbsListView(mListView);

								mListView.setAdapter(animationAdapter);

							}
						}
						else if(mCurrentLanguage.equals(Languages.English.name())){
							if( mActivity != null && isAdded() ){
								mAdapter = new NotificationAdapter(mActivity,R.layout.row_notif_list, mNotificationList);

								SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(mAdapter);
								animationAdapter.setAbsListView(mListView);

								mListView.setAdapter(animationAdapter);

							}
						}
					}  else {

							if(mAdapter!=null) {
							// A new array sized to the grown list starts all false, so every row's
							// flags are reset.
							mAnimationStates = new boolean[mNotificationList.size()];
							mAdapter.notifyDataSetChanged();
								// With select-all active, selecting again pulls the newly added
								// rows into the selection.
								if(mIsSelectAllClicked){
									selectAllRows();
								}
							}

					}

				} else {
					// An empty page marks the end of the data; the "not found" error view appears
					// only when no rows were loaded at all.
					isAllNotificationsLoaded=true;
					// Empty List
					String messageKey = getString(R.string.ENTITY_NOT_FOUND);
					if(mNotificationList.size()==0){
						super.showErrorView(messageKey,rootLayout);
					}

				}
			}
			else {
				// A null page reply shows the server error view only when no rows are shown.
				if(mNotificationList.size()==0) {
					super.showErrorView(getString(R.string.INTERNAL_SERVER_ERROR),rootLayout);

				}
			}
		}

	}
	/**
	 * A positive count shows it on the tab badge and saves it; zero or a negative count hides the
	 * badge and saves "0".
	 */
	private void setPrivateUnReadNotificationsCount(int count) {
		if(count > 0 ){
			((TextView)mTabView.findViewById(R.id.notifications_count)).setText(count + "");
			((TextView)mTabView.findViewById(R.id.notifications_count)).setVisibility(View.VISIBLE);
			Helper.addPreference( "PRIVATE_NOTIFICATIONS_COUNT",count+"",mActivity);
		}else{
			((TextView)mTabView.findViewById(R.id.notifications_count)).setText("");
			((TextView)mTabView.findViewById(R.id.notifications_count)).setVisibility(View.GONE);
			Helper.addPreference( "PRIVATE_NOTIFICATIONS_COUNT","0",mActivity);
		}
	}
	/**
	 * Toggles the given row's membership in the selection through contains and remove, which use
	 * Notification's equals. Null only refreshes the header.
	 */
	private void updateNotificationCount(Notification notification) {
		if(notification!=null){
			if(mSelectedNotifications.contains(notification)){
				mSelectedNotifications.remove(notification);
			}else{
				mSelectedNotifications.add(notification);
			}
		}
		setNotificationCount(mSelectedNotifications.size());
	}

	/**
	 * Sets the header text and select-all icon from the selected count. In English, 3 of 20
	 * selected shows the select_all text followed by " (3)" with the unselected icon, and 20 of 20
	 * shows the all text with " (20)" and the selected icon. Arabic puts the count first. The
	 * count is compared with all loaded rows.
	 */
	private void setNotificationCount(int size) {
		String language=mCurrentLanguage;
		if (language.equals(Languages.Arabic.name())) {
			if (size == 0) {
				mSelectedNotificationsCount
						.setText(getString(R.string.select_all_ar));
				mSelectAllBtn.setImageResource(R.drawable.row_unselected);

			} else if (size == mNotificationList.size()) {
				mSelectedNotificationsCount.setText("(" + size + ") " + getString(R.string.all_ar));
				mSelectAllBtn.setImageResource(R.drawable.row_selected);

			} else {
				mSelectedNotificationsCount.setText("(" + size + ") " + getString(R.string.select_all_ar));
				mSelectAllBtn.setImageResource(R.drawable.row_unselected);

			}
		} else if (language.equals(Languages.English.name())) {
			if (size == 0) {
				mSelectedNotificationsCount.setText(getString(R.string.select_all));
				mSelectAllBtn.setImageResource(R.drawable.row_unselected);

			} else if (size == mNotificationList.size()) {
				mSelectedNotificationsCount.setText(getString(R.string.all) + " (" + size + ")");
				mSelectAllBtn.setImageResource(R.drawable.row_selected);

			} else {
				mSelectedNotificationsCount.setText(getString(R.string.select_all) + " (" + size + ")");
				mSelectAllBtn.setImageResource(R.drawable.row_unselected);

			}
		}
	}

	/**
	 * Draws rows straight from the list it is given, which is mNotificationList itself, so rows
	 * appended there appear after notifyDataSetChanged; getCount is overridden because the
	 * superclass is built with no items.
	 */
	private class NotificationAdapter extends ArrayAdapter<Notification> {
		LayoutInflater inflater;
		Context context;
		List<Notification> notificationList;

		public NotificationAdapter(Context paramContext,
				int resource, List<Notification> notificationList) {
			super(paramContext, resource);
			this.context = paramContext;
			this.notificationList = notificationList;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Sizes the animation flags to the rows present when the adapter is built.
				mAnimationStates = new boolean[mNotificationList.size()];

		}

		@Override
		public int getCount() {
			return notificationList.size() ;
		}

		/**
		 * Newly inflated rows get a view holder and a selection listener; recycled rows reuse both
		 * from the row tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			NotificationViewHolder viewHolder;

			View rowView = convertView;
			if (rowView == null) {
				viewHolder = new NotificationViewHolder();
				if(mCurrentLanguage.equals(Languages.Arabic.name())) {
					rowView = inflater.inflate(R.layout.row_notif_list_ar,
							parent, false);
				}
				else if(mCurrentLanguage.equals(Languages.English.name())){
					rowView = inflater.inflate(R.layout.row_notif_list,
							parent, false);
				}

				viewHolder.setNotification((TextView) rowView
						.findViewById(R.id.notification_text));
				viewHolder.setDate((TextView) rowView
						.findViewById(R.id.notification_date));
				viewHolder.setSelectedBtn((ImageButton) rowView.findViewById(R.id.select_row));
				// Set once per inflated row; it reads the Notification from the button tag, which
				// every bind resets, so a recycled row acts on its current item.
				viewHolder.getSelectedBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ImageButton selectedButton = ((ImageButton) view);
						Drawable currentDrawable = selectedButton.getDrawable();
						Drawable[] arrayDrawable = new Drawable[2];
						arrayDrawable[0] = currentDrawable;
						Notification notification = (Notification) selectedButton.getTag();
						if (!notification.isSelected()) {
							arrayDrawable[1] = ContextCompat.getDrawable(mActivity, R.drawable.row_selected);
							notification.setIsSelected(true);
						} else {
							arrayDrawable[1] = ContextCompat.getDrawable(mActivity, R.drawable.row_unselected);
							notification.setIsSelected(false);
						}

						TransitionDrawable transitionDrawable = new TransitionDrawable(
								arrayDrawable);
						transitionDrawable.setCrossFadeEnabled(true);
						selectedButton.setImageDrawable(transitionDrawable);
						transitionDrawable.startTransition(300);
						updateNotificationCount(notification);
					}
				});
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (NotificationViewHolder) convertView.getTag();
			}
			viewHolder.getNotification().setText(
					notificationList.get(position).getNotificationTitle());
			viewHolder.getDate().setText(notificationList.get(position).getNotificationDate());
			// Unread rows use the heavy typeface, read rows the medium one.
			if(notificationList.get(position).isSeen()==NotificationStatuses.Unread){
				viewHolder.getNotification().setTypeface(TypeFaces.get(getContext(), "Avenir-Heavy.ttf"));
				viewHolder.getDate().setTypeface(TypeFaces.get(getContext(), "Avenir-Heavy.ttf"));
			}
			else{
				viewHolder.getNotification().setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
				viewHolder.getDate().setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));



			}
			// Odd positions get a white background and even ones the home-screen colour.
			if (position % 2 != 0)
				rowView.setBackgroundColor(getResources().getColor(
						R.color.color_white));
			else
				rowView.setBackgroundColor(getResources().getColor(
						R.color.color_home_screen_bg));

			if (notificationList.get(position).isSelected()) {
				viewHolder.getSelectedBtn().setImageResource(
						R.drawable.row_selected);
			} else {
				viewHolder.getSelectedBtn().setImageResource(
						R.drawable.row_unselected);
			}

			viewHolder.getSelectedBtn().setTag(notificationList.get(position));
			// A row animates only while its flag is false, so once its button has animated,
			// redraws leave it as it is.
			if (animateSelectBtn != null) {
				if (animateSelectBtn) {
					if (!mAnimationStates[position]) {
						viewHolder.getSelectedBtn().setVisibility(View.VISIBLE);
						animateSelectionButtonIn(viewHolder.getSelectedBtn(),
								position);
					}
				}
				else {
					if (!mAnimationStates[position])
						animateSelectionButtonOut(
								viewHolder.getSelectedBtn(), position);
				}
			}
			return rowView;
		}

		/**
		 * Holds a row's views, found once when the row is inflated.
		 */
		class NotificationViewHolder {
			TextView notification;
			TextView date;
			ImageButton selectedBtn;

			public ImageButton getSelectedBtn() {
				return selectedBtn;
			}

			public void setSelectedBtn(ImageButton selectedBtn) {
				this.selectedBtn = selectedBtn;
			}

			public TextView getNotification() {
				return notification;
			}

			public void setNotification(TextView notification) {
				this.notification = notification;
			}

			public TextView getDate() {
				return date;
			}

			public void setDate(TextView date) {
				this.date = date;
			}
		}

	}


}
