package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Notifications;
import ae.gov.jalbenex.molservices.Entities.NotificationStatuses;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.NotificationDetailActivity;
import ae.gov.jalbenex.salama.NotificationsActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.callbacks.OnFragmentInteractionListener;
import ae.gov.jalbenex.salama.entities.Notification;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;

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

public class PublicNotificationFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener, BusinessClient {
    public final static String ARG_IS_PRIVATE = "ARG_IS_PRIVATE";
    private static final String TAG = "Public Notifications";
    private static final int LIST_MODE_DEFAULT = 1;
    private static final int LIST_MODE_SELECT = 2;
    private static PublicNotificationFragment publicNotificationFragment;
    List<Notification> mSelectedNotifications = new ArrayList<Notification>();
    List<Notification> mNotificationList;
    List<Notifications> mServerNotificationList;
    private OnFragmentInteractionListener mListener;
    private Boolean isPrivate;
    private int mListMode;
    private ListView mListView;
    private ImageButton mSelectAllBtn;
    private NotificationAdapter mAdapter;
    private ArrayAdapter<String> mStringAdapter;
    private Boolean animateSelectBtn = null;
    private boolean mSelectAll = false;
    private boolean mDeselectAll = false;
    private View mListHeader;
    private TextView mSelectedNotificationsCount;
    boolean[] mAnimationStates;
    String mCurrentLanguage = Languages.English.name();
    boolean isListLoading = true;
    View mTabView = null;
    boolean isAllNotificationsLoaded = false;
    CircularProgressView mProgressView, mListProgressView;
    int PAGE_NUMBER = 1;
    private RelativeLayout rootLayout;
    private BusinessProvider dataManager;
    NotificationsBE mServerNotificationBE;
    RelativeLayout circularProgressForListView;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    /**
     * The created fragment is also kept in a static field for getInstance.
     */
    public static PublicNotificationFragment newInstance(Bundle args, String title) {
        PublicNotificationFragment fragment = new PublicNotificationFragment();
        fragment.setArguments(args);
        fragment.setFragmentTitle(title);
        publicNotificationFragment = fragment;
        return fragment;
    }

    /**
     * This returns the last fragment made by newInstance, or a new one without arguments or a
     * title.
     */
    public static PublicNotificationFragment getInstance() {
        if (publicNotificationFragment == null) {
            publicNotificationFragment = new PublicNotificationFragment();
        }
        return publicNotificationFragment;
    }

