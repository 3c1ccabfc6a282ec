/*
 * Shows a paged, searchable list of AidMe rows fetched through BusinessProvider, with
 * pull-to-refresh and load-more on scroll. initializeControls wires the views and requests page 1,
 * and onScroll requests the next page when the end of the list is reached. Each reply arrives in
 * onDataReceived, which appends rows to mAidMeFullList and, if they match mSearchKeyword, also to
 * mAidMeList, the list the adapter shows. isListLoading gates scroll-driven paging, and
 * isAllNewsLoaded stops it after an empty page or an error until refreshLayout resets both lists
 * and the page counter. OnSearch rebuilds the shown list from the full list in place.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.AidMeBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.AidMe;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.AidMeDetailActivity;
import ae.gov.jalbenex.salama.MainActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.callbacks.RefreshableFragment;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AidMeFragment extends BaseFragment implements RefreshableFragment, AdapterView.OnItemClickListener, BusinessClient {

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String POSITION = "position";

    /**
     * Rows currently shown. The adapter is built on this same list object, so it must be cleared
     * and refilled in place, never reassigned.
     */
    private List<AidMe> mAidMeList;
    /**
     * Every row received since the last refresh, unfiltered; OnSearch rebuilds mAidMeList from it.
     */
    private List<AidMe> mAidMeFullList;
    /**
     * The keyword last passed to OnSearch. Empty means no filter.
     */
    private String mSearchKeyword = "";
    private ListView mAidMeListView;

    CircularProgressView mProgressView, mListProgressView;
    RelativeLayout rootLayout, circularProgressForListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private BusinessProvider dataManager;

    private String mParam1, mParam2;
    private Integer mPosition;

    /**
     * isListLoading starts true, so scrolling cannot request page 2 before page 1 has arrived.
     * isAllNewsLoaded stops paging once a page comes back empty or a request fails.
     */
    boolean isListLoading = true, isAllNewsLoaded = false;
    /**
     * The page sent with the next request. It is incremented before each load-more and reset to 1
     * on refresh. onDataReceived checks it to decide between building a new adapter and refreshing
     * the existing one.
     */
    int PAGE_NUMBER = 1;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    AidMeListAdapter mAidMeListAdapter;


    public static AidMeFragment newInstance(Bundle bundle) {
        AidMeFragment fragment = new AidMeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static AidMeFragment newInstance(Bundle bundle, String title) {
        AidMeFragment fragment = new AidMeFragment();
        fragment.setArguments(bundle);
        fragment.setFragmentTitle(title);
        return fragment;
    }

    public AidMeFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initializationBundle(Bundle bundle) {
        mParam1 = bundle.getString(ARG_PARAM1);
        mParam2 = bundle.getString(ARG_PARAM2);
        // Bundle.getInt yields 0 when the key is absent.
        mPosition = bundle.getInt(POSITION);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(new Bundle());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void initializeControls(View v) {

        rootLayout = (RelativeLayout) v.findViewById(R.id.root_layout);

        mAidMeListView = (ListView) v.findViewById(R.id.news_list);
        mAidMeListView.setOnItemClickListener(this);
        mProgressView = (CircularProgressView) v.findViewById(R.id.progress_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        if (isGrayscale) {
            mSwipeRefreshLayout.setColorSchemeColors(Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_primary)), Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.orange)));
        } else {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary, R.color.orange);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout();

            }
        });

        // Initialises the shared ImageLoader with default settings. The options cache thumbnails
        // in memory and on disk, and show the default logo if a load fails.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.img_mol_logo_thumb)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // The spinner footer is inflated once and added below the rows; its progress view serves
        // as the load-more indicator.
        circularProgressForListView = (RelativeLayout) View.inflate(mActivity, R.layout.circular_progress, null);
        mListProgressView = (CircularProgressView) circularProgressForListView.findViewById(R.id.list_progress_view);

        mAidMeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Top of the first visible child: negative once the list is scrolled away from its
                // very top, and 0 for an empty list.
                int topRowVerticalPosition = (mAidMeListView == null || mAidMeListView.getChildCount() == 0) ?
                        0 : mAidMeListView.getChildAt(0).getTop();
                // Pull-to-refresh is allowed only while the list sits at its top, so a downward
                // swipe in the middle of the list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                // Load more only when nothing is loading, the last item is visible, paging has not
                // ended and the list is longer than the screen. Example: 20 rows plus the footer
                // give totalItemCount 21. With 8 visible, scrolling until firstVisibleItem reaches
                // 13 makes 21 - 8 <= 13 true.
                if (!isListLoading && (totalItemCount - visibleItemCount <= firstVisibleItem) && !isAllNewsLoaded && visibleItemCount < totalItemCount) {
                    mListProgressView.setVisibility(View.VISIBLE);
                    mListProgressView.startAnimation();
                    // Block further page requests until this one finishes
                    isListLoading = true;
                    PAGE_NUMBER++;
                    loadAidMeData();
                }
            }
        });

        // The footer counts as an extra list item. That is why totalItemCount exceeds the row
        // count, and why onItemClick must ignore the footer's position.
        mAidMeListView.addFooterView(circularProgressForListView);

        mAidMeList = new ArrayList<>();
        mAidMeFullList = new ArrayList<>();
        if (isGrayscale) {
            mProgressView.setColor(Helper.getGreyVersionForColor(mProgressView.getColor()));
            mListProgressView.setColor(Helper.getGreyVersionForColor(mListProgressView.getColor()));
        }

        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();
        // First request, for page 1; its reply creates the adapter in onDataReceived.
        loadAidMeData();

        ((MainActivity) getActivity()).FragmentLoaded();
    }

    /**
     * Drops any error view, resets paging and both lists, and notifies the old adapter so it shows
     * nothing. It then reloads page 1, whose reply replaces the adapter.
     */
    private void refreshLayout() {
        RelativeLayout errorLayout = (RelativeLayout) rootLayout.findViewById(R.id.error_layout);
        if (errorLayout != null) {
            rootLayout.removeView(errorLayout);
        }
        PAGE_NUMBER = 1;
        isAllNewsLoaded = false;
        mAidMeList.clear();
        mAidMeFullList.clear();
        if (mAidMeListAdapter != null) {
            mAidMeListAdapter.notifyDataSetChanged();
        }
        loadAidMeData();
    }

    private void loadAidMeData() {
        BusinessRequestParams pack = new BusinessRequestParams();

        // Only the page number is sent; the search keyword is applied locally to each reply.
        pack.add(Values.ParametersKeys.PAGE_NUMBER_KEY, "" + PAGE_NUMBER, false);

        BusinessRequest request = new BusinessRequest(BusinessServices.GET_AID_ME, pack);
        request.setAccessToken(Helper.getAccessToken(mActivity));

        // The provider language follows the stored CURRENT_LANGUAGE preference, compared against
        // the Arabic and English enum names.
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())) {
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())) {
            dataManager = new BusinessProvider(request, this, Languages.English);
        }

        // This fragment is passed as the BusinessClient, so the outcome comes back through
        // onDataReceived or onErrorOccurred.
        dataManager.execute();

    }

    @Override
    protected void populateControls() {

    }

    @Override
    public void reloadFragment(Bundle bundle) {
        // A null bundle leaves the current filter untouched; otherwise the QUERY value becomes the
        // new search keyword.
        if (bundle != null) {
            String query = bundle.getString("QUERY");
            OnSearch(query);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (mAidMeListAdapter == null) {
            populateControls();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent aidMeDetailIntent = new Intent(mActivity, AidMeDetailActivity.class);
        // Clicks on the footer spinner have a position past the last row and are ignored.
        if (position >= mAidMeList.size()) {
            return;
        }
        aidMeDetailIntent.putExtra("AID_ME_OBJECT", mAidMeList.get(position));
        startActivity(aidMeDetailIntent);
    }

    @Override
    public void onStart(BusinessRequest request) {

    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String error) {
        // An error hides both spinners and ends the refresh. Leaving isListLoading true and
        // setting isAllNewsLoaded blocks further paging until a refresh. The error view appears
        // only when no rows are on screen, so a failed later page keeps the rows already loaded.
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        isListLoading = true;
        isAllNewsLoaded = true;
        if (mAidMeList.size() == 0) {
            super.showErrorView(error, rootLayout);
        }
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int progress) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity data) {
        // Clearing isListLoading re-enables scroll-driven paging.
        isListLoading = false;
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);

        AidMeBE aidmeBe = (AidMeBE) data;

        if (aidmeBe.getAidMeList().size() > 0) {

            for (int i = 0; i < aidmeBe.getAidMeList().size(); i++) {
                AidMe row = aidmeBe.getAidMeList().get(i);
                // A row is shown only if the current keyword is empty or appears,
                // case-sensitively, in its title or description. Every row still goes into the
                // full list, so a later OnSearch can find it.
                if (mSearchKeyword.equals("") || row.getTitle().contains(mSearchKeyword) || row.getDescription().contains(mSearchKeyword)) {
                    mAidMeList.add(row);
                }
                mAidMeFullList.add(row);
            }

            // Page 1 gets a fresh adapter wrapped in a swing-in animation whose direction follows
            // the language. Later pages only notify the existing adapter of the appended rows. The
            // isAdded check skips building views once the fragment is no longer attached.
            if (PAGE_NUMBER == 1) {
                if (mActivity != null && isAdded()) {
                    mAidMeListAdapter = new AidMeListAdapter(mActivity, mAidMeList);
                    if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())) {
                        SwingRightInAnimationAdapter swingRightInAnimationAdapter = new SwingRightInAnimationAdapter(mAidMeListAdapter);
                        swingRightInAnimationAdapter.setAbsListView(mAidMeListView);
                        mAidMeListView.setAdapter(swingRightInAnimationAdapter);
                    } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())) {
                        SwingLeftInAnimationAdapter swingLeftInAnimationAdapter = new SwingLeftInAnimationAdapter(mAidMeListAdapter);
                        swingLeftInAnimationAdapter.setAbsListView(mAidMeListView);
                        mAidMeListView.setAdapter(swingLeftInAnimationAdapter);
                    }
                }
            } else {
                if (mAidMeListAdapter != null)
                    mAidMeListAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty page marks the end of the data. Because no adapter is built here, an empty
            // first page leaves the list without one.
            isAllNewsLoaded = true;
        }
    }

    /**
     * Applies the keyword to all rows received so far, refilling mAidMeList in place so the
     * adapter keeps pointing at it. An empty keyword restores every row. Matching is a
     * case-sensitive contains on title or description, the same test onDataReceived uses for new
     * pages.
     */
    public void OnSearch(String keyword) {
        mSearchKeyword = keyword;
        mAidMeList.clear();
        if (!keyword.equals("")) {
            for (int i = 0; i < mAidMeFullList.size(); i++) {

                if (mAidMeFullList.get(i).getTitle().contains(keyword) || mAidMeFullList.get(i).getDescription().contains(keyword)) {
                    mAidMeList.add(mAidMeFullList.get(i));
                }

            }
        } else {
            for (int i = 0; i < mAidMeFullList.size(); i++) {
                mAidMeList.add(mAidMeFullList.get(i));
            }
        }
        if (mAidMeListAdapter != null)
            mAidMeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((MainActivity) getActivity()).ShowSearchIcon();
        }
    }

    public class AidMeListAdapter extends ArrayAdapter<AidMe> {
        List<AidMe> aidMeList;
        private Context context;
        private LayoutInflater inflater;

        /**
         * The list passed in is mAidMeList itself, kept by reference. That is what lets in-place
         * changes followed by notifyDataSetChanged update the view.
         */
        public AidMeListAdapter(Context context, List<AidMe> resourceId) {
            super(context, 0, resourceId);
            this.context = context;
            this.aidMeList = resourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AidMe rowData = getItem(position);
            ViewHolder holder;

            // A layout is inflated only when no recycled view is given. The Arabic or English
            // variant is chosen from the language preference, and the ViewHolder is stored as the
            // view's tag for reuse.
            if (convertView == null) {
                if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())) {
                    convertView = inflater.inflate(R.layout.row_aid_me_ar, null);
                } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())) {
                    convertView = inflater.inflate(R.layout.row_aid_me, null);
                }
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Odd positions get a white background and even ones a transparent background. This is
            // set on every call because recycled views keep the previous row's color.
            if (position % 2 == 1) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }

            holder = (ViewHolder) convertView.getTag();

            ImageView aidMeImage = holder.getAidMeImage();
            TextView aidMeTitle = holder.getAidMeTitle();
            TextView aidMeDetails = holder.getAidMeDetails();
            holder.getMoreDetailsImage();

            // Thumbnails load only if the loader was initialised. A null URL shows the default
            // thumbnail directly, and a failed load falls back to it through showImageOnFail in
            // options.
            if (imageLoader.isInited()) {
                if (rowData.getThumbnailUrl() != null) {
                    // In grayscale mode, each outcome converts whatever bitmap the view then holds
                    // to gray, so the fallback image also matches the theme.
                    imageLoader.displayImage(rowData.getThumbnailUrl().trim(), aidMeImage, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (isGrayscale) {
                                ((ImageView) view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()));
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (isGrayscale) {
                                ((ImageView) view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            if (isGrayscale) {
                                ((ImageView) view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()));
                            }
                        }
                    });
                } else {
                    aidMeImage.setImageResource(R.drawable.img_mol_logo_thumb);
                }
            }


            aidMeTitle.setText(rowData.getTitle());
            aidMeDetails.setText(rowData.getDescription());

            return convertView;
        }

        /**
         * Caches the child-view lookups of one row; each getter calls findViewById only on its
         * first use.
         */
        private class ViewHolder {
            private View mRow;
            private ImageView aidMeImage = null;
            private TextView aidMeTitle = null;
            private TextView aidMeDetails = null;
            private ImageView moreDetailsImage = null;

            public ViewHolder(View row) {
                mRow = row;
            }

            public ImageView getAidMeImage() {
                if (aidMeImage == null) {
                    aidMeImage = (ImageView) mRow.findViewById(R.id.aid_me_image);
                }
                return aidMeImage;
            }

            public TextView getAidMeTitle() {
                if (aidMeTitle == null) {
                    aidMeTitle = (TextView) mRow.findViewById(R.id.aid_me_title);
                }
                return aidMeTitle;
            }

            public TextView getAidMeDetails() {
                if (aidMeDetails == null) {
                    aidMeDetails = (TextView) mRow.findViewById(R.id.aid_me_detail);
                }
                return aidMeDetails;
            }

            public ImageView getMoreDetailsImage() {
                if (moreDetailsImage == null) {
                    moreDetailsImage = (ImageView) mRow.findViewById(R.id.more_details_image);
                }
                return moreDetailsImage;
            }
        }
    }
}
