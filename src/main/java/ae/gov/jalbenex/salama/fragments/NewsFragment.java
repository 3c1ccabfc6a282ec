/*
 * Displays news from a paged service in a list with pull-to-refresh, load-more on scroll and
 * in-memory text filtering. initializeControls wires the views and the scroll listener, then
 * requests page 1. loadNewsData sends one request per page and passes this fragment as the
 * BusinessClient whose onStart, onDataReceived and onErrorOccurred callbacks handle the outcome.
 * Every received item goes into mNewsFullList, and only items matching mSearchQuery go into
 * mNewsList, the list the adapter renders, so OnSearch can refilter without a new request. The
 * adapter is built when page 1 arrives and later pages only notify it, while refreshLayout resets
 * paging state and both lists before asking for page 1 again.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NewsBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.News;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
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
import android.util.Log;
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
import java.util.Date;
import java.util.List;

/**
 * Shows a paged, searchable list of news.
 * Use the {@link NewsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener, RefreshableFragment,
        AdapterView.OnItemClickListener, BusinessClient {

    // the fragment initialization parameters
    public static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys read back in initializationBundle.
     */
    public static final String ARG_PARAM2 = "param2";
    public static final String POSITION = "position";

    private String mParam1;
    private String mParam2;
    private Integer mPosition;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NewsFragment.
     */
    public static NewsFragment newInstance(Bundle args) {
        // The bundle is stored with setArguments, so the framework can hand the same arguments
        // back if it recreates the fragment.
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the single-argument factory, but also passes a title to setFragmentTitle.
     */
    public static NewsFragment newInstance(Bundle args, String fragmentTitle) {
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        fragment.setFragmentTitle(fragmentTitle);
        return fragment;

    }

    @Override
    protected void initializationBundle(Bundle bundle) {
        // Bundle.getInt returns 0 when POSITION is absent, while the getString calls return null
        // for missing keys.
        mPosition = bundle.getInt(POSITION);
        mParam1 = bundle.getString(ARG_PARAM1);
        mParam2 = bundle.getString(ARG_PARAM2);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(new Bundle());
        }
    }

    /**
     * Looks up the views, sets the refresh colours, image loading, paging footer and scroll
     * listener, then shows the full-screen spinner and requests the first page while PAGE_NUMBER
     * is still 1.
     */
    @Override
    protected void initializeControls(View rootView) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);
        mNewsListView = (ListView) rootView.findViewById(R.id.news_list);
        mProgressView = (CircularProgressView) rootView.findViewById(R.id.progress_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // In grayscale mode both refresh colours are passed through Helper.getGreyVersionForColor
        // instead of being used as colour resources directly.
        if (isGrayscale) {
            mSwipeRefreshLayout.setColorSchemeColors(Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.color_primary)),
                    Helper.getGreyVersionForColor(mActivity.getResources().getColor(R.color.orange)));
        } else {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary, R.color.orange);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout();
            }
        });
        mNewsListView.setOnItemClickListener(this);

        // mNewsList is later handed to the adapter as its backing list, so it is only cleared and
        // refilled in place and never reassigned.
        mNewsList = new ArrayList<>();
        mNewsFullList = new ArrayList<>();
        // ImageLoader is a process-wide singleton; getView checks isInited before displaying any
        // image.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        // A failed load shows the logo thumbnail, and loaded images are cached both in memory and
        // on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.img_mol_logo_thumb)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ((MainActivity) getActivity()).FragmentLoaded();
        // Inflated without a parent because it is attached as the list footer below; it holds the
        // small spinner shown while a later page loads.
        circularProgressForListView = (RelativeLayout) View.inflate(mActivity, R.layout.circular_progress, null);
        mListProgressView = (CircularProgressView) circularProgressForListView.findViewById(R.id.list_progress_view);

        mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // only allow pull-to-refresh when the list is scrolled to the very top
                int topRowVerticalPosition =
                        (mNewsListView == null || mNewsListView.getChildCount() == 0) ?
                                0 : mNewsListView.getChildAt(0).getTop();
                // A negative top means the first row is partly scrolled off screen, so the swipe
                // gesture is disabled and an upward drag scrolls the list instead of starting a
                // refresh.
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                // load the next page once the end of the list is reached
                if (!isListLoading && (totalItemCount - visibleItemCount) <= firstVisibleItem
                        && !isAllNewsLoaded && visibleItemCount < totalItemCount) {

                    // totalItemCount includes the footer row; with 20 news rows plus the footer
                    // (21) and 8 rows visible, this block runs once firstVisibleItem reaches 13.
                    // The visibleItemCount < totalItemCount check skips lists that fit on one
                    // screen, and isListLoading blocks repeat requests until onDataReceived clears
                    // it.
                    mListProgressView.setVisibility(View.VISIBLE);
                    mListProgressView.startAnimation();

                    // Incremented before loadNewsData because that method reads PAGE_NUMBER to
                    // build the request.
                    PAGE_NUMBER++;
                    loadNewsData();
                }

            }
        });

        // Added here, before onDataReceived sets any adapter; afterwards only its spinner's
        // visibility is toggled.
        mNewsListView.addFooterView(circularProgressForListView);

        if (isGrayscale) {
            mProgressView.setColor(Helper.getGreyVersionForColor(mProgressView.getColor()));
            mListProgressView.setColor(Helper.getGreyVersionForColor(mListProgressView.getColor()));
        }

        // Stays visible until the first onDataReceived or onErrorOccurred hides it.
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();

        loadNewsData();
    }

    /**
     * Runs on swipe-to-refresh. It removes a view with id error_layout if present, resets paging,
     * empties both lists and notifies the adapter so stale rows disappear before page 1 is
     * requested. mSearchQuery is kept, so reloaded items are filtered again as they arrive.
     */
    private void refreshLayout() {
        RelativeLayout errorLayout = (RelativeLayout) rootLayout.findViewById(R.id.error_layout);
        if (errorLayout != null) {
            rootLayout.removeView(errorLayout);
        }
        PAGE_NUMBER = 1;
        // Must be reset because a failed request or an empty page sets it, and while it is true
        // the scroll listener never requests another page.
        isAllNewsLoaded = false;
        mNewsList.clear();
        mNewsFullList.clear();
        if (mNewsListAdapter != null) {
            mNewsListAdapter.notifyDataSetChanged();
        }
        loadNewsData();
    }

    @Override
    protected void populateControls() {

    }

    //region Members
    private List<News> mNewsFullList;
    /**
     * mNewsFullList (above) holds every item loaded so far; mNewsList holds the subset matching
     * mSearchQuery and backs the adapter.
     */
    private List<News> mNewsList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mNewsListView;
    CircularProgressView mProgressView;
    CircularProgressView mListProgressView;
    NewsListAdapter mNewsListAdapter;
    private BusinessProvider dataManager;
    RelativeLayout rootLayout;
    ImageLoader imageLoader;
    RelativeLayout circularProgressForListView;
    /**
     * Starts true so scrolling cannot request page 2 before the first response; onStart sets it
     * again for each request and onDataReceived clears it.
     */
    boolean isListLoading = true;
    /**
     * Set when a page comes back empty or a request fails; cleared only by refreshLayout.
     */
    boolean isAllNewsLoaded = false;
    /**
     * 1-based page index sent with each request; page 1 also decides whether onDataReceived builds
     * a new adapter.
     */
    int PAGE_NUMBER = 1;
    DisplayImageOptions options;
    /**
     * The empty string means no filter; OnSearch sets it and onDataReceived applies it to newly
     * loaded pages.
     */
    private String mSearchQuery = "";

    int newsIds [] = {1,2,3,4,5};
    String title[]= {"The 2nd day of December, A National Day vacation for all Private Sectors in UAE",
            "Shaikh Mohammed: Our planes carry message of love",
            "Sharjah King Faisal Street repairs leave motorists fuming",
            "Fuel price hike can make roads safer",
            "Eight back-to-school tips for parents"
    };
    String date[]= {"01/08/2015", "01/08/2015", "01/08/2015",
            "01/08/2015", "01/08/2015"};
    //endregion Members

    //region Life Cycle
    @Override
    public void onDetach() {
        // Clearing the listener means onButtonPressed no longer calls into an activity that has
        // been detached.
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {

        // Only clicks on my_page_layout are handled; other view ids fall through the switch with
        // no effect.
        switch (v.getId()) {

            case R.id.my_page_layout:
                invokeMyPage();
                break;
        }
    }

    private void invokeMyPage() {
    }
    //endregion Life Cycle

    //region Refreshing Fragment
    @Override
    public void reloadFragment(Bundle bundle) {

        // A null bundle leaves the list unchanged; otherwise its QUERY string is applied as the
        // new filter.
        if (bundle != null) {
            String searchQuery = bundle.getString("QUERY");
            OnSearch(searchQuery);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        if (mNewsListAdapter == null) {
            populateControls();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond mNewsList.size() belong to the footer spinner row, so clicks
        // there are ignored.
        if (position >= mNewsList.size()) {
            return;
        }
        Intent intent = new Intent(mActivity, NewsDetailActivity.class);

        // putExtra only accepts the News object because it is Serializable or Parcelable, so
        // NewsDetailActivity receives its own copy of the item.
        intent.putExtra(NewsDetailActivity.ARG_NEWS, mNewsList.get(position));

        startActivity(intent);

    }

    /**
     * Rebuilds mNewsList in place from mNewsFullList: an empty query copies every item, otherwise
     * only items whose heading contains the query case-sensitively are kept. For example, "Road"
     * matches the heading "Road repairs" but "road" does not. Saving the query in mSearchQuery
     * lets onDataReceived apply the same filter to pages loaded later.
     */
    public void OnSearch(String query) {
        Log.i("Query String is", "Query: " + query);
        mSearchQuery = query;
        mNewsList.clear();

        if(!query.equals("")) {
            for (int i = 0; i < mNewsFullList.size(); i++) {
                if (mNewsFullList.get(i).getHeading().contains(query)) {
                    mNewsList.add(mNewsFullList.get(i));
                }
            }
        } else {
            for (int i = 0; i < mNewsFullList.size(); i++) {
                mNewsList.add(mNewsFullList.get(i));
            }

        }
        // Before page 1 arrives there is no adapter yet, and the filtered list is picked up when
        // onDataReceived creates one.
        if (mNewsListAdapter != null)
            mNewsListAdapter.notifyDataSetChanged();
    }




    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#setUserVisibleHint(boolean)
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible to the user, MainActivity is asked to show its search
        // icon.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            ((MainActivity) getActivity()).ShowSearchIcon();
        }
    }


    /**
     * Built over mNewsList itself, so the fragment updates the display by changing that list and
     * calling notifyDataSetChanged.
     */
    public class NewsListAdapter extends ArrayAdapter<News> {
        private Context context;
        List<News> newsList;
        private LayoutInflater inflater;

        public NewsListAdapter(Context context, List<News> list) {
            super(context, 0, list);
            this.context = context;
            this.newsList = list;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final News rowData = getItem(position);
            if (convertView == null) {
                // A new row uses row_news_ar when the CURRENT_LANGUAGE preference is Arabic and
                // row_news when it is English; its ViewHolder is stored as the tag so recycled
                // rows reuse cached child lookups.
                if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",context).equals(Languages.Arabic.name())){
                    convertView = inflater.inflate(
                            R.layout.row_news_ar, null);
                }else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE",context).equals(Languages.English.name())){
                    convertView = inflater.inflate(
                            R.layout.row_news, null);
                }

                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Set on every call because a recycled view keeps its old colour; rows alternate, with
            // position 0 on the home-screen background and position 1 white.
            if (position % 2 == 1) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.color_home_screen_bg));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            ImageView newsImage = holder.getNewsImage();
            TextView newstitle = holder.getNewsTitle();
            TextView newsDate = holder.getNewsDate();
            holder.getMoreDetailsImage();

            // A non-empty thumbnail URL is trimmed and loaded asynchronously. Otherwise any
            // pending load on this recycled ImageView is cancelled before the logo is set, so an
            // image still downloading for an earlier row cannot overwrite the placeholder.
            if (imageLoader.isInited()) {
                if (rowData.getThumbnail() != null) {
                    if (rowData.getThumbnail().getContent() != null && !rowData.getThumbnail().getContent().equals("")) {
                        imageLoader.displayImage(rowData.getThumbnail().getContent().trim(), newsImage, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                // In grayscale mode each outcome converts the drawable the view
                                // holds at that moment, whether the downloaded bitmap or the fail
                                // placeholder from options, to grey.
                                if (isGrayscale) {
                                    ((ImageView) view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()));
                                }
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (isGrayscale) {
                                    ((ImageView) view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()));
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                if (isGrayscale) {
                                    ((ImageView) view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()));
                                }
                            }
                        });
                    } else {
                        imageLoader.cancelDisplayTask(newsImage);
                        newsImage.setImageResource(R.drawable.img_mol_logo_thumb);
                    }
                } else {
                    imageLoader.cancelDisplayTask(newsImage);
                    newsImage.setImageResource(R.drawable.img_mol_logo_thumb);
                }
            }
            // Also applied synchronously, so the placeholder or current drawable is grey before
            // any asynchronous load completes.
            if (isGrayscale) {
                newsImage.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) newsImage.getDrawable()).getBitmap()));
            }


            newstitle.setText(rowData.getHeading());
            // the date comes in seconds
            Date mDate= new Date(rowData.getDate()*1000L);
            // The 1000L factor keeps the multiplication in long arithmetic; a value of 1000
            // seconds becomes 1000000 milliseconds.
            newsDate.setText(Helper.getParsedDate(mDate));

            return convertView;
        }


        /**
         * Looks up each child view on its first request and caches it; one holder is created per
         * inflated row.
         */
        private class ViewHolder {
            private View mRow;
            private ImageView newsImage = null;
            private TextView newsTitle = null;
            private TextView newsDate = null;
            private ImageView moreDetailsImage = null;

            public ViewHolder(View row) {
                mRow = row;
            }

            public ImageView getNewsImage() {
                if (newsImage == null) {
                    newsImage = (ImageView) mRow.findViewById(R.id.news_image);
                }
                return newsImage;
            }

            public TextView getNewsTitle() {
                if (newsTitle == null) {
                    newsTitle = (TextView) mRow.findViewById(R.id.news_title);
                }
                return newsTitle;
            }

            public TextView getNewsDate() {
                if (newsDate == null) {
                    newsDate = (TextView) mRow.findViewById(R.id.news_date);
                }
                return newsDate;
            }

            public ImageView getMoreDetailsImage() {
                if (moreDetailsImage == null) {
                    moreDetailsImage = (ImageView) mRow.findViewById(R.id.more_details_image);
                }
                return moreDetailsImage;
            }
        }
    }

    @Override
    protected int getLayoutResourceId() {
        // Layout inflated by BaseFragment, which must contain the root, list, progress and
        // swipe-refresh ids used in initializeControls.
        return R.layout.fragment_news;
    }
    //endregion Refreshing Fragment

    //region Business Logic Methods
    private void loadNewsData() {

        // Builds a GET_APPLICATION_NEWS request for the current PAGE_NUMBER with the stored access
        // token, then runs it through a new BusinessProvider whose language follows the
        // CURRENT_LANGUAGE preference.
        BusinessRequestParams params = new BusinessRequestParams();
        params.add(Values.ParametersKeys.APPLICATION_ID, "2", true);
        params.add(Values.ParametersKeys.PAGE_NUMBER_KEY, PAGE_NUMBER + "", false);
        BusinessRequest request = new BusinessRequest(BusinessServices.GET_APPLICATION_NEWS, params);
        request.setAccessToken(Helper.getAccessToken(mActivity));

        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())) {
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())) {
            dataManager = new BusinessProvider(request, this, Languages.English);
        }
        dataManager.execute();
    }


    //endregion Business Logic Methods

    //region Business Logic Callbacks
    @Override
    public void onStart(BusinessRequest request) {

        // Marks a request in flight so the scroll listener does not issue another one.
        isListLoading = true;
    }

    @Override
    public void onErrorOccurred(BusinessRequest request, String message) {

        // Hides both spinners and the refresh indicator and sets isAllNewsLoaded, so scrolling
        // requests no further pages until refreshLayout resets it. The error view appears only
        // when no rows are shown; if earlier pages are displayed they stay and no error view is
        // added.
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        isListLoading = true;
        isAllNewsLoaded = true;
        if (mNewsList.size() == 0) {
            if (mNewsListAdapter != null) {
                mNewsListAdapter.notifyDataSetChanged();
            }

            super.showErrorView(message, rootLayout);
        }
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity response) {

        // Cleared first so the next scroll to the bottom can request the following page.
        isListLoading = false;
        mProgressView.setVisibility(View.GONE);
        mListProgressView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        NewsBE newsBe = (NewsBE) response;
        if (newsBe.getNewsList().size() > 0) {

            for (int i = 0; i < newsBe.getNewsList().size(); i++) {
                // The same case-sensitive heading filter as OnSearch, so pages loaded during a
                // search add only matching rows while every item is still kept for later
                // refiltering.
                if (mSearchQuery.equals("") || newsBe.getNewsList().get(i).getHeading().contains(mSearchQuery)) {
                    mNewsList.add(newsBe.getNewsList().get(i));
                }
                // Each item goes into mNewsFullList, which OnSearch filters, and into mNewsList,
                // which the adapter shows, only when it matches the current query.
                mNewsFullList.add(newsBe.getNewsList().get(i));
            }

            // On page 1, including after a refresh, a new adapter is created over mNewsList and
            // wrapped in a swing-in animation adapter: from the right for Arabic, from the left
            // for English. The mActivity and isAdded check skips building it when the fragment is
            // no longer attached.
            if (PAGE_NUMBER == 1) {
                if(mActivity!= null && isAdded()){
                mNewsListAdapter = new NewsListAdapter(mActivity, mNewsList);
                    if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.Arabic.name())){
                        SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(mNewsListAdapter);
                        animationAdapter.setAbsListView(mNewsListView);
                        mNewsListView.setAdapter(animationAdapter);
                    }else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity).equals(Languages.English.name())){
                        SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(mNewsListAdapter);
                        animationAdapter.setAbsListView(mNewsListView);
                        mNewsListView.setAdapter(animationAdapter);
                    }
                }
            } else {
                // Later pages were appended to the adapter's own backing list, so a notify is
                // enough to show them.
                if(mNewsListAdapter!= null)
                mNewsListAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty page marks the end of the data; the scroll listener stops requesting more
            // until refreshLayout resets this flag.
            isAllNewsLoaded = true;
        }

    }
    //endregion Business Logic Callbacks
}