    public PublicNotificationFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initializeControls(View v) {

        mListMode    = LIST_MODE_DEFAULT;
        mSelectAllBtn = (ImageButton)v.findViewById(R.id.select_all_btn);
        mSelectAllBtn.setOnClickListener(this);
        rootLayout = (RelativeLayout) v.findViewById(R.id.root_layout);

        mListView = (ListView) v.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mListHeader = v.findViewById(R.id.notif_list_header);
        mSelectedNotificationsCount = (TextView)mListHeader.findViewById(R.id.selected_rows_count);
        mListHeader.setVisibility(View.GONE);
        mProgressView = (CircularProgressView) v.findViewById(R.id.progress_view);
        circularProgressForListView = (RelativeLayout)View.inflate(mActivity, R.layout.circular_progress, null);
        mListProgressView = (CircularProgressView)circularProgressForListView.findViewById(R.id.list_progress_view);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Load the next page once the end of the list is reached
                if (!isListLoading) {

                    // A page is requested when the last row is on screen: items left below the
                    // first visible row are no more than the visible rows. For example, 20 items
                    // with 8 visible and first visible 12 gives 20 - 8 <= 12. The footer spinner
                    // row is counted in totalItemCount.
                    if (((totalItemCount - visibleItemCount) <= (firstVisibleItem)) && !isAllNotificationsLoaded) {
                        mListProgressView.setVisibility(View.VISIBLE);
                        mListProgressView.startAnimation();
                        // The page number is raised before the request because
                        // loadNotificationsData sends whatever PAGE_NUMBER holds at call time.
                        PAGE_NUMBER++;
                        loadNotificationsData();
                    }

                }

            }
        });

        // The footer is added here, before onDataReceived sets any adapter. On older API levels
        // ListView accepts footer views only before setAdapter.
        mListView.addFooterView(circularProgressForListView);

        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity);

        // The tab order is mirrored by language. The tab whose count badge this fragment manages
        // is index 0 in Arabic and index 1 in English.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            mTabView = ((NotificationsActivity) getActivity()).getCustomTabView(0);
        } else if (mCurrentLanguage.equals(Languages.English.name())) {
            mTabView = ((NotificationsActivity) getActivity()).getCustomTabView(1);
        }

        // The badge is cleared until the first page recalculates the unread count.
        if (mTabView != null) {
            ((TextView) mTabView.findViewById(R.id.notifications_count)).setText("");
            ((TextView) mTabView.findViewById(R.id.notifications_count)).setVisibility(View.GONE);
        }

        if(isGrayscale){

            mProgressView.setColor(Helper.getGreyVersionForColor(mProgressView.getColor()));
            mListProgressView.setColor(Helper.getGreyVersionForColor(mListProgressView.getColor()));
        }

        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();

        // Both lists stay index-aligned: position i in mServerNotificationList and in
        // mNotificationList is the same notification. onItemClick and onActivityResult use one
        // position for both lists.
        mNotificationList = new ArrayList<>();
        mServerNotificationList = new ArrayList<>();
        loadNotificationsData();
    }

    @Override
    protected void populateControls() {

    }

    private void loadNotificationsData() {

        BusinessRequestParams requestParems = new BusinessRequestParams();
        requestParems.add(Values.ParametersKeys.APPLICATION_ID, "2", true);
        // PAGE_NUMBER is sent as text and starts at 1.
        requestParems.add(Values.ParametersKeys.PAGE_NUMBER_KEY, "" + PAGE_NUMBER, false);
        BusinessRequest request = new BusinessRequest(BusinessServices.GET_NOTIFICATIONS, requestParems);
        request.setAccessToken(Helper.getAccessToken(mActivity));

        // A new BusinessProvider is built for each request, in the language stored in preferences.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        }

        if (mCurrentLanguage.equals(Languages.English.name())) {
            dataManager = new BusinessProvider(request, this, Languages.English);
        }
        dataManager.execute();
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_notification_list;
    }

    @Override
    protected void initializationBundle(Bundle bundle) {
        // isPrivate stays null when no arguments bundle is given.
        if (bundle != null) {
            isPrivate = bundle.getBoolean(ARG_IS_PRIVATE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code that onItemClick uses to open the detail screen. The result
        // carries the row position.
        if(requestCode == 1001){

            if(data != null) {
                int itemPosition = data.getIntExtra(NotificationDetailActivity.NOTIFICATION_ITEM_POSITION, -1);
                boolean isNotificationDeleted = data.getBooleanExtra(NotificationDetailActivity.NOTIFICATION_IS_DELETED, false);

                // Only an unread-to-read change touches the badge. The id is also recorded in the
                // local read list, which onDataReceived consults through Helper.isNotificationRead
                // for every later page.
                if (mNotificationList.get(itemPosition).isSeen() == NotificationStatuses.Unread) {

                    mNotificationList.get(itemPosition).setIsSeen(NotificationStatuses.Read);
                    mServerNotificationList.get(itemPosition).setNotificationStatusId(NotificationStatuses.Read);
                    Helper.addNotificationToReadNotificationsList(mNotificationList.get(itemPosition).getId(), mActivity);

                    // The badge text is the only store of the count. Empty or non-numeric text
                    // counts as 0. After the decrement, "3" shows 2, while "1" or "" leaves 0 or
                    // -1, which hides the badge.
                    String publicNotificationCountStr = ((TextView) mTabView.findViewById(R.id.notifications_count)).getText().toString();
                    int publicNotificationCount = 0;
                    if (publicNotificationCountStr != null && !publicNotificationCountStr.equals("")) {
                        try {
                            publicNotificationCount = Integer.parseInt(publicNotificationCountStr);

                        } catch (Exception e) {

                        }
                    }
                    publicNotificationCount--;
                    if (publicNotificationCount > 0) {
                        ((TextView) mTabView.findViewById(R.id.notifications_count)).setText("" + publicNotificationCount);
                        ((TextView) mTabView.findViewById(R.id.notifications_count)).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) mTabView.findViewById(R.id.notifications_count)).setText("");
                        ((TextView) mTabView.findViewById(R.id.notifications_count)).setVisibility(View.GONE);
                    }

                }

                // The row is re-rendered so its typeface switches from the unread to the read
                // style.
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= mServerNotificationList.size()) {
            return;
        }

        // In select mode a tap does not open details; rows are selected only through their select
        // button.
        if(mListMode == LIST_MODE_DEFAULT) {

            Intent intent = new Intent(mActivity, NotificationDetailActivity.class);
            intent.putExtra(NotificationDetailActivity.NOTIFICATION_SERVER_OBJECT, mServerNotificationList.get(position));
            intent.putExtra(NotificationDetailActivity.NOTIFICATION_ITEM_POSITION, position);
            intent.putExtra(NotificationDetailActivity.NOTIFICATION_CALL_FROM, NotificationDetailActivity.PUBLIC_NOTIFICATION);
            startActivityForResult(intent, 1001);
        }

    }

    public void setEmptyText(CharSequence emptyText) {
        View emptyView = mListView.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(100);

        // All per-row animation flags are reset so each row animates its select button once in the
        // new mode.
        Arrays.fill(mAnimationStates, Boolean.FALSE);

        // Long press toggles the mode. Entering select mode slides the buttons in; leaving slides
        // them out and drops every selection.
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

        return false;
    }

    /**
     * This resets selection in three places: the selected list, each row's flag and the count
     * label.
     */
    private void clearSelections() {
        mSelectedNotifications.clear();
        for (Notification notification : mAdapter.notificationList) {
            notification.setIsSelected(false);
        }
        for (int a = 0;a < mAnimationStates.length;a++){
            mAnimationStates[a] = false;
        }
        updateNotificationCount(null);
    }

    /**
     * The button slides up from one parent height below into place over 300 ms, and fill-after
     * keeps it there. The flag is set when the animation ends, so getView does not start it again
     * for that position.
     */
    private void animateSelectionButtonIn(final View view, final int position){
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT,0,
                TranslateAnimation.RELATIVE_TO_PARENT,0,
                TranslateAnimation.RELATIVE_TO_PARENT,1,
                TranslateAnimation.RELATIVE_TO_PARENT,0);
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
     * The button slides down one parent height over 500 ms and is then hidden. The flag marks the
     * animation as done for that position.
     */
    private void animateSelectionButtonOut(final View view, final int position){
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT,0,
                TranslateAnimation.RELATIVE_TO_PARENT,0,
                TranslateAnimation.RELATIVE_TO_PARENT,0,
                TranslateAnimation.RELATIVE_TO_PARENT,1);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_all_btn:
                // mSelectAll decides which way the button acts, so a second press undoes the
                // first.
                if(mSelectAll){
                    deSelectAllRows();
                } else {
                    selectAllRows();
                }
                break;
        }
    }

    private void deSelectAllRows() {
        // A null animateSelectBtn stops getView from replaying the slide animations during the
        // refresh below.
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

    private void selectAllRows() {
        animateSelectBtn = null;
        mSelectAll = true;
        for (Notification notification : mAdapter.notificationList) {
            notification.setIsSelected(true);
        }
        mAdapter.notifyDataSetChanged();
        mSelectAllBtn.setImageResource(R.drawable.row_selected);
        mSelectedNotifications.clear();
        // The selection becomes every row loaded so far. Rows from pages loaded afterwards start
        // unselected.
        mSelectedNotifications.addAll(mAdapter.notificationList);

        updateNotificationCount(null);
    }

    @Override
    public void onStart(BusinessRequest request) {
        // This blocks scroll paging while the request runs.
        isListLoading = true;

    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String error) {
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        // After an error both flags stay set, so scrolling never requests another page. The error
        // view replaces the list only when nothing has loaded yet; otherwise the rows already
        // shown remain.
        isListLoading = true;
        isAllNotificationsLoaded = true;
        if(mNotificationList.size() == 0)
            super.showErrorView(error, rootLayout);
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int progress) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity response) {
        mProgressView.setVisibility(View.GONE);
        isListLoading = false;
        mListProgressView.setVisibility(View.GONE);
        if (response != null) {

            mServerNotificationBE = (NotificationsBE) response;

            // The current badge value is read from the tab's text, with empty or non-numeric text
            // counted as 0, and passed on to compute the new total.
            String publicNotificationCountStr = ((TextView) mTabView.findViewById(R.id.notifications_count)).getText().toString();
            int publicNotificationCount = 0;
            if (publicNotificationCountStr != null && !publicNotificationCountStr.equals("")) {
                try {
                    publicNotificationCount = Integer.parseInt(publicNotificationCountStr);

                } catch (Exception e) {

                }
            }

            // A response can arrive after the fragment has left its activity, so the badge, the
            // preference and the activity are updated only while it is attached.
            if (getActivity() != null && isAdded()) {
                int totalNotificationsCount = Helper.getTotalUnreadNotifications(
                        mServerNotificationBE.getNotificationsList(), mActivity, publicNotificationCount);

                if (totalNotificationsCount > 0) {
                    ((TextView) mTabView.findViewById(R.id.notifications_count)).setText("" + totalNotificationsCount);
                    ((TextView) mTabView.findViewById(R.id.notifications_count)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) mTabView.findViewById(R.id.notifications_count)).setText("");
                    ((TextView) mTabView.findViewById(R.id.notifications_count)).setVisibility(View.GONE);
                }

                // The total is kept in preferences and also pushed to the hosting activity.
                Helper.addPreference("NOTIFICATIONS_COUNT", "" + totalNotificationsCount, mActivity);
                ((NotificationsActivity) getActivity()).setNotificationsCount(totalNotificationsCount);
            }

            // An empty page marks the end of the data, and later scrolls stop requesting pages.
            if (mServerNotificationBE.getNotificationsList().size() > 0) {
                for (int a = 0; a < mServerNotificationBE.getNotificationsList().size(); a++) {

                    Notifications notif = mServerNotificationBE.getNotificationsList().get(a);
                    // The read state comes from the local read list and overwrites the status the
                    // server sent.
                    if (Helper.isNotificationRead(notif, mActivity)) {
                        notif.setNotificationStatusId(NotificationStatuses.Read);
                    } else {
                        notif.setNotificationStatusId(NotificationStatuses.Unread);
                    }

                    mServerNotificationList.add(notif);
                    // The server date is in seconds and Date takes milliseconds; for example
                    // 1500000000 becomes 1500000000000. The 1000L keeps the product in long
                    // arithmetic so it cannot overflow an int.
                    Date date = new Date(notif.getDate() * 1000L);
                    // Each row starts unselected and is appended at the same index as its server
                    // object.
                    mNotificationList.add(new Notification(notif.getId(), notif.getHeading(), Helper.getParsedDate(date), false, notif.getNotificationStatusId()));
                }

                // The first page creates the adapter over mNotificationList itself. Later pages
                // append to that same list and only need a refresh. Arabic uses the right-swing
                // animation with its own row layout; English uses the left swing.
                if (PAGE_NUMBER == 1) {
                    if (mCurrentLanguage.equals(Languages.Arabic.name())) {
                        if (getActivity() != null && isAdded()) {
                            mAdapter = new NotificationAdapter(getActivity(), R.layout.row_notif_list_ar, mNotificationList);
                            SwingRightInAnimationAdapter animAdapter = new SwingRightInAnimationAdapter(mAdapter);
                            animAdapter.setAbsListView(mListView);
                            mListView.setAdapter(animAdapter);
                        }
                    } else if (mCurrentLanguage.equals(Languages.English.name())) {
                        if (getActivity() != null && isAdded()) {
                            mAdapter = new NotificationAdapter(getActivity(), R.layout.row_notif_list, mNotificationList);
                            SwingLeftInAnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(mAdapter);
                            animAdapter.setAbsListView(mListView);
                            mListView.setAdapter(animAdapter);
                        }
                    }
                } else {
                    if(mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            } else {
                isAllNotificationsLoaded = true;
                String errorMessage = getString(R.string.ENTITY_NOT_FOUND);
                if(mNotificationList.size() == 0)
                    super.showErrorView(errorMessage, rootLayout);
            }
        } else {
            if(mNotificationList.size() == 0)
                super.showErrorView( getString(R.string.INTERNAL_SERVER_ERROR), rootLayout);
        }

    }
    class NotificationViewHolder {
        TextView notification,date;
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

    private class NotificationAdapter extends ArrayAdapter<Notification> {

        Context context;
        LayoutInflater inflater;
        List<Notification> notificationList;

        public NotificationAdapter(Context context, int resource, List<Notification> objects) {
            // The base ArrayAdapter is given no items. getCount and getView read notificationList,
            // which is the fragment's live list.
            super(context, resource);

            this.context = context;
            this.notificationList = objects;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // One animation flag is created per row present when the adapter is built.
            mAnimationStates = new boolean[notificationList.size()];
        }

        @Override
        public int getCount() {
            return notificationList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            NotificationViewHolder viewHolder;
            // A row is inflated for the current language only when no recycled view is available.
            // The holder is cached in the row's tag.
            if (rowView == null) {
                viewHolder = new NotificationViewHolder();
                if (mCurrentLanguage.equals(Languages.Arabic.name())) {
                    rowView = inflater.inflate(R.layout.row_notif_list_ar, parent, false);
                } else if (mCurrentLanguage.equals(Languages.English.name())) {
                    rowView = inflater.inflate(R.layout.row_notif_list, parent, false);
                }
                viewHolder.setNotification((TextView) rowView.findViewById(R.id.notification_text));
                viewHolder.setDate((TextView) rowView.findViewById(R.id.notification_date));
                viewHolder.setSelectedBtn((ImageButton) rowView.findViewById(R.id.select_row));

                // The listener is attached once per row view. It reads its notification from the
                // button tag, which is reset on every bind, so recycled rows act on the item they
                // currently show.
                viewHolder.getSelectedBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ImageButton btn = (ImageButton)v;
                        Drawable currentDrawable = btn.getDrawable();
                        // The button cross-fades from its current image to the new state over 300
                        // ms.
                        Drawable[] arrayDrawable = new Drawable[2];
                        arrayDrawable[0] = currentDrawable;

                        Notification tempNotif = (Notification)btn.getTag();

                        if(!tempNotif.isSelected() ) {

                            arrayDrawable[1] = ContextCompat.getDrawable(mActivity, R.drawable.row_selected);
                            tempNotif.setIsSelected(true);
                        } else {

                            arrayDrawable[1] = ContextCompat.getDrawable(mActivity, R.drawable.row_unselected);
                            tempNotif.setIsSelected(false);

                        }

                        TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
                        transitionDrawable.setCrossFadeEnabled(true);
                        btn.setImageDrawable(transitionDrawable);
                        transitionDrawable.startTransition(300);
                        // The row flag is flipped before this call, and the call toggles the
                        // notification in the selected list.
                        updateNotificationCount(tempNotif);

                    }
                });

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (NotificationViewHolder)convertView.getTag();
            }
            viewHolder.getNotification().setText(notificationList.get(position).getNotificationTitle());

            viewHolder.getDate().setText(notificationList.get(position).getNotificationDate());

            // Unread rows use the Heavy face and read rows the Medium face, for both the title and
            // the date.
            if(notificationList.get(position).isSeen() == NotificationStatuses.Unread) {
                viewHolder.getNotification().setTypeface(TypeFaces.get(getContext(), "Avenir-Heavy.ttf"));
                viewHolder.getDate().setTypeface(TypeFaces.get(getContext(), "Avenir-Heavy.ttf"));
            } else {
                viewHolder.getNotification().setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
                viewHolder.getDate().setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
            }

            // Row backgrounds alternate: odd positions are white.
            if (position%2 != 0) {
                rowView.setBackgroundColor(getResources().getColor(R.color.color_white));
            } else {
                rowView.setBackgroundColor(getResources().getColor(R.color.color_home_screen_bg));
            }

            if(notificationList.get(position).isSelected()){
                viewHolder.getSelectedBtn().setImageResource(R.drawable.row_selected);
            } else {
                viewHolder.getSelectedBtn().setImageResource(R.drawable.row_unselected);
            }
            viewHolder.getSelectedBtn().setTag(notificationList.get(position));
            // A null value means no animation. A true value slides buttons in and false slides
            // them out; each position animates at most once until its flag is reset.
            if(animateSelectBtn != null) {
                if (animateSelectBtn) {
                    if(!mAnimationStates[position]) {
                        viewHolder.getSelectedBtn().setVisibility(View.VISIBLE);
                        animateSelectionButtonIn(viewHolder.getSelectedBtn(), position);
                    }
                } else {
                    if(!mAnimationStates[position]) {
                        animateSelectionButtonOut(viewHolder.getSelectedBtn(), position);
                    }
                }
            }

            return rowView;
        }

    }

    /**
     * A non-null notification is toggled, removed if present and added if absent. Null only
     * refreshes the label.
     */
    private void updateNotificationCount(Notification notif) {
        if(notif != null){
            if(mSelectedNotifications.contains(notif)){
                mSelectedNotifications.remove(notif);
            } else {
                mSelectedNotifications.add(notif);
            }
        }
        int size = mSelectedNotifications.size();
        setNotificationCount(size);
    }

    private void setNotificationCount(int size) {
        mSelectedNotificationsCount.setText(size+" selected");
    }


}
